/*
 * Tests the home header (weather, hotline and banner), the weather screen, and choosing a city.
 * The header's city follows the logged-in user's default house; with no login it is 南京. The city
 * screen is reached the way the framework does it: the for-result intent is taken from the weather
 * screen, that screen is paused and stopped, and after the pick it is restarted, given the result
 * and resumed, all through one ActivityController. The last test checks that both slideshow
 * fragments advance every 5 s, keep going across new views, and stop their threads when the screen
 * is destroyed.
 */
package com.jaltaren.ihome.html;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.activity.EmptyActivity;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.html.CityActivity;
import com.jaltaren.ihome.ui.activity.html.WeatherActivity;
import com.jaltaren.ihome.ui.adapter.CityAdapter;
import com.jaltaren.ihome.ui.fragment.AdvertFragment;
import com.jaltaren.ihome.ui.fragment.SmallAdvertFragment;
import com.jaltaren.ihome.views.MyAdGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The home header (weather, hotline, banner), the weather screen and the city choice. */
public class WeatherTest extends AppCase {


    static int icon(View v) {
        // Gives the resource id the view's drawable was loaded from, so icons compare by id; the
        // view must be an ImageView.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }


    /** The home screen. */
    public static MainActivity home(Intent i) {
        MainActivity h = start(MainActivity.class, i);
        // Gives the screen time to run its first posted work before the checks.
        idle(100);
        return h;
    }

    @Test
    public void headerShowsWeatherOfDefaultUnitCity() {
        // The user's default house is 40101, so the header shows 北京 rather than the 南京 shown
        // without login.
        MainActivity h = home(loginWithHouse("13900000001", "40101"));
        until(() -> text(h, R.id.tvWeather).length() > 0);
        assertEquals("北京", text(h, R.id.tvAddress));
        assertEquals("晴", text(h, R.id.tvWeather));
        assertEquals("25", text(h, R.id.tvCelsius));
        assertEquals("轻度污染", text(h, R.id.tvAirQuality));
        assertEquals(R.drawable.ic_qing, icon(h.findViewById(R.id.ivWeather)));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void weatherDetailsFromHeader() {
        MainActivity h = home(new Intent());
        until(() -> text(h, R.id.tvWeather).length() > 0);
        assertEquals("南京", text(h, R.id.tvAddress));
        h.findViewById(R.id.rl_home_weather).performClick();
        WeatherActivity w = start(WeatherActivity.class, next(h));
        until(() -> text(w, R.id.tv_weather_temperature).length() > 0);
        // The first 10 characters are today's date; the text ends with two spaces and the weekday.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(w, R.id.tv_weather_date).substring(0, 10));
        assertTrue(text(w, R.id.tv_weather_date).matches(".*  星期[日一二三四五六]"));
        assertEquals("南京", text(w, R.id.tv_weather_city));
        assertEquals("23°", text(w, R.id.tv_weather_temperature));
        assertEquals("多云  17℃~26℃", text(w, R.id.tv_weather));
        assertEquals("当前风力:  3级  东南风", text(w, R.id.tv_weather_wind));
        assertEquals("紫外线强度:  中等", text(w, R.id.tv_weather_sun));
        assertEquals("旅游指数:  适宜", text(w, R.id.tv_weather_tour));
        assertEquals(R.drawable.ic_duoyuezhuanqing, icon(w.findViewById(R.id.iv_weather)));
        RecyclerView rc = w.findViewById(R.id.rc_weather_forecast);
        idle(100);
        // All five forecast days are laid out; the first and last rows are checked.
        assertEquals(5, rc.getChildCount());
        assertEquals("18℃~28℃", text(rc.getChildAt(0), R.id.tv_weather_temp));
        assertEquals(R.drawable.ic_qing, icon(rc.getChildAt(0).findViewById(R.id.iv_weather)));
        assertEquals("17℃~27℃", text(rc.getChildAt(4), R.id.tv_weather_temp));
    }

    /** Opens the city screen from the weather screen, which the framework then stops. */
    static CityActivity openCity(ActivityController<WeatherActivity> c) {
        c.get().findViewById(R.id.tv_weather_switch).performClick();
        // The city screen is started for a result, so its intent is taken from the for-result
        // record.
        Intent i = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The weather screen is covered by the city screen, so it is paused and stopped as the
        // framework would.
        c.pause().stop();
        CityActivity a = start(CityActivity.class, i);
        idle(100);
        return a;
    }

    /** Searches, taps the first city found, and returns to the weather screen as the framework does. */
    static void pick(ActivityController<WeatherActivity> c, CityActivity a, String search) {
        a.findViewById(R.id.tv_search).performClick();
        ((EditText) a.findViewById(R.id.et_search)).setText(search);
        ListView lv = a.findViewById(R.id.lv_constant_list);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_city).performClick();
        assertTrue(a.isFinishing());
        // 7777 is the result code a picked city finishes with.
        assertEquals(7777, shadowOf(a).getResultCode());
        c.restart();
        // The result is delivered after restart and before resume, in the framework's order.
        shadowOf(c.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        c.resume();
    }

    static void letter(CityActivity a, String l) {
        View bar = a.findViewById(R.id.fy_index_bar);
        // The index bar has 27 equal slots, # and then A to Z, and y is the middle of the letter's
        // slot. For A, y = height × 1.5 / 27; for S, y = height × 19.5 / 27.
        float y = bar.getHeight() * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(l) + .5f) / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        idle(100);
    }

    @Test
    public void chooseCityReloadsWeather() {
        // The controller is kept so openCity and pick can drive the weather screen's lifecycle.
        ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity w = c.get();
        until(() -> "23°".equals(text(w, R.id.tv_weather_temperature)));
        CityActivity a = openCity(c);
        ListView lv = a.findViewById(R.id.lv_constant_list);
        CityAdapter ad = (CityAdapter) lv.getAdapter();
        assertEquals("北京市", ad.list.get(0).name);
        assertEquals("热门城市", text(lv.getChildAt(0), R.id.tv_index));
        // Child 5 starts the A section.
        assertEquals("A", text(lv.getChildAt(5), R.id.tv_index));
        a.findViewById(R.id.tv_search).performClick();
        EditText search = a.findViewById(R.id.et_search);
        search.setText("州");
        idle(100);
        // With 州 typed, the list keeps only names containing it, and there are more of them than
        // fit on screen.
        assertTrue(ad.getCount() > lv.getChildCount());
        for (int i = 0; i < ad.getCount(); i++) assertTrue(ad.list.get(i).name.contains("州"));
        letter(a, "A");
        // Within the filtered list, touching A leaves the list at its top.
        assertEquals(0, lv.getFirstVisiblePosition());
        search.setText("");
        // After the search is cleared, S scrolls the list so that its header is the first row and
        // is shown.
        letter(a, "S");
        assertEquals("S", text(lv.getChildAt(0), R.id.tv_index));
        assertTrue(lv.getChildAt(0).findViewById(R.id.tv_index).isShown());
        pick(c, a, "苏州");
        // The city label changes as soon as the result arrives; the temperature changes only after
        // the weather reload.
        assertEquals("苏州市", text(w, R.id.tv_weather_city));
        until(() -> "22°".equals(text(w, R.id.tv_weather_temperature)));
    }

    @Test
    public void unknownCityShowsError() {
        ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class).setup();
        until(() -> "23°".equals(text(c.get(), R.id.tv_weather_temperature)));
        pick(c, openCity(c), "澳门");
        until(() -> "刷新天气失败".equals(toast()));
        // An unknown city still becomes the label, but the failed reload leaves the old
        // temperature.
        assertEquals("澳门", text(c.get(), R.id.tv_weather_city));
        assertEquals("23°", text(c.get(), R.id.tv_weather_temperature));
    }

    @Test
    public void hotlineCallsAfterConfirmWhenAllowed() {
        MainActivity h = home(new Intent());
        h.findViewById(R.id.tvAdvertTel).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否现在拨打4000123456", text(d.getWindow().getDecorView(), R.id.tv_dialog_mess));
        d.findViewById(R.id.tv_dialog_sure).performClick();
        // Without the call permission, confirming shows a toast and starts nothing.
        assertEquals("请设置通话权限", toast());
        assertNull(next(h));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        h.findViewById(R.id.tvAdvertTel).performClick();
        // With the permission granted, confirming starts a call to the number shown in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Intent call = next(h);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000123456", call.getDataString());
    }

    @Test
    public void bannerCyclesWithDots() {
        MainActivity h = home(new Intent());
        MyAdGallery g = h.findViewById(R.id.gy_pic_list);
        LinearLayout dots = h.findViewById(R.id.ovalLayout);
        int[] pics = {R.drawable.img_banner1, R.drawable.img_banner2, R.drawable.img_banner3, R.drawable.img_banner4, R.drawable.img_banner5};
        assertEquals(5, dots.getChildCount());
        // At 2.5 s the banner is on picture 0. Each further 5 s moves it one picture, and at i = 5
        // it wraps back to 0.
        idle(2500);
        for (int i = 0; i <= 5; i++) {
            assertEquals(i % 5, g.getSelectedItemPosition());
            assertEquals(pics[i % 5], icon(g.getSelectedView()));
            for (int j = 0; j < 5; j++)
                assertEquals(j == i % 5 ? R.drawable.dot_focus : R.drawable.dot_unfocus, icon(dots.getChildAt(j)));
            idle(5000);
        }
    }

    /** Both slideshows: each page for 5 s, a new view keeps them going, the screen's end stops them. */
    @Test
    public void slideshowsMoveOnAndEndWithTheirScreen() throws Exception {
        ActivityController<EmptyActivity> c = Robolectric.buildActivity(EmptyActivity.class).setup();
        FragmentManager fm = c.get().getSupportFragmentManager();
        Fragment[] shows = {new AdvertFragment(), new SmallAdvertFragment()};
        for (Fragment f : shows) fm.beginTransaction().add(android.R.id.content, f).commitNow();
        for (int page = 1; page <= 2; page++) {
            // The slideshows run on real threads, so the test sleeps in real time. After the 5.6 s
            // wait the big show is on page 1 of 5 and the small one on page 1 of 2; after 5 s more
            // they are on 2 and 0.
            Thread.sleep(page == 1 ? 5600 : 5000);
            idle(100);
            for (int k = 0; k < 2; k++)
                assertEquals(page % (k == 0 ? 5 : 2), ((ViewPager) shows[k].getView().findViewById(R.id.vpAdvert)).getCurrentItem());
        }
        for (Fragment f : shows) {
            // Detaching and attaching gives each fragment a new view, which must keep the show
            // going.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        c.pause().stop().destroy();
        for (Fragment f : shows) {
            // Each fragment's own thread must end within 1 s of the screen being destroyed.
            Thread t = ReflectionHelpers.getField(f, "mThread");
            t.join(1000);
            assertFalse(t.isAlive());
        }
    }
}
