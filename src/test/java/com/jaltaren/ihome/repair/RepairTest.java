/*
 * Robolectric tests of the repair screens against the stub server: the list by status tab with
 * paging, adding a public or own-house repair with photos, the detail screen with comments, and
 * the progress screen with scores and re-repair. Helpers seed repairs straight into
 * server.repairs, lay out the repair grid so its cards exist, and open the detail and progress
 * screens as a user would, following the intents each screen queues. Status decides where a repair
 * shows: 3 in the default tab, 7 and 8 in the done tab. The progress list has status + 2 rows in
 * the cases tested.
 */
package com.jaltaren.ihome.repair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.repair.*;
import com.jaltaren.ihome.ui.adapter.RepairAdapter;
import com.jaltaren.ihome.window.PickHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class RepairTest extends AppCase {
    static final String PHONE = "13800000001";

    /** A repair of the user in estate 1 at this step, with one picture. */
    StubServer.Repair repair(int status, String remark) {
        StubServer.Repair r = new StubServer.Repair();
        // Ids start at 700 and grow with the server's list, so each seeded repair gets a new one;
        // the third seeded gets 702.
        r.repairId = 700 + server.repairs.size();
        r.residentId = user(PHONE).id;
        r.unitId = 1;
        r.remark = remark;
        r.createDateTime = "2024-05-01 09:00:00";
        r.picPaths.add("files/a.jpg");
        r.setStatus(status);
        server.repairs.add(r);
        return r;
    }


    /** The repair grid, laid out so its cards exist. */
    static RecyclerView grid(Activity a) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.page_grid_view);
        // A RecyclerView creates cards only during layout, so without measure and layout
        // getChildCount stays 0.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    @Test
    public void listByStatus() {
        loginWithHouse(PHONE, "10101");
        repair(3, "楼道灯不亮");
        RepairListActivity a = start(RepairListActivity.class);
        until(() -> grid(a).getChildCount() == 1);
        View card = grid(a).getChildAt(0);
        assertEquals("楼道灯不亮", text(card, R.id.tv_depict));
        assertEquals("2024-05-01 09:00:00", text(card, R.id.tv_time));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_pic).getVisibility());
        // The status 3 repair is absent from the done tab, which shows the empty view; a status 7
        // repair appears there after a pull.
        a.findViewById(R.id.rb_repair_done).performClick();
        until(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无报修记录", text(a, R.id.tv_sheep));
        repair(7, "电梯故障");
        pull(a);
        until(() -> grid(a).getChildCount() == 1);
        assertEquals("电梯故障", text(grid(a).getChildAt(0), R.id.tv_depict));
        assertEquals(View.GONE, a.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void nextPageAtTheEnd() {
        loginWithHouse(PHONE, "10101");
        // Twelve repairs make a full first page of 10 and a second page of 2.
        for (int k = 0; k < 12; k++) repair(3, "报修" + k);
        RepairListActivity a = start(RepairListActivity.class);
        until(() -> grid(a).getAdapter().getItemCount() == 10);
        RecyclerView g = grid(a);
        // A drag from y 900 to y -5000 scrolls the grid past its end, which requests the next
        // page.
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 500, -5000, 0));
        until(() -> g.getAdapter().getItemCount() == 12);
        // The repair seeded first ends up last, at index 11.
        assertEquals("报修0", ((RepairAdapter) g.getAdapter()).list.get(11).remark);
    }

    @Test
    public void noHouse() {
        login(PHONE);
        RepairListActivity list = start(RepairListActivity.class);
        assertEquals("请先绑定房屋", toast());
        list.findViewById(R.id.tv_more).performClick();
        // Reset after the list's own toast so the assertion below sees the toast from the add
        // screen's commit.
        ShadowToast.reset();
        start(RepairAddActivity.class, next(list)).findViewById(R.id.tv_repairadd_commit).performClick();
        assertEquals("请先绑定房屋", toast());
    }

    static void pickFirst() {
        // Confirms the singleton picker's popup with its current, first, choice.
        PickHelper.getInstance().pop.getContentView().findViewById(R.id.tv_sure).performClick();
    }


    /** Type (first of the list), time (now) and one photo. */
    void fillRest(RepairAddActivity a) {
        a.findViewById(R.id.rl_repairadd_type).performClick();
        pickFirst();
        a.findViewById(R.id.rl_repairadd_date).performClick();
        pick();
        addPhoto(a);
    }

    /** Adds a photo from the album: popup, picker, crop, upload dialog. */
    void addPhoto(RepairAddActivity a) {
        GridView gv = (GridView) a.findViewById(R.id.gv_repairadd_image);
        // The last cell of the image grid is the add button; the grid must be laid out for it to
        // exist as a child.
        int n = gv.getAdapter().getCount();
        gv.measure(1000, 1000);
        gv.layout(0, 0, 1000, 1000);
        gv.getChildAt(n - 1).findViewById(R.id.iv_photo).performClick();
        // Counting server files before the album flow lets the wait end on this upload, not an
        // earlier one.
        int files = server.files.size();
        albumPhoto(a);
        until(() -> server.files.size() > files);
        idle(600);
    }

    @Test
    public void addPublicRepair() {
        loginWithHouse(PHONE, "10101");
        RepairListActivity list = start(RepairListActivity.class);
        HouseCache.getInstance(list).saveHouse(new BindHousesBean()); // the default house stays, the house list is empty
        list.findViewById(R.id.tv_more).performClick();
        Intent intent = next(list);
        RepairAddActivity a = start(RepairAddActivity.class, intent);
        // No content is typed, so the remark asserted below is what this first pick put into the
        // form.
        a.findViewById(R.id.iv_repairadd_down).performClick();
        pickFirst();
        ((EditText) a.findViewById(R.id.et_repairadd_address)).setText("1栋大堂");
        fillRest(a);
        addPhoto(a);
        addPhoto(a);
        GridView gv = (GridView) a.findViewById(R.id.gv_repairadd_image);
        // Three photos fill the grid: no add cell is left, and the third cell shows its delete
        // icon.
        assertEquals(3, gv.getAdapter().getCount());
        assertEquals(View.VISIBLE, gv.getAdapter().getView(2, null, gv).findViewById(R.id.iv_delete).getVisibility());
        a.findViewById(R.id.tv_repairadd_commit).performClick();
        until(a::isFinishing);
        // 8888 is the result the list reloads on, so feeding it back shows the new card.
        assertEquals(8888, shadowOf(a).getResultCode());
        StubServer.Repair r = server.repairs.get(0);
        // Public repair: serviceType 0, repairType 2, the default house 10101, unit 1 and three
        // pictures; the order time ends in :00.
        assertEquals("楼道灯不亮|0|1栋大堂|2|10101|1|3", r.remark + "|" + r.serviceType + "|"
                + r.address + "|" + r.repairType + "|" + r.houseId + "|" + r.unitId + "|" + r.picPaths.size());
        assertTrue(r.orderTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        shadowOf(list).receiveResult(intent, 8888, null);
        until(() -> grid(list).getChildCount() == 1);
        assertEquals("楼道灯不亮", text(grid(list).getChildAt(0), R.id.tv_depict));
    }

    @Test
    public void addMyHouseRepair() {
        login(PHONE);
        // A second binding, to 20101, is added before loginWithHouse, and it is what the first
        // house choice below picks.
        StubServer.Binding b = new StubServer.Binding();
        b.residentId = user(PHONE).id;
        b.houseId = "20101";
        server.bindings.add(b);
        loginWithHouse(PHONE, "10101");
        RepairAddActivity a = start(RepairAddActivity.class);
        // An empty form is refused with a toast.
        a.findViewById(R.id.tv_repairadd_commit).performClick();
        assertEquals("请填写完整信息", toast());
        ((EditText) a.findViewById(R.id.et_repairadd_content)).setText("漏水");
        // Switching to the own-house type clears typed content and hides the address edit row.
        a.findViewById(R.id.rb_repairadd_mine).performClick();
        assertEquals("", text(a, R.id.et_repairadd_content));
        assertEquals(View.GONE, a.findViewById(R.id.rl_repairadd_edit).getVisibility());
        ((EditText) a.findViewById(R.id.et_repairadd_content)).setText("水管漏水");
        fillRest(a);
        ShadowToast.reset();
        a.findViewById(R.id.tv_repairadd_commit).performClick();
        // Everything but the house is filled, and the commit is still refused.
        assertEquals("请填写完整信息", toast());
        a.findViewById(R.id.rl_repairadd_choice).performClick();
        pickFirst();
        a.findViewById(R.id.tv_repairadd_commit).performClick();
        until(a::isFinishing);
        StubServer.Repair r = server.repairs.get(0);
        // The saved address equals what the form shows for the chosen house.
        assertEquals("水管漏水|1|20101|2|" + text(a, R.id.tv_repairadd_address), r.remark + "|" + r.repairType + "|"
                + r.houseId + "|" + r.unitId + "|" + r.address);
    }

    /** The detail screen of a repair at this step (two pictures, one comment), opened from its card. */
    ActivityController<RepairDetailActivity> detail(int status) {
        loginWithHouse(PHONE, "10101");
        StubServer.Repair r = repair(status, "电梯故障");
        r.picPaths.add("files/b.jpg");
        StubServer.Comment c = new StubServer.Comment();
        c.residentId = r.residentId;
        c.content = "请尽快";
        r.comments.add(c);
        RepairListActivity list = start(RepairListActivity.class);
        // Repairs above status 6 are only in the done tab, so the card is looked up there.
        if (status > 6) list.findViewById(R.id.rb_repair_done).performClick();
        until(() -> grid(list).getChildCount() == 1);
        grid(list).getChildAt(0).performClick();
        // Built through a controller so tests can drive its lifecycle later.
        return Robolectric.buildActivity(RepairDetailActivity.class, next(list)).setup();
    }

    @Test
    public void detail() {
        RepairDetailActivity a = detail(3).get();
        until(() -> a.findViewById(R.id.tv_repair_comment_count).getVisibility() == View.VISIBLE);
        assertEquals("1", text(a, R.id.tv_repair_comment_count));
        assertEquals("电梯故障|用户0001|2024-05-01 09:00:00", text(a, R.id.tv_repair_des) + "|"
                + text(a, R.id.tv_repair_name) + "|" + text(a, R.id.tv_repair_date));
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.gy_pic_list)).getAdapter().getCount());
        ListView lv = (ListView) a.findViewById(R.id.lv_body_list);
        // Comments begin at adapter position 1 of lv_body_list, where the seeded one sits.
        assertEquals("请尽快", text(lv.getAdapter().getView(1, null, lv), R.id.tv_comment_content));
    }

    @Test
    public void comment() {
        ActivityController<RepairDetailActivity> ctl = detail(3);
        RepairDetailActivity d = ctl.get();
        d.findViewById(R.id.tv_repair_comment).performClick();
        RepairCommentActivity a = start(RepairCommentActivity.class, next(d));
        ShadowToast.reset();
        // An empty comment is refused with a toast and nothing reaches the server.
        a.findViewById(R.id.tv_more).performClick();
        assertNotNull(toast());
        assertEquals(1, server.repairs.get(0).comments.size());
        ((EditText) a.findViewById(R.id.et_repair_comment)).setText("师傅很准时");
        a.findViewById(R.id.tv_more).performClick();
        until(a::isFinishing);
        assertEquals("师傅很准时", server.repairs.get(0).comments.get(1).content);
        // Cycling the detail through stop and restart makes it reload, so the count shows 2 and
        // the new comment sits at position 2.
        ctl.pause().stop().restart().resume();
        until(() -> "2".equals(text(d, R.id.tv_repair_comment_count)));
        ListView lv = (ListView) d.findViewById(R.id.lv_body_list);
        assertEquals("师傅很准时", text(lv.getAdapter().getView(2, null, lv), R.id.tv_comment_content));
    }

    /** The progress screen, opened from the detail screen. */
    static RepairPaceActivity pace(RepairDetailActivity d) {
        d.findViewById(R.id.tv_repair_pace).performClick();
        return start(RepairPaceActivity.class, next(d));
    }

    static RatingBar bar(Activity a, int id) {
        return (RatingBar) a.findViewById(id);
    }

    static String bars(Activity a) {
        return bar(a, R.id.rb_response).getRating() + " " + bar(a, R.id.rb_visit).getRating() + " "
                + bar(a, R.id.rb_service).getRating() + " " + bar(a, R.id.rb_mass).getRating();
    }

    @Test
    public void progress() {
        RepairDetailActivity d = detail(8).get();
        StubServer.Scores sc = new StubServer.Scores();
        sc.scoreResponse = 4; sc.scoreDoor = 5; sc.scoreService = 3; sc.scoreQuality = 4;
        server.repairs.get(0).scores = sc;
        RepairPaceActivity a = pace(d);
        ListView lv = (ListView) a.findViewById(R.id.lv_body_list);
        until(() -> lv.getAdapter().getCount() == 10);
        assertEquals("已提交", text(lv.getAdapter().getView(1, null, lv), R.id.tv_pace_name));
        assertEquals("已评价", text(lv.getAdapter().getView(9, null, lv), R.id.tv_pace_name));
        // The score is the sum of the four ratings, 4 + 5 + 3 + 4 = 16.0, and once rated the bars
        // are read-only.
        assertEquals("16.0分", text(a, R.id.tv_score));
        assertEquals("4.0 5.0 3.0 4.0", bars(a));
        assertTrue(bar(a, R.id.rb_response).isIndicator());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_head).getVisibility());
    }

    @Test
    public void progressWhileOpen() {
        RepairPaceActivity a = pace(detail(3).get());
        ListView lv = (ListView) a.findViewById(R.id.lv_body_list);
        // While the repair is open there is no rating header and no commit button.
        until(() -> lv.getAdapter().getCount() == 5);
        assertEquals(View.GONE, a.findViewById(R.id.ll_head).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_pace_commit).getVisibility());
    }

    @Test
    public void rate() {
        RepairPaceActivity a = pace(detail(7).get());
        ListView lv = (ListView) a.findViewById(R.id.lv_body_list);
        until(() -> lv.getAdapter().getCount() == 9);
        // At status 7 the bars are editable and the commit button sends the rating.
        assertFalse(bar(a, R.id.rb_mass).isIndicator());
        assertEquals("完成", text(a, R.id.tv_pace_status));
        bar(a, R.id.rb_response).setRating(5);
        bar(a, R.id.rb_visit).setRating(4);
        bar(a, R.id.rb_service).setRating(3);
        bar(a, R.id.rb_mass).setRating(2);
        a.findViewById(R.id.rl_pace_commit).performClick();
        until(() -> server.repairs.get(0).scores != null);
        StubServer.Scores sc = server.repairs.get(0).scores;
        assertEquals("5.0 4.0 3.0 2.0", sc.scoreResponse + " " + sc.scoreDoor + " " + sc.scoreService + " " + sc.scoreQuality);
        // Reopening with the same intent reads the saved scores back: 5 + 4 + 3 + 2 = 14.0.
        RepairPaceActivity again = start(RepairPaceActivity.class, a.getIntent());
        until(() -> "14.0分".equals(text(again, R.id.tv_score)));
        assertEquals("5.0 4.0 3.0 2.0", bars(again));
    }

    @Test
    public void commentAndProgressWithoutRepair() {
        login(PHONE);
        // Started with no repair in its intent, the comment screen stays open on commit, and the
        // progress commit starts nothing.
        RepairCommentActivity c = start(RepairCommentActivity.class);
        ((EditText) c.findViewById(R.id.et_repair_comment)).setText("师傅很准时");
        c.findViewById(R.id.tv_more).performClick();
        assertFalse(c.isFinishing());
        RepairPaceActivity p = start(RepairPaceActivity.class);
        p.findViewById(R.id.rl_pace_commit).performClick();
        assertNull(next(p));
    }

    @Test
    public void reRepair() {
        RepairPaceActivity a = pace(detail(8).get());
        assertEquals("返修", text(a, R.id.tv_pace_status));
        // At status 8 the commit button leads to a new repair on RepairAddActivity.
        a.findViewById(R.id.rl_pace_commit).performClick();
        assertEquals(RepairAddActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
