/*
 * Tests the settings screens. Feedback is sent with the user's id. Clearing the cache empties the
 * cache directory, subfolders included, and the push switch sets the alias to "" and back. About
 * opens a web page. Logout drops the user, houses, keys and location updates and closes open
 * screens, so the next splash goes to login. Each test logs in through AppCase first, and app is
 * the Robolectric application shared by the checks.
 */
package com.jaltaren.ihome.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.ui.activity.StartActivity;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.activity.user.FeedBackActivity;
import com.jaltaren.ihome.ui.activity.user.InfoActivity;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;
import com.jaltaren.ihome.ui.activity.user.SettingActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SettingTest extends AppCase {
    static final String PHONE = "13900002222";
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sendsFeedback() {
        login(PHONE);
        FeedBackActivity a = start(FeedBackActivity.class);
        ((EditText) a.findViewById(R.id.et_feed_content)).setText("电梯有异响");
        a.findViewById(R.id.tv_feed_commit).performClick();
        until(a::isFinishing);
        assertEquals("发送成功", toast());
        assertEquals("电梯有异响", server.feedbacks.get(0).get("message"));
        // The user id is sent as text, so it is compared as "" + id.
        assertEquals("" + user(PHONE).id, server.feedbacks.get(0).get("createUserId"));
    }

    @Test
    public void pushSwitchCacheAndAbout() throws Exception {
        login(PHONE);
        // An empty file in a subfolder plus a 2048-byte file make the shown size non-zero.
        // Clearing must also remove folders, since the directory must end up with no entries.
        File junk = new File(app.getCacheDir(), "junk/a.tmp");
        junk.getParentFile().mkdirs();
        new FileOutputStream(junk).close();
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "b.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingActivity s = start(SettingActivity.class);
        assertNotEquals("0.0B", text(s, R.id.tv_set_cache));
        s.findViewById(R.id.rl_set_cache).performClick();
        // 100 ms of idle lets clearing finish before the label and directory are checked.
        idle(100);
        assertEquals("0.0B", text(s, R.id.tv_set_cache));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(app.getString(R.string.tip_cache), toast());

        s.findViewById(R.id.tb_set_notice).performClick();
        assertEquals("屏蔽推送", toast());
        // Switching push off sets the alias to "" through JPushInterface.
        assertEquals("", JPushInterface.alias);
        // A new settings screen must start in the off state, since one click turns push back on
        // and restores "ihome" + phone.
        SettingActivity again = start(SettingActivity.class);
        again.findViewById(R.id.tb_set_notice).performClick();
        assertEquals("接收推送", toast());
        assertEquals("ihome" + PHONE, JPushInterface.alias);

        again.findViewById(R.id.tv_set_about).performClick();
        Intent web = next(again);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("title_status", 0));
    }

    @Test
    public void logoutForgetsAllAndClosesScreens() {
        loginWithHouse(PHONE, "10101");
        assertFalse(KeysCache.getInstance().getKeysList(app).isEmpty());
        assertFalse(HouseCache.getInstance(app).getHouses().houses.isEmpty());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS must be enabled for StartGPS to register a location listener, which the later check
        // requires.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BaseApplication.getInstance().StartGPS(); // as MainActivity does when houses are cached
        InfoActivity info = start(InfoActivity.class);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.tv_set_logout).performClick();
        // Logout must remove every location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertFalse(UserCache.getInstance(app).isLogin());
        assertTrue(HouseCache.getInstance(app).getHouses().houses.isEmpty());
        // After logout the keys list is null, while the house list is empty rather than null.
        assertNull(KeysCache.getInstance().getKeysList(app));
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        // Logout also finishes InfoActivity, a screen other than the one clicked.
        assertTrue(info.isFinishing() && s.isFinishing());

        // Skipping the guide makes the splash's choice depend on the login alone. 2100 ms passes
        // its 2 s, and with no saved login it opens login.
        app.getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
        StartActivity st = start(StartActivity.class);
        idle(2100);
        assertEquals(LoginActivity.class.getName(), next(st).getComponent().getClassName());
        BaseApplication.getInstance().StartGPS(); // the next login starts location again
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
