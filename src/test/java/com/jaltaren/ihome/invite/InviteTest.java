/*
 * Drives the visitor-invitation screens against StubServer, whose invitations, users and bindings
 * lists each test fills before it starts an activity. The tests cover the sent and received lists,
 * the add form with its field checks and contact picker, and both detail screens. Assertions are
 * read from the rendered views, from toasts and from the rows the server stored. invite seeds
 * invitations and inviter seeds the inviting user. list waits for a page to reach a row count
 * before its rows are read.
 */
package com.jaltaren.ihome.invite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.invite.*;
import com.jaltaren.ihome.views.page.PageListView;
import com.jaltaren.ihome.window.TipHelper;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.*;

public class InviteTest extends AppCase {
    /**
     * ME is the logged-in resident. ADDR is the address that every screen for house 10101 is
     * expected to render.
     */
    static final String ME = "13800000001", ADDR = "南京市玄武区翠竹园1栋1单元101室";

    /** An invitation held by the server, to the given phone. */
    StubServer.Invitation invite(int inviterId, String phone, String name) {
        // Ids count up from 500 by the list's current size, so invitations seeded in order get
        // "500", "501" and so on. The visit is at local noon and the deadline is 86400000 ms (one
        // day) later, which the detail test reads back as the next day at the same hour.
        StubServer.Invitation v = new StubServer.Invitation();
        v.id = "" + (500 + server.invitations.size());
        v.inviterId = inviterId; v.houseId = "10101"; v.phoneNum = phone; v.userName = name; v.message = "芝麻开门";
        v.visitTime = LocalDateTime.of(2026, 1, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        v.deadlineTime = v.visitTime + 86400000L;
        // The returned object is the one stored in the list, so a caller may still change a field,
        // as the first test does with houseId.
        server.invitations.add(v);
        return v;
    }

    /** A user 99 老王 on the server, who invites ME. */
    void inviter() {
        StubServer.User u = new StubServer.User();
        // Id 99 matches the inviterId passed for received invitations, so those rows show this
        // user's nickname and phone.
        u.id = 99; u.phoneNum = "13700000099"; u.nickName = "老王";
        server.users.add(u);
    }

    static PageListView list(Activity a, int rows) {
        // The wait is for an exact row count, so a caller asking for 10 blocks until the whole
        // first page is in, not just until some rows appear.
        until(() -> ((ListView) a.findViewById(R.id.page_list)).getCount() == rows);
        return (PageListView) a.findViewById(R.id.page_list);
    }


    static String texts(Activity a, int... ids) {
        String s = "";
        // Each text ends with "|", so a single id yields "name|" and several ids give their texts
        // joined in order, as the detail assertions expect.
        for (int id : ids) s += text(a.getWindow().getDecorView(), id) + "|";
        return s;
    }


    static View send(Activity a) {
        // The send button is matched by its caption rather than by id, and the first match is
        // taken.
        return find(a.getWindow().getDecorView(), TextView.class, "发送邀请").get(0);
    }

    @Test
    public void listsSentAndReceivedFromHomeGridWithPagingAndCall() {
        Intent main = loginWithHouse(ME, "10101");
        inviter();
        StubServer.Binding other = new StubServer.Binding();
        // A second binding for ME lets the test show that an invitation to house 10102 stays out
        // of the default house's list.
        other.id = 9100; other.residentId = user(ME).id; other.houseId = "10102";
        server.bindings.add(other);
        invite(user(ME).id, "13900009999", "别家").houseId = "10102"; // 另一套房的邀请不在默认房屋的列表里
        // Twelve sent invitations, k from 0 to 11, give phones ending 10 to 21. With ten rows per
        // page the first load shows 10, and one more page brings the count to 12.
        for (int k = 0; k < 12; k++) invite(user(ME).id, "139000000" + (10 + k), "访客" + k);
        // One invitation from user 99 to ME feeds the received tab.
        invite(99, ME, "我");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity m = home.get();
        idle(20);
        ((AdapterView<?>) m.findViewById(R.id.gvMainMenu)).performItemClick(null, 2, 0);
        InviteListActivity a;
        synchronized (server) { // 列表的回复未到，首页就停下了
            // Home is paused before the list starts and stopped after it, the same order a real
            // screen switch follows.
            home.pause();
            a = start(InviteListActivity.class, next(m));
            home.stop();
        }
        PageListView l = list(a, 10);
        View row = l.getAdapter().getView(0, null, l);
        // Row 0 is the last invitation seeded (k = 11, phone ending 21), so the list shows newest
        // first. The phone cell joins the name and the number with a tab.
        assertEquals("访客11\t13900000021", text(row, R.id.textPhone));
        assertTrue(text(row, R.id.textTime).startsWith("有效期至\t2026-01-01"));
        assertEquals(ADDR, text(row, R.id.textAddress));
        // Tapping the phone asks for confirmation through TipHelper's dialog before dialling.
        row.findViewById(R.id.textPhone).performClick();
        assertEquals("是否现在拨打13900000021", text(TipHelper.dialog.getWindow().getDecorView(), R.id.tv_dialog_mess));
        TipHelper.dialog.dismiss();

        // Selecting the last of ten rows and then reporting an idle scroll asks for the next page.
        // The remaining two rows bring the count to 12.
        l.setSelection(9);
        idle(100);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list(a, 12);

        // The received tab reloads with its single row, labelled with the inviter's nickname and
        // phone rather than the visitor's.
        a.findViewById(R.id.rb_invite_resive).performClick();
        l = list(a, 1);
        assertEquals("老王\t13700000099", text(l.getAdapter().getView(0, null, l), R.id.textPhone));
    }

    @Test
    public void noDefaultHouseToastsAndEmptyListShowsEmptyView() {
        // Without a binding the list screen only toasts. After loginWithHouse, a house with no
        // invitations shows the empty view and its message.
        login(ME);
        start(InviteListActivity.class);
        assertEquals("请先绑定房屋", toast());
        loginWithHouse(ME, "10101");
        InviteListActivity a = start(InviteListActivity.class);
        until(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无邀请记录", text(a.findViewById(R.id.rl_no_data), R.id.tv_sheep));
    }

    @Test
    public void invitesVisitorAndSentListReloads() {
        loginWithHouse(ME, "10101");
        InviteListActivity a = start(InviteListActivity.class);
        until(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_more).performClick();
        // The add form is started for a result with request code 1014, which is how the list later
        // learns to reload.
        ShadowActivity.IntentForResult go = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1014, go.requestCode);
        InviteAddActivity add = start(InviteAddActivity.class, go.intent);
        ((EditText) add.findViewById(R.id.et_invite_name)).setText("张三");
        ((EditText) add.findViewById(R.id.etPhone)).setText("13900001111");
        add.findViewById(R.id.tvInviteTime).performClick();
        // Each pick accepts the wheels as they stand. Only the valid-time picker moves its first
        // wheel one step, which must put the deadline at least 365 days after the visit, as
        // checked below.
        pick();
        add.findViewById(R.id.tvValidTime).performClick();
        wheels().get(0).setCurrentItem(1);
        pick();
        add.findViewById(R.id.tvAddress).performClick();
        pick();
        // Picking the address with its default entry fills the field with ADDR.
        assertEquals(ADDR, ((TextView) add.findViewById(R.id.tvAddress)).getText().toString());
        ((EditText) add.findViewById(R.id.etMessage)).setText("芝麻开门");
        send(add).performClick();
        until(add::isFinishing);
        assertEquals("邀请成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        StubServer.Invitation v = server.invitations.get(0);
        assertEquals(user(ME).id, v.inviterId);
        assertEquals("10101 13900001111 张三 芝麻开门", v.houseId + " " + v.phoneNum + " " + v.userName + " " + v.message);
        // 86400000L makes the product a long. 365 * 86400000 as int arithmetic would overflow past
        // 2^31.
        assertTrue(v.deadlineTime - v.visitTime >= 365 * 86400000L);

        // Handing RESULT_OK back to the list for request code 1014 makes it reload the sent tab,
        // which now holds the one new invitation.
        shadowOf(a).receiveResult(go.intent, Activity.RESULT_OK, null);
        PageListView l = list(a, 1);
        assertEquals("张三\t13900001111", text(l.getAdapter().getView(0, null, l), R.id.textPhone));
    }

    @Test
    public void inviteChecksFieldsInOrderAndRefusesEarlyValidTime() {
        loginWithHouse(ME, "10101");
        InviteAddActivity add = start(InviteAddActivity.class);
        add.findViewById(R.id.tvValidTime).performClick();
        // The valid-time picker refuses to open until a visit time has been chosen.
        assertEquals("请先选择到访时间", toast());
        String[] tips = {"请输入访客姓名", "请输入手机号", "请输入正确的手机号", "请先选择到访时间"};
        String[] typed = {"张三", "12812345678", "13900001111"};
        int[] ids = {R.id.et_invite_name, R.id.etPhone, R.id.etPhone};
        // Each send shows the toast for the next missing field. For checks 0 to 2 the test then
        // types the value that clears it. "12812345678" passes the empty check but fails the
        // format check, and only then is a valid number typed.
        for (int k = 0; k < tips.length; k++) {
            send(add).performClick();
            assertEquals(tips[k], toast());
            if (k < typed.length) ((EditText) add.findViewById(ids[k])).setText(typed[k]);
        }
        add.findViewById(R.id.tvInviteTime).performClick();
        // Wheels 3 and 4 are set to 23 and 59. A valid time with wheel 3 moved back to 0 therefore
        // falls before the visit, so it is refused and the field is left empty.
        wheels().get(3).setCurrentItem(23);
        wheels().get(4).setCurrentItem(59);
        pick();
        send(add).performClick();
        assertEquals("请选择有效期限", toast());
        add.findViewById(R.id.tvValidTime).performClick();
        wheels().get(3).setCurrentItem(0);
        pick();
        assertEquals("有效期限不能早于到访时间", toast());
        assertEquals("", ((TextView) add.findViewById(R.id.tvValidTime)).getText().toString());
        add.findViewById(R.id.tvValidTime).performClick();
        // Moving the first wheel one step puts the deadline after the visit, so the only check
        // left is the address.
        wheels().get(0).setCurrentItem(1);
        pick();
        send(add).performClick();
        assertEquals("请选择到访地址", toast());
        // None of the refused sends reached the server.
        assertTrue(server.invitations.isEmpty());
    }

    @Test
    public void picksContactSortedByPinyinWithLetterBar() {
        // The cursor has display_name and data1 columns. The provider below returns it for every
        // query, whatever the arguments.
        MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1"});
        c.addRow(new Object[] {"张三", "139 0000 1111"});
        c.addRow(new Object[] {"李四", "+86 139-0000-2222"});
        c.addRow(new Object[] {"阿明", "13900003333"});
        // Twelve more names sharing one initial make the list long enough to scroll.
        for (int k = 0; k < 12; k++) c.addRow(new Object[] {"周" + k, "1390000400" + k});
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return c; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        loginWithHouse(ME, "10101");
        InviteAddActivity add = start(InviteAddActivity.class);
        add.findViewById(R.id.iv_invite_contact).performClick();
        ShadowActivity.IntentForResult go = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(1013, go.requestCode);
        ConstantActivity a = start(ConstantActivity.class, go.intent);
        idle(100);
        ListView l = a.findViewById(R.id.lv_constant_list);
        String shown = "";
        // Only the first row of each initial shows a letter in tv_index. Rows sort as A, L, Z by
        // pinyin, and the fourth row, another Z name, has an empty index.
        for (int k = 0; k < 4; k++) {
            View row = l.getAdapter().getView(k, null, l);
            shown += text(row, R.id.tv_index) + text(row, R.id.tv_name) + ",";
        }
        assertEquals("A阿明,L李四,Z张三,周0,", shown);
        View bar = a.findViewById(R.id.fy_index_bar);
        // The touch lands halfway down the last of 27 equal slots on the letter bar, and the list
        // jumps to position 2, the first Z row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 26.5f / 27, 0));
        idle(100);
        assertEquals(2, l.getFirstVisiblePosition());
        l.performItemClick(null, 1, 0);
        // Row 1 was stored as "+86 139-0000-2222". The returned phone keeps only the eleven digits
        // after the country code, with no spaces or dashes.
        assertEquals("13900002222", shadowOf(a).getResultIntent().getStringExtra("phone"));
        // Passing that result back for request code 1013 fills the phone field.
        shadowOf(add).receiveResult(go.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("13900002222", ((EditText) add.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void sentRowOpensItsDetail() {
        loginWithHouse(ME, "10101");
        invite(user(ME).id, "13900001111", "张三");
        InviteListActivity a = start(InviteListActivity.class);
        list(a, 1).performItemClick(null, 0, 0);
        SendInviteDetailActivity d = start(SendInviteDetailActivity.class, next(a));
        // The fields are read only after the name shows, so they are not checked before the detail
        // has loaded.
        until(() -> texts(d, R.id.tvName).equals("张三|"));
        assertEquals("13900001111|2026-01-01 12:00|2026-01-02 12:00|" + ADDR + "|芝麻开门|",
                texts(d, R.id.tvPhone, R.id.tvVisitTime, R.id.tvValidTime, R.id.tvAddress, R.id.tvMessage));
    }

    @Test
    public void sentDetailReplyWithoutDetailKeepsFields() {
        // The interceptor answers every request with status 1 and an empty data object and never
        // calls the chain onward.
        BaseApplication.getInstance().client.interceptors().add(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(200).body(ResponseBody.create(null, "{\"status\":1,\"data\":{}}")).build());
        SendInviteDetailActivity d = start(SendInviteDetailActivity.class, new Intent().putExtra("id", "1"));
        // Once the loading dialog has closed, the name must still be empty, not filled from the
        // absent detail.
        until(() -> !d.dialog.isShowing());
        assertEquals("", text(d, R.id.tvName));
    }

    static void installMap(String pkg) throws Exception {
        // Registering a launcher activity for the package makes the package manager report that
        // package as installed.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, f);
    }

    @Test
    public void receivedRowShowsQrPassAndOpensInstalledMap() throws Exception {
        loginWithHouse(ME, "10101");
        inviter();
        StubServer.Invitation v = invite(99, ME, "我");
        InviteListActivity a = start(InviteListActivity.class);
        a.findViewById(R.id.rb_invite_resive).performClick();
        list(a, 1).performItemClick(null, 0, 0);
        ReceviceInviteDetailActivity d = start(ReceviceInviteDetailActivity.class, next(a));
        until(() -> texts(d, R.id.tvAddress).equals(ADDR + "|"));
        assertEquals("2026-01-01 12:00|芝麻开门|", texts(d, R.id.tvTime, R.id.tvMessage));
        // The QR image is decoded back with ZXing. Its pixels feed an RGB luminance source, then a
        // hybrid binarizer, then a QR reader, and the decoded text must equal the invitation id.
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        LuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        assertEquals(v.id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText());

        View addr = d.findViewById(R.id.tvAddress);
        addr.performClick();
        // With no map package installed, tapping the address only toasts.
        assertEquals("您未安装地图软件", toast());
        installMap("com.baidu.BaiduMap");
        addr.performClick();
        Intent go = next(d);
        // With the first package installed, the tap opens it with a direction URI that carries the
        // coordinates and ADDR as the name.
        assertEquals("com.baidu.BaiduMap", go.getComponent().getPackageName());
        assertTrue(go.getDataString().startsWith("baidumap://map/direction?destination=latlng:32.0603,118.7969|name:" + ADDR));
        installMap("com.autonavi.minimap");
        addr.performClick();
        // With both packages installed, the next tap goes to the second package as an ACTION_VIEW
        // whose data ends with the same coordinates.
        go = next(d);
        assertEquals(Intent.ACTION_VIEW + " com.autonavi.minimap", go.getAction() + " " + go.getComponent().getPackageName());
        assertTrue(go.getDataString().endsWith("&lat=32.0603&lon=118.7969"));
    }
}
