/*
 * Shows the repair records as two tabs backed by RepairContentFragment, and the title bar's right
 * button opens RepairAddActivity. Switching tabs recolors both buttons and replaces the fragment.
 * Returning from the add screen with the success code refreshes whichever fragment is currently
 * shown.
 */
package com.jaltaren.ihome.ui.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.ui.fragment.repair.RepairContentFragment;

/**
 * 报修记录：两个标签，第page页按status=page+1查询
 */
public class RepairListActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private RadioButton rbDoing;
    private RadioButton rbDone;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(true);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_repairlist);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setupTitle(true, 0, true, getToString(R.string.title_repair_list));
        // The right-hand button is the add action handled in onClick.
        setupRight(true, getToString(R.string.title_repair_add));
        radioGroup = (RadioGroup) findViewById(R.id.rg_repair_choice);
        rbDoing = (RadioButton) findViewById(R.id.rb_repair_doing);
        rbDone = (RadioButton) findViewById(R.id.rb_repair_done);
        // The first page loads before the listener is attached, so the initial check state does
        // not trigger a second replace.
        switchFragment(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean doing = checkedId == R.id.rb_repair_doing;
                // The checked tab is blue and the other gray.
                rbDoing.setTextColor(getResources().getColor(doing ? R.color.blue : R.color.gray_dark));
                rbDone.setTextColor(getResources().getColor(doing ? R.color.gray_dark : R.color.blue));
                switchFragment(doing ? 0 : 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // Request code 1015 is not checked on return; only the result code is.
                gotoOtherResultActivity(RepairAddActivity.class, 1015);
                break;
        }
    }

    private void switchFragment(int page) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // replace builds a new fragment on every switch, so each change of tab reloads its list
        // from scratch.
        fragmentManager.beginTransaction().replace(R.id.fragment_content, RepairContentFragment.newInstance(page)).commit();
    }

    /**
     * findFragmentById returns the fragment last placed in the container, which is the tab
     * currently shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RepairAddActivity提交成功返回8888，刷新当前列表
        if (resultCode == 8888) {
            ((RepairContentFragment) fragmentManager.findFragmentById(R.id.fragment_content)).refresh(true);
        }
    }
}
