/*
 * Shows a splash screen for 2000 ms, then routes the user. When a network is available, the first
 * launch goes to the guide and records that it was shown. Later launches go to the main screen,
 * after firing a login request, if the user cache says the user is logged in, and to the login
 * screen otherwise. Without a network, nothing is started and the splash stays. If routing throws,
 * the login screen opens.
 */
package com.jaltaren.ihome.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.user.LoginBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.ui.activity.guide.GuideActivity;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;

import java.util.HashMap;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLock(false);
        BaseApplication.getInstance().AddActivity(this);
        setContentView(R.layout.activity_start);
        // Keeps the splash screen for 2000 ms before routing. If initView throws, the login
        // screen opens, so the app does not stay on the splash screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    initView();
                } catch (Exception e) {
                    gotoOtherActivity(LoginActivity.class);
                    finish();
                }
            }
        }, 2000);

    }

    @Override
    protected void initView() {
        super.initView();
        // Routing and finish run only when checkNetwork passes.
        if (checkNetwork(this)) {
            if (isFirstEnter(StartActivity.this, this.getClass().getName())) {
                gotoOtherActivity(GuideActivity.class);
                setGuided();
            } else {
                if (UserCache.getInstance(this).isLogin()) {
                    Login();
                    // The main screen opens at once, without waiting for the login result.
                    gotoOtherActivity(MainActivity.class);
                } else {
                    gotoOtherActivity(LoginActivity.class);
                }
            }
            finish();
        }
    }

    /**
     * Returns true unless the stored "guide_activity" value equals "false", ignoring case. A
     * missing key reads as "" and so counts as a first launch. className is only checked for null
     * or empty. A null context returns false.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = context.getSharedPreferences("my_pref",
                Context.MODE_PRIVATE).getString("guide_activity", "");// 取得引导标记
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }


    private void setGuided() {
        SharedPreferences settings = getSharedPreferences("my_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("guide_activity", "false");
        // commit writes synchronously, so the flag is stored before finish runs and the next
        // launch skips the guide.
        editor.commit();
    }

    /**
     * Sends an empty parameter map. All three callbacks are empty, so the outcome has no effect
     * here.
     */
    public void Login() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpManager<BaseData<LoginBean>> httpManager = new HttpManager<BaseData<LoginBean>>();
        httpManager.login(StartActivity.this, params, new Respone<BaseData<LoginBean>>() {
                    @Override
                    public void success(BaseData<LoginBean> data, String result) {
                    }

                    @Override
                    public void wrong(BaseData data) {
                    }

                    @Override
                    public void failure(String request) {
                    }
                }
        );
    }
}
