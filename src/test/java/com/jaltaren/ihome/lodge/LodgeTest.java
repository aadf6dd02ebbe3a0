/*
 * Covers the complaint and praise screens: opening them from home, filing each one with text and
 * uploaded photos, and the order in which a missing house binding and empty fields are refused.
 * Each filing is checked in StubServer's complaints or praises maps, whose url field must name
 * files already in server.files. addPhoto and pickType drive the photo popup and the type wheel,
 * so the tests only type text and press commit.
 */
package com.jaltaren.ihome.lodge;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.lodge.LodgeActivity;
import com.jaltaren.ihome.ui.activity.lodge.OwnerActivity;
import com.jaltaren.ihome.ui.activity.lodge.PraiseActivity;
import com.jaltaren.ihome.ui.adapter.PhotoAdapter;
import com.jaltaren.ihome.window.PickHelper;

import org.junit.Test;

import java.util.Map;

public class LodgeTest extends AppCase {
    static final String PHONE = "13800000011";

    /** The add cell, the popup's album, the picked image, the crop, the upload dialog. */
    static void addPhoto(Activity a) {
        GridView gv = (GridView) a.findViewById(R.id.gv_photo);
        PhotoAdapter ad = (PhotoAdapter) gv.getAdapter();
        // The add cell sits just after the n photos, at position n, which is why that view is
        // clicked. The wait then holds until the adapter lists more than n urls.
        int n = ad.urlList.size();
        ad.getView(n, null, gv).findViewById(R.id.iv_photo).performClick();
        albumPhoto(a);
        until(() -> ad.urlList.size() > n);
    }

    /** Picks a complaint type: the wheel dragged up by that many rows, released slowly, confirmed. */
    static void pickType(Activity a, int rows) {
        a.findViewById(R.id.rl_lodge_choice).performClick();
        View pop = PickHelper.getInstance().pop.getContentView();
        roll(pop.findViewById(R.id.pick_choice), rows);
        pop.findViewById(R.id.tv_sure).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void choosesComplaintOrPraiseFromHome() {
        MainActivity m = start(MainActivity.class, login(PHONE));
        ((AdapterView<?>) m.findViewById(R.id.gvMainMenu)).performItemClick(null, 11, 0);
        LodgeActivity a = start(LodgeActivity.class, next(m));
        assertEquals("物业投诉", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.tv_lodge).performClick();
        assertEquals(OwnerActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.tv_praise).performClick();
        assertEquals(PraiseActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void filesComplaintWithTypeTextAndTwoPhotos() {
        loginWithHouse(PHONE, "10101");
        OwnerActivity a = start(OwnerActivity.class);
        // Dragging ten rows up selects the last type, shown as "其他" and sent to the server as type
        // "99".
        pickType(a, 10);
        assertEquals("其他", ((TextView) a.findViewById(R.id.tv_lodge_choice)).getText().toString());
        type(a, R.id.et_lodge_content, "楼道堆放杂物");
        addPhoto(a);
        addPhoto(a);
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_photo)).getAdapter().getCount());
        a.findViewById(R.id.tv_lodge_commit).performClick();
        until(a::isFinishing);
        Map<String, String> c = server.complaints.get(0);
        assertEquals("99", c.get("type"));
        assertEquals("楼道堆放杂物", c.get("content"));
        // Photo urls are sent joined by "|", so two uploads give two parts, and each must be a key
        // in server.files.
        String[] urls = c.get("url").split("\\|");
        assertEquals(2, urls.length);
        assertTrue(server.files.containsKey(urls[0]) && server.files.containsKey(urls[1]));
        // The resident id and the house id come from the login and its bound house.
        assertEquals("" + user(PHONE).id, c.get("residentId"));
        assertEquals("10101", c.get("houseId"));
    }

    @Test
    public void praisesStaffWithNameTextAndPhoto() {
        loginWithHouse(PHONE, "10101");
        PraiseActivity a = start(PraiseActivity.class);
        type(a, R.id.et_praise_name, "保安小李");
        type(a, R.id.et_praise_content, "半夜帮忙开门");
        addPhoto(a);
        a.findViewById(R.id.tv_praise_commit).performClick();
        until(a::isFinishing);
        Map<String, String> p = server.praises.get(0);
        assertEquals("保安小李", p.get("userName"));
        assertEquals("半夜帮忙开门", p.get("content"));
        assertTrue(server.files.containsKey(p.get("url")));
        assertEquals("" + user(PHONE).id, p.get("residentId"));
        assertEquals("10101", p.get("houseId"));
    }

    @Test
    public void checksInOrderBeforeSending() {
        // This user has no bound house, so both forms refuse before checking any field.
        login("13800000012");
        OwnerActivity o = start(OwnerActivity.class);
        o.findViewById(R.id.tv_lodge_commit).performClick();
        assertEquals("您还未绑定房屋", toast());
        PraiseActivity p = start(PraiseActivity.class);
        p.findViewById(R.id.tv_praise_commit).performClick();
        assertEquals("您还未绑定房屋", toast());

        loginWithHouse(PHONE, "10101");
        o = start(OwnerActivity.class);
        o.findViewById(R.id.tv_lodge_commit).performClick();
        assertEquals("请先选择投诉类型", toast());
        // A drag of zero rows keeps the first type.
        pickType(o, 0);
        assertEquals("环境卫生", ((TextView) o.findViewById(R.id.tv_lodge_choice)).getText().toString());
        o.findViewById(R.id.tv_lodge_commit).performClick();
        assertEquals("请先填写投诉内容", toast());
        type(o, R.id.et_lodge_content, "噪音");
        o.findViewById(R.id.tv_lodge_commit).performClick();
        assertEquals("请先上传投诉图片", toast());

        p = start(PraiseActivity.class);
        p.findViewById(R.id.tv_praise_commit).performClick();
        assertEquals("请先填写表扬人", toast());
        type(p, R.id.et_praise_name, "小李");
        p.findViewById(R.id.tv_praise_commit).performClick();
        assertEquals("请先填写表扬内容", toast());
        type(p, R.id.et_praise_content, "好");
        p.findViewById(R.id.tv_praise_commit).performClick();
        assertEquals("请先上传表扬图片", toast());
        // None of the refused commits left a record on the server.
        assertTrue(server.complaints.isEmpty() && server.praises.isEmpty());
    }
}
