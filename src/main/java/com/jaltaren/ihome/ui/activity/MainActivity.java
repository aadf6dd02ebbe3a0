/*
 * Hosts two pages, a home fragment and an info fragment, in one container and switches between
 * them by showing one and hiding the other, so each keeps its state. It also runs a repeating
 * swing animation on a lock icon, and tapping the icon opens the lock dialog. onCreate registers
 * the message receiver before initView builds the pages. If the house cache holds at least one
 * house, GPS starts 600 ms later. NEWMSG and READMSG broadcasts set or clear the new-message flag
 * on the home fragment. Pressing back twice within 2000 ms sends the user to the launcher without
 * finishing the activity.
 */
package com.jaltaren.ihome.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.ui.fragment.HomeMainFragment;
import com.jaltaren.ihome.ui.fragment.InfoFragment;
import com.jaltaren.ihome.utils.anim.SwingAnimation;
import com.jaltaren.ihome.window.TipHelper;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long mExitTime;                 // 菜单、返回键响应时间
    /**
     * Keys 0 and 1 are the page indices and match the fragment tags "0" and "1" used in
     * switchFragment.
     */
    private HashMap<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

    /**
     * Stays null until the first switchFragment call, and switchFragment uses that null as its
     * first-call check.
     */
    private FragmentManager fragmentManager;
    private SwingAnimation swingAnimation;

    private View vHome;
    private View vInfo;

    private CheckBox cbHome;
    private CheckBox cbInfo;

    private ImageView ivLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(false);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_main);
        registerBroadcast();
        initView();
        startLocation();
    }


    private void startLocation() {
        // GPS is started only when the cache has a non-null houses object with at least one entry.
        // Otherwise nothing is scheduled.
        if(HouseCache.getInstance(this).getHouses()!=null&&HouseCache.getInstance(this).getHouses().houses.size()>=1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from StartGPS is swallowed, so a location failure never
                    // reaches the activity.
                    try{
                        BaseApplication.getInstance().StartGPS();
                    }catch(Exception e){
                    }
                }
            },600);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        vHome = findViewById(R.id.rl_main_home);
        vInfo = findViewById(R.id.rl_main_info);

        cbHome = (CheckBox) findViewById(R.id.cb_main_home);
        cbInfo = (CheckBox) findViewById(R.id.cb_main_info);

        ivLock = (ImageView) findViewById(R.id.iv_main_lock);

        // Both fragments must be in the map before the first switchFragment call, because that
        // call adds both to the container. After recreation, these new instances are replaced by
        // the restored ones.
        fragmentMap.put(0, HomeMainFragment.newInstance(0));
        fragmentMap.put(1, InfoFragment.newInstance(1));
        switchFragment(0);

        vHome.setOnClickListener(this);
        vInfo.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        startAnim();
    }

    private void startAnim() {
        // A new animation object is built on every cycle, since startAnim calls itself again
        // through the listener below.
        swingAnimation = new SwingAnimation(0, 45, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        swingAnimation.setDuration(4000);// 设置动画运行时间
        swingAnimation.setRepeatCount(0);// 设置循环次数
        swingAnimation.setFillAfter(false); // 不保持动画后的状态
        swingAnimation.setRepeatMode(Animation.RESTART);
        ivLock.setAnimation(swingAnimation);
        swingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each start schedules the next startAnim after 4000 ms, which equals the
                // duration. With a repeat count of 0, this re-posting is what keeps the lock
                // swinging.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnim();
                    }
                },4000);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checkboxes are not tied to the pages, so each tab case sets both by hand to match
        // the page it shows.
        switch (v.getId()) {
            case R.id.rl_main_home:
                switchFragment(0);
                cbHome.setChecked(true);
                cbInfo.setChecked(false);
                break;
            case R.id.rl_main_info:
                switchFragment(1);
                cbHome.setChecked(false);
                cbInfo.setChecked(true);
                break;
            case R.id.iv_main_lock:
                showLock();
                break;
        }
    }


    private void showLock() {
        TipHelper.getInstance().showLock(this, false, new TipHelper.DialogLockChange() {
            @Override
            public void setChangeListener() {

            }
        });
    }


    private void switchFragment(int page) {
        // Only the first call fetches the manager and adds both fragments. Later calls just toggle
        // visibility. On recreation the manager has restored both (tags "0" and "1"), and those are
        // used in place of new copies.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("0") != null) {
                fragmentMap.put(0, fragmentManager.findFragmentByTag("0"));
                fragmentMap.put(1, fragmentManager.findFragmentByTag("1"));
            } else {
                fragmentManager.beginTransaction().add(R.id.fr_content, fragmentMap.get(0), "0").commit();
                fragmentManager.beginTransaction().add(R.id.fr_content, fragmentMap.get(1), "1").commit();
            }
        }

        // Any page value other than 0 counts as page 1. For example, page 0 shows "0" and hides
        // "1", while page 1 (or 5) shows "1" and hides "0".
        fragmentManager.beginTransaction()
                .show(fragmentMap.get(page == 0 ? 0 : 1))
                .hide(fragmentMap.get(page == 0 ? 1 : 0))
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: mExitTime 0 and a press at 10000 ms gives a gap above 2000, so the toast
            // shows and mExitTime becomes 10000. A press at 11500 gives a gap of 1500, so the
            // launcher intent fires.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastHelper.showToast(this, R.string.tip_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
            // Consuming the event keeps the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public BroadcastReceiver msgBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the first fragment in the manager's list as the HomeMainFragment and casts it.
            // Actions other than these two are ignored.
            if (TextUtils.equals("com.jaltaren.ihome.NEWMSG", intent
                    .getAction())) {
                ((HomeMainFragment) fragmentManager.getFragments().get(0)).setNewMsg(true);
            } else if (TextUtils.equals("com.jaltaren.ihome.READMSG", intent
                    .getAction())) {
                ((HomeMainFragment) fragmentManager.getFragments().get(0)).setNewMsg(false);
            }
        }
    };

    /**
     * Registered once per instance in onCreate and unregistered in onDestroy, so the two calls
     * stay paired.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltaren.ihome.NEWMSG");
        intentFilter.addAction("com.jaltaren.ihome.READMSG");
        registerReceiver(msgBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgBroadcastReceiver);
    }
}
