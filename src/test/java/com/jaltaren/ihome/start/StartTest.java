/*
 * Tests the splash screen's routing and the guide pager with Robolectric. The same app state is
 * carried across three splashes: a first run goes to the guide, the next goes to login, and after
 * a login it goes to main. Main must also send the saved token to the login URL. Without a network
 * the splash opens nothing, and a swipe past the guide's last page opens login.
 */
package com.jaltaren.ihome.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.constants.Urls;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.StartActivity;
import com.jaltaren.ihome.ui.activity.guide.GuideActivity;
import com.jaltaren.ihome.ui.activity.guide.NoticeNum;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

public class StartTest extends AppCase {

    /** The splash after its 2 s; returns the screen it opened (class name) or null. */
    private String splash() {
        StartActivity a = start(StartActivity.class);
        idle(1900);
        // Nothing may start by 1900 ms and something may start by 2100 ms, so a route taken too
        // early or too late fails.
        assertNull(next(a));
        idle(200);
        Intent i = next(a);
        // Starting a screen and finishing the splash must happen together, so a splash that opens
        // nothing must also stay open.
        assertEquals(i != null, a.isFinishing());
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void routesFirstRunThenLoginThenMain() {
        // On a fresh app the splash goes to the guide and stores "false" under guide_activity,
        // which sends the next splash to login.
        assertEquals(GuideActivity.class.getName(), splash());
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("false", c.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", ""));
        assertEquals(LoginActivity.class.getName(), splash());
        login("13812345678");
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        // Records each request as its URL, then "?", then its body text, e.g. URL_TO_LOGIN +
        // "?tokenId=" + the token. The list is synchronized because it is written inside the
        // client's calls and read by until.
        BaseApplication.getInstance().client.interceptors().add(chain -> {
            Buffer body = new Buffer();
            // Writing the body assumes every request passing through carries one.
            chain.request().body().writeTo(body);
            sent.add(chain.request().urlString() + "?" + body.readUtf8());
            return chain.proceed(chain.request());
        });
        assertEquals(MainActivity.class.getName(), splash());
        // the saved login is renewed by its token alone
        until(() -> sent.contains(Urls.URL_TO_LOGIN + "?tokenId=" + user("13812345678").tokenId));
    }

    @Test
    public void noNetworkKeepsSplash() {
        Context c = RuntimeEnvironment.getApplication();
        // With no active network the splash must start nothing and keep itself open, which
        // splash() checks through isFinishing.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(splash());
    }

    @Test
    public void guideSwipePastLastPageOpensLogin() {
        GuideActivity g = start(GuideActivity.class);
        idle(100); // a frame lays the pages out
        ViewPager pager = (ViewPager) g.findViewById(R.id.view_page);
        NoticeNum dot = (NoticeNum) g.findViewById(R.id.dot);
        // Four pages and four dots, one dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dot.getChildCount());
        drag(pager);
        // A drag on the first page only turns the page, so nothing starts yet.
        assertNull(next(g));
        pager.setCurrentItem(3);
        // A second of looper time lets the page change settle and the dots update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the current page's dot, index 3, shows btn_radio_on; the others show btn_radio_off.
        assertEquals(R.drawable.btn_radio_on, shadowOf(dot.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_radio_off, shadowOf(dot.getChildAt(0).getBackground()).getCreatedFromResId());
        drag(pager);
        // A drag on the last page has no page to turn to, so it opens login and finishes the
        // guide.
        assertEquals(LoginActivity.class.getName(), next(g).getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    /** A finger dragged 200 px to the left. */
    private static void drag(ViewPager pager) {
        // Down, move and up share the down time t and come 50 ms and 60 ms after it, so the finger
        // covers 250 to 50 px in 50 ms.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100, 0));
    }
}
