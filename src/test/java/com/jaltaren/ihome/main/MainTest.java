/*
 * Tests the main screen. It covers switching between the home and me tabs, the two-press back
 * exit, surviving recreation, and where each home grid cell, class menu entry and me-tab row
 * leads. Each test starts MainActivity through main, then taps views and reads either the next
 * started intent or the page URL loaded in the web view. The last test detaches and reattaches the
 * home fragments to check that their rebuilt views are not duplicated.
 */
package com.jaltaren.ihome.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.base.ResBean;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.EmptyActivity;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.bind.BindHouseListActivity;
import com.jaltaren.ihome.ui.activity.html.ServiceActivity;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.activity.html.WebV2Activity;
import com.jaltaren.ihome.ui.activity.invite.InviteListActivity;
import com.jaltaren.ihome.ui.activity.lodge.LodgeActivity;
import com.jaltaren.ihome.ui.activity.message.MessageListActivity;
import com.jaltaren.ihome.ui.activity.pay.PayActivity;
import com.jaltaren.ihome.ui.activity.repair.RepairListActivity;
import com.jaltaren.ihome.ui.activity.user.FeedBackActivity;
import com.jaltaren.ihome.ui.activity.user.InfoActivity;
import com.jaltaren.ihome.ui.activity.user.SettingActivity;
import com.jaltaren.ihome.ui.fragment.HomeFragment;
import com.jaltaren.ihome.ui.fragment.HomeMainFragment;
import com.jaltaren.ihome.ui.fragment.InfoFragment;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

public class MainTest extends AppCase {
    private static final String PHONE = "13812345678";


    private static MainActivity main() {
        MainActivity m = start(MainActivity.class);
        // The idle call lets the fragments finish loading before callers look up their views.
        idle(200);
        return m;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsAndBackTwice() {
        MainActivity m = main();
        // The grid belongs to the home tab and the admin row to the me tab, so isShown tells which
        // tab is visible.
        View home = m.findViewById(R.id.gvMainMenu), me = m.findViewById(R.id.rl_info_admin);
        assertTrue(home.isShown());
        assertFalse(me.isShown());
        m.findViewById(R.id.rl_main_info).performClick();
        idle(200);
        assertTrue(me.isShown());
        assertFalse(home.isShown());
        assertTrue(((CheckBox) m.findViewById(R.id.cb_main_info)).isChecked());
        assertFalse(((CheckBox) m.findViewById(R.id.cb_main_home)).isChecked());
        m.findViewById(R.id.rl_main_home).performClick();
        idle(200);
        assertTrue(home.isShown());
        assertTrue(((CheckBox) m.findViewById(R.id.cb_main_home)).isChecked());

        // The first back press is consumed with a toast and starts nothing. The second starts a
        // home-category intent, which sends the app to the background without finishing the
        // activity.
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertNull(next(m));
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next(m).hasCategory(Intent.CATEGORY_HOME));
        assertFalse(m.isFinishing());
    }

    @Test
    public void recreatedKeepsOneOfEachTab() {
        Bundle saved = new Bundle();
        // State is saved during a full lifecycle, and that activity is destroyed before a new one
        // is built from the saved bundle.
        Robolectric.buildActivity(MainActivity.class).setup().pause().saveInstanceState(saved).stop().destroy();
        int tabs = 0;
        for (Fragment f : Robolectric.buildActivity(MainActivity.class).setup(saved).get().getSupportFragmentManager().getFragments())
            if (f instanceof HomeMainFragment || f instanceof InfoFragment) tabs++;
        // Exactly one home fragment and one info fragment must exist. If restored tab fragments
        // were added again, the count would rise above 2.
        assertEquals(2, tabs);
    }

    @Test
    public void homeGridAndClassMenusOpenTheirScreens() {
        loginWithHouse(PHONE, "10101");
        MainActivity m = main();
        assertEquals("南京市玄武区翠竹园1栋1单元101室", title(m));
        GridView grid = (GridView) m.findViewById(R.id.gvMainMenu);
        String[] titles = m.getResources().getStringArray(R.array.main_menu_title_list);
        // want lists the screen that each of the 12 grid positions opens. The three WebV2Activity
        // cells take the entries of pages in order, counted by web.
        Class<?>[] want = {MessageListActivity.class, RepairListActivity.class, InviteListActivity.class,
                EmptyActivity.class, EmptyActivity.class, PayActivity.class, WebV2Activity.class, ServiceActivity.class,
                WebV2Activity.class, WebV2Activity.class, EmptyActivity.class, LodgeActivity.class};
        String[] pages = {"menu06-localstorage", "car_check_base", "shanghaiMunicipal"};
        int web = 0;
        for (int p = 0; p < 12; p++) {
            grid.performItemClick(null, p, p);
            Intent i = next(m);
            assertEquals(want[p].getName(), i.getComponent().getClassName());
            Activity s = start(want[p].asSubclass(Activity.class), i);
            // EmptyActivity screens show their cell's grid title. Web pages load under the static
            // portal path of StubServer.BASE.
            if (want[p] == EmptyActivity.class) assertEquals(titles[p], title(s));
            if (want[p] == WebV2Activity.class) assertEquals(StubServer.BASE + "static/portal/" + pages[web++] + "/index.html",
                    shadowOf((WebView) s.findViewById(R.id.wb_html)).getLastLoadedUrl());
        }
        int[] menus = {R.id.fragmentLiveMenu, R.id.fragmentServiceMenu};
        int[][] pageArrays = {{R.array.class_live_title, R.array.class_live_url}, {R.array.class_service_title, R.array.class_service_url}};
        for (int k = 0; k < 2; k++) {
            ((GridView) m.findViewById(menus[k]).findViewById(R.id.gvMenu)).performItemClick(null, 1, 1);
            Intent i = next(m);
            ResBean page = (ResBean) i.getSerializableExtra("resBean");
            assertEquals(m.getResources().getStringArray(pageArrays[k][0])[1], page.title);
            WebV2Activity w = start(WebV2Activity.class, i);
            assertEquals(page.title, title(w));
            assertEquals(m.getResources().getStringArray(pageArrays[k][1])[1], shadowOf((WebView) w.findViewById(R.id.wb_html)).getLastLoadedUrl());
        }
    }

    @Test
    public void meTabShowsUserAndOpensRows() throws Exception {
        login(PHONE);
        // The head image file and the nickname are set on the server's user. The second login
        // comes after these edits, so the me tab shows the new nickname and the stored head image.
        server.files.put("files/head.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_man.png")));
        user(PHONE).headImg = StubServer.BASE + "files/head.png";
        user(PHONE).nickName = "小林";
        login(PHONE);
        MainActivity m = main();
        m.findViewById(R.id.rl_main_info).performClick();
        idle(200);
        assertEquals("小林", ((TextView) m.findViewById(R.id.tv_info_name)).getText().toString());
        // The sex icon is identified by the resource it was created from.
        assertEquals(R.drawable.ic_man, shadowOf(((ImageView) m.findViewById(R.id.iv_info_sex)).getDrawable()).getCreatedFromResId());
        ImageView head = (ImageView) m.findViewById(R.id.iv_info_head);
        // The head counts as loaded once the image loader has set a rounded drawable.
        until(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        int[] rows = {R.id.iv_info_head, R.id.rl_info_admin, R.id.rl_info_bind, R.id.rl_info_protocol,
                R.id.rl_info_feedback, R.id.rl_info_setting, R.id.iv_info_mess};
        // The head and the admin row both open InfoActivity. Each click is checked through the
        // next started intent.
        Class<?>[] want = {InfoActivity.class, InfoActivity.class, BindHouseListActivity.class, WebActivity.class,
                FeedBackActivity.class, SettingActivity.class, MessageListActivity.class};
        for (int r = 0; r < rows.length; r++) {
            m.findViewById(rows[r]).performClick();
            assertEquals(want[r].getName(), next(m).getComponent().getClassName());
        }
    }

    /** The home tabs' views made anew (taken off and put back): each shows its sections and pages once. */
    @Test
    public void homeTabsRebuildTheirViews() {
        MainActivity m = main();
        FragmentManager fm = m.getSupportFragmentManager();
        // Index 0 is taken as the home tab. A new HomeFragment is added alongside it, and then
        // both are detached and reattached, which rebuilds their views.
        Fragment home = fm.getFragments().get(0), pager = new HomeFragment();
        fm.beginTransaction().add(R.id.fr_content, pager).commitNow();
        idle(100);
        fm.beginTransaction().detach(home).detach(pager).commitNow();
        fm.beginTransaction().attach(home).attach(pager).commitNow();
        idle(100);
        // Three fragments means the two tabs plus the added one. Two gvMenu grids and two pager
        // children show that nothing was added twice on the rebuild.
        assertEquals(3, fm.getFragments().size());
        assertEquals(2, find(m.getWindow().getDecorView(), GridView.class, null).stream().filter(g -> g.getId() == R.id.gvMenu).count());
        assertEquals(2, ((ViewPager) m.findViewById(R.id.vp_home)).getChildCount());
    }
}
