/*
 * Tests the login screen: the phone checks on both buttons, the send button's 60-second countdown,
 * a wrong code, the agreement link, and a successful login. A successful login must save the user,
 * houses, default unit, keys and push alias. Each test starts LoginActivity into field a, which
 * type and click act on. click returns the text toast() gives after the click, so each refusal is
 * checked by its message.
 */
package com.jaltaren.ihome.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.key.KeyDevicesBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends AppCase {
    private static final String PHONE = "13812345678";
    /**
     * Set at the start of every test; type and click dereference it, so they must not run before
     * start.
     */
    private LoginActivity a;

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String click(int id) {
        a.findViewById(id).performClick();
        return toast();
    }

    @Test
    public void codeChecksPhoneThenCountsDown() {
        a = start(LoginActivity.class);
        TextView send = (TextView) a.findViewById(R.id.tv_login_send);
        // Checks run in order: empty phone, then a bad number, then the request. "12812345678" has
        // 11 digits and is still refused, so length alone does not pass a number.
        assertEquals("请输入手机号", click(R.id.tv_login_send));
        type(R.id.et_login_mobile, "12812345678");
        assertEquals("请输入正确的手机号", click(R.id.tv_login_send));
        type(R.id.et_login_mobile, PHONE);
        click(R.id.tv_login_send);
        // until waits for the server to hold a code keyed by this phone; exactly one request must
        // arrive.
        until(() -> server.codes.containsKey(PHONE));
        assertEquals(1, server.codes.size());
        idle(600);
        // The activity's private field code is read by reflection and must stay null after the
        // request.
        assertNull("no code on the client, neither built in nor from the reply", ReflectionHelpers.getField(a, "code"));
        // Within 600 ms the button shows the 请等待 countdown and cannot be clicked.
        assertTrue(send.getText().toString().startsWith("请等待"));
        assertFalse(send.isClickable());
        // After 60 s of main-looper time the button text and clickability return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void loginRefusesThenSavesUserHousesKeysAndAlias() {
        a = start(LoginActivity.class);
        type(R.id.et_login_mobile, PHONE);
        // The agreement box is checked before the phone. Once it is ticked, the 10-digit
        // "1381234567" is refused, then an empty code.
        assertEquals("请先勾选免责声明", click(R.id.tv_login_commit));
        ((CheckBox) a.findViewById(R.id.cb_login_agree)).setChecked(true);
        type(R.id.et_login_mobile, "1381234567");
        assertEquals("请输入正确的手机号", click(R.id.tv_login_commit));
        type(R.id.et_login_mobile, PHONE);
        assertEquals("请输入验证码", click(R.id.tv_login_commit));
        // None of the refused commits may start a screen.
        assertNull(next(a));

        Context c = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), login(PHONE).getComponent().getClassName());
        assertEquals(user(PHONE).id, UserCache.getInstance(c).getUserCache().id);
        // A user without a house gets no default unit and an empty house list.
        assertNull(UserCache.getInstance(c).getDefultUnit());
        assertTrue(HouseCache.getInstance(c).getHouses().houses.isEmpty());

        // With house "10101" the login also sets the push alias "ihome" + phone, caches that
        // house, and sets default unit 1.
        assertEquals(MainActivity.class.getName(), loginWithHouse(PHONE, "10101").getComponent().getClassName());
        assertEquals("ihome" + PHONE, JPushInterface.alias);
        assertEquals("10101", HouseCache.getInstance(c).getHouses().houses.get(0).houseId);
        assertEquals(1, UserCache.getInstance(c).getDefultUnit().unitId);
        StringBuilder keys = new StringBuilder();
        for (KeyDevicesBean k : KeysCache.getInstance().getKeysList(c)) keys.append(k.deviceAddress).append(' ');
        // The loop leaves a trailing space, and the keys must come in this order.
        assertEquals("A4:C1:38:00:00:01 A4:C1:38:00:00:02 ", keys.toString());
    }

    @Test
    public void wrongCodeStaysOnLogin() {
        a = start(LoginActivity.class);
        type(R.id.et_login_mobile, PHONE);
        click(R.id.tv_login_send);
        until(() -> server.codes.containsKey(PHONE));
        type(R.id.et_login_code, "1");
        ((CheckBox) a.findViewById(R.id.cb_login_agree)).setChecked(true);
        click(R.id.tv_login_commit);
        // The progress dialog shows while the code "1" is checked and closes once the reply is
        // handled. The screen must stay open and logged out.
        assertTrue(a.dialog.isShowing());
        until(() -> !a.dialog.isShowing());
        assertNull(next(a));
        assertFalse(a.isFinishing());
        assertFalse(UserCache.getInstance(a).isLogin());
    }

    @Test
    public void agreementOpensWebPageZero() {
        a = start(LoginActivity.class);
        click(R.id.tv_login_state);
        Intent i = next(a);
        // The intent from the agreement link is started by hand to check its title and first URL
        // from web_url_list.
        WebActivity w = start(WebActivity.class, i);
        assertEquals("服务协议", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(a.getResources().getStringArray(R.array.web_url_list)[0],
                shadowOf((WebView) w.findViewById(R.id.wb_html)).getLastLoadedUrl());
    }
}
