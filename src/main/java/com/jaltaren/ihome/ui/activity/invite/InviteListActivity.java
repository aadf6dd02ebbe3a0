/*
 * Hosts the invitation lists: a radio group swaps the fragment in fragment_content between sent
 * and received invitations and colors the chosen button blue. The title bar's right action opens
 * InviteAddActivity with request 1014. Every activity result is passed on to whichever fragment is
 * in the container at that time.
 */
package com.jaltaren.ihome.ui.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.ui.fragment.invite.InviteReceviceFragment;
import com.jaltaren.ihome.ui.fragment.invite.InviteSendFragment;

public class InviteListActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private RadioButton rbSend;
    private RadioButton rbReceive;
    /**
     * Obtained lazily in switchFragment, which initView calls first, so it is set before
     * onActivityResult uses it.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_invitelist);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true, getToString(R.string.title_invite));
        setupRight(true, getToString(R.string.title_invite_add));
        radioGroup = (RadioGroup) findViewById(R.id.rg_invite_choice);
        rbSend = (RadioButton) findViewById(R.id.rb_invite_send);
        rbReceive = (RadioButton) findViewById(R.id.rb_invite_resive);
        // The sent list is shown first, before the listener is attached.
        switchFragment(new InviteSendFragment());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override  //监听当前显示的按钮是左还是右按钮，显示对应的布局加载Fragment并显示在主界面中
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_invite_send:
                        rbSend.setTextColor(getResources().getColor(R.color.blue));
                        rbReceive.setTextColor(getResources().getColor(R.color.gray_dark));
                        // A new fragment instance is made on each switch, so a tab does not keep
                        // its state when the user leaves it.
                        switchFragment(new InviteSendFragment());
                        break;
                    case R.id.rb_invite_resive:
                        rbSend.setTextColor(getResources().getColor(R.color.gray_dark));
                        rbReceive.setTextColor(getResources().getColor(R.color.blue));
                        switchFragment(new InviteReceviceFragment());
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // The result for request 1014 reaches the current fragment through
                // onActivityResult below.
                gotoOtherResultActivity(InviteAddActivity.class, 1014);
                break;
        }
    }
    /**
     * @param fragment 加载Fragment并显示在主界面中
     */
    private void switchFragment(Fragment fragment) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container; both tabs use the same tag.
        transaction.replace(R.id.fragment_content, fragment, "MENU"); //用指定fragment替换掉Fragment_content
        // commit() schedules the transaction rather than running it at once, so the new fragment
        // is in the container only after the next pass of the main thread.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request was started from the activity, so the result is forwarded to the visible
        // fragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_content);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
