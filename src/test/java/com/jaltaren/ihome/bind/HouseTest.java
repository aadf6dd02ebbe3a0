/*
 * Tests the house-binding screens: the list of bound houses, adding a house one picker at a time,
 * the detail screen's default checkbox, and unbinding. Each test puts bindings straight into
 * server.bindings through bind(), then logs in so the app loads them. The list screen is kept in
 * the list field. detail() opens that list on its first call and reuses it afterwards. The intent
 * detail() last used is kept in opened, so a finished detail screen's result can be handed back to
 * the list, which then reloads its rows.
 */
package com.jaltaren.ihome.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.bind.AddHouseActivity;
import com.jaltaren.ihome.ui.activity.bind.BindHouseListActivity;
import com.jaltaren.ihome.ui.activity.bind.HouseDeatilActivity;
import com.jaltaren.ihome.window.PickHelper;

import org.junit.Test;


/**
 * Every helper here reads the shared list field, so a test must start the list screen before
 * calling rows(), row() or pull.
 */
public class HouseTest extends AppCase {
    /**
     * Every binding made by bind() belongs to the user found by this number.
     */
    private static final String PHONE = "13800000008";
    /**
     * Set by a test's own start or lazily by detail(). It is null at the start of each test, which
     * is what makes detail() log in and open the list.
     */
    private BindHouseListActivity list;
    /**
     * The intent of the last detail screen opened. A test passes it back through receiveResult,
     * with the code 110 that the screen finished with.
     */
    private Intent opened;

    @Test
    public void myHousesRefreshAndEmpty() {
        // Role 0 leaves only 10101 bound, as the default house.
        loginWith(0);
        list = start(BindHouseListActivity.class);
        until(() -> rows() == 1);
        assertEquals("翠竹园", text(row(0), R.id.tv_bind_unit));
        // The house cache holds the same reply the list shows, so its first house is 10101.
        assertEquals("10101", HouseCache.getInstance(list).getHouses().houses.get(0).houseId);
        // This binding exists only on the server until the pull-to-refresh below reloads the list.
        bind("10201", 1, 0);
        pull(list);
        until(() -> rows() == 2);
        // The second row is the binding made with role 1.
        assertEquals("家属", text(row(1), R.id.tv_bind_role));
        // Emptying the server's bindings and refreshing checks the empty state: no rows, the
        // no-data panel shown, and the cache emptied as well.
        server.bindings.clear();
        pull(list);
        until(() -> rows() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("暂无绑定房屋", text(list, R.id.tv_sheep));
        assertEquals(0, HouseCache.getInstance(list).getHouses().houses.size());
    }

    @Test
    public void bindHouseLevelByLevel() {
        loginWith(0);
        list = start(BindHouseListActivity.class);
        until(() -> rows() == 1);
        list.findViewById(R.id.tv_bind_add).performClick();
        Intent add = next(list);
        AddHouseActivity a = start(AddHouseActivity.class, add);
        a.findViewById(R.id.tv_addhouse_unit).performClick();
        // The add screen enforces order: choosing a community before any city only shows a toast
        // and opens no picker.
        assertEquals("请先选择城市", toast());
        // County row 2 of the picker gives the city text checked on the next line.
        area(a, 2);
        assertEquals("江苏省,南京市,鼓楼区", text(a, R.id.tv_addhouse_city));
        a.findViewById(R.id.tv_addhouse_floor).performClick();
        assertEquals("请先选择小区", toast());
        a.findViewById(R.id.tv_addhouse_unit).performClick();
        // That county has no communities, so the toast comes only after the server replies, hence
        // until rather than an immediate check.
        until(() -> "没有小区".equals(toast()));
        // County row 0 does have communities, which the next choose needs.
        area(a, 0);
        choose(a, R.id.tv_addhouse_unit, 1);
        assertEquals("紫金花园", text(a, R.id.tv_addhouse_unit));
        a.findViewById(R.id.tv_addhouse_num).performClick();
        assertEquals("请先选择楼栋", toast());
        choose(a, R.id.tv_addhouse_floor, 0);
        choose(a, R.id.tv_addhouse_num, 1);
        assertEquals("1102", text(a, R.id.tv_addhouse_num));
        // Role row 2 is shown as 租客 and is stored as role 2 in the binding, as checked below.
        choose(a, R.id.tv_addhouse_role, 2);
        assertEquals("租客", text(a, R.id.tv_addhouse_role));
        ((CheckBox) a.findViewById(R.id.cb_addhouse_default)).setChecked(true);
        // Binding with the default box ticked finishes the screen with result code 110.
        a.findViewById(R.id.tv_addhouse_bind).performClick();
        until(a::isFinishing);
        assertEquals(110, shadowOf(a).getResultCode());
        StubServer.Binding b = binding("20102");
        assertEquals(2, b.role);
        assertEquals(1, b.isDefault);
        // Making 20102 the default clears the flag on the old default, 10101.
        assertEquals(0, binding("10101").isDefault);
        // The user cache's default unit follows the new default house.
        assertEquals("20102", UserCache.getInstance(a).getDefultUnit().id);
        // Returning result 110 to the list, as the framework would, makes the list reload and show
        // the new house as its second row.
        shadowOf(list).receiveResult(add, 110, null);
        until(() -> rows() == 2);
        assertEquals("紫金花园", text(row(1), R.id.tv_bind_unit));
    }

    @Test
    public void detailShowsHouse() {
        // Row 1 is 10201, bound with role 2 by loginWith(2) inside detail().
        HouseDeatilActivity d = detail(1);
        assertEquals("南京市", text(d, R.id.tv_house_city));
        assertEquals("翠竹园", text(d, R.id.tv_house_unit));
        assertEquals("2栋", text(d, R.id.tv_house_floor));
        assertEquals("101", text(d, R.id.tv_house_num));
        assertEquals("租客", text(d, R.id.tv_house_role));
        assertEquals(false, ((CheckBox) d.findViewById(R.id.cb_house_default)).isChecked());
    }

    @Test
    public void defaultTick() {
        HouseDeatilActivity d = detail(1);
        // Each tap sends the change to the server. The first tap makes 10201 the default and
        // clears 10101; the second tap clears 10201 again.
        d.findViewById(R.id.cb_house_default).performClick();
        until(() -> binding("10201").isDefault == 1);
        assertEquals(0, binding("10101").isDefault);
        d.findViewById(R.id.cb_house_default).performClick();
        until(() -> binding("10201").isDefault == 0);
    }

    @Test
    public void unbindRefusesDefaultRemovesOther() {
        // Row 0 is the default house, so delete only shows a toast and the screen stays open.
        HouseDeatilActivity d = detail(0);
        d.findViewById(R.id.tv_house_delete).performClick();
        assertEquals("默认房屋不可删除", toast());
        // list is already set, so this reuses the same list and its two rows.
        d = detail(1);
        d.findViewById(R.id.tv_house_delete).performClick();
        until(d::isFinishing);
        assertEquals(110, shadowOf(d).getResultCode());
        assertEquals(null, binding("10201"));
        // Only the default binding, 10101, is left.
        assertEquals(1, server.bindings.size());
        shadowOf(list).receiveResult(opened, 110, null);
        until(() -> rows() == 1);
    }

    @Test
    public void unbindWithNoDefaultHouse() {
        login(PHONE);
        // The only house is bound with isDefault 0, so the user has no default house at all;
        // deleting it must still finish the screen.
        bind("10101", 0, 0);
        login(PHONE);
        list = start(BindHouseListActivity.class);
        until(() -> rows() == 1);
        HouseDeatilActivity d = detail(0);
        d.findViewById(R.id.tv_house_delete).performClick();
        until(d::isFinishing);
    }

    /** Two houses, 10101 the default; opens the detail of a row of the list. */
    private HouseDeatilActivity detail(int row) {
        // Runs once per test, so a second call opens another row of the same list.
        if (list == null) {
            loginWith(2);
            list = start(BindHouseListActivity.class);
            until(() -> rows() == 2);
        }
        ListView pl = list.findViewById(R.id.page_list);
        // Clicks the row's laid-out child view, passing the row as both position and id.
        pl.performItemClick(pl.getChildAt(row), row, row);
        // Kept so the test can return the detail screen's result to the list.
        opened = next(list);
        return start(HouseDeatilActivity.class, opened);
    }

    /** Logs in with 10101 as the default house, and 10201 in that role if role > 0. */
    private void loginWith(int role) {
        // bind() looks up user(PHONE).id, so this login comes before any bind.
        login(PHONE);
        bind("10101", 0, 1);
        if (role > 0) bind("10201", role, 0);
        // The second login comes after the bindings are in place, so what the app loads includes
        // them.
        login(PHONE);
    }

    private void bind(String room, int role, int isDefault) {
        StubServer.Binding b = new StubServer.Binding();
        // Ids count up from 9100 while bindings are only added: the first is 9100, the second
        // 9101.
        b.id = 9100 + server.bindings.size();
        b.residentId = user(PHONE).id;
        b.houseId = room;
        b.role = role;
        b.isDefault = isDefault;
        server.bindings.add(b);
    }

    private StubServer.Binding binding(String room) {
        // Returns the first binding for the room, or null once it has been unbound.
        for (StubServer.Binding b : server.bindings) if (room.equals(b.houseId)) return b;
        return null;
    }

    private int rows() {
        // Counts the adapter's rows, which includes rows not yet laid out.
        return ((ListView) list.findViewById(R.id.page_list)).getAdapter().getCount();
    }

    private View row(int i) {
        // Only laid-out children exist, so i must be a row on screen.
        return ((ListView) list.findViewById(R.id.page_list)).getChildAt(i);
    }



    /** The province/city/county picker: 江苏省, 南京市, the county in that row. */
    private static void area(AddHouseActivity a, int county) {
        a.findViewById(R.id.tv_addhouse_city).performClick();
        // Wheel 2 is the county wheel; the province and city wheels are left where they are.
        roll(wheels().get(2), county);
        pick();
    }

    /** Taps a row that opens a text wheel (after its server reply), rolls to the row and confirms. */
    private static void choose(Activity a, int id, int row) {
        a.findViewById(id).performClick();
        // The wheel is filled from a server reply, so this waits until the picker's pop has been
        // created.
        until(() -> PickHelper.getInstance().pop != null);
        View c = PickHelper.getInstance().pop.getContentView();
        roll(c.findViewById(R.id.pick_choice), row);
        c.findViewById(R.id.tv_sure).performClick();
    }

}
