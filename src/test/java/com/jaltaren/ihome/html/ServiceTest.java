/*
 * Tests the service screen's two tabs. The menu tab is a grid, and its first entry opens
 * WebV2Activity with a ResBean that carries the page url. The video tab shows a list of types and
 * a list of videos. Choosing a type reloads the videos from the server and draws that type's row
 * in white. Tapping a video opens the web screen with that video's title and url. A second test
 * recreates the screen from saved state and counts its fragments.
 */
package com.jaltaren.ihome.html;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.base.ResBean;
import com.jaltaren.ihome.ui.activity.html.ServiceActivity;
import com.jaltaren.ihome.ui.activity.html.WebV2Activity;
import com.jaltaren.ihome.ui.adapter.MainMenuAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 便民服务: the service menu tab and the video tab. */
public class ServiceTest extends AppCase {

    static String row(ListView lv, int i) {
        // Builds a fresh row from the adapter, so it also works for rows that are not laid out.
        return text(lv.getAdapter().getView(i, null, lv), R.id.tv_type_name);
    }

    @Test
    public void serviceMenuAndVideosByType() {
        ServiceActivity s = start(ServiceActivity.class);
        GridView menu = s.findViewById(R.id.gvMenu);
        ListView types = s.findViewById(R.id.lv_type), videos = s.findViewById(R.id.lv_content);
        assertTrue(menu.isShown());
        assertFalse(types.isShown());
        assertEquals("服务", text(s, R.id.tvTitle));
        assertEquals("快递查询", ((MainMenuAdapter) menu.getAdapter()).getList().get(0).title);
        // Clicks position 0 without a view, which opens the first menu entry.
        menu.performItemClick(null, 0, 0);
        Intent web = next(s);
        assertEquals(WebV2Activity.class.getName(), web.getComponent().getClassName());
        ResBean page = (ResBean) web.getSerializableExtra("resBean");
        assertEquals("http://203.0.113.10:8181/api/static/service/express/index.html", page.url);

        // Switching to the video tab hides the grid and shows the type list.
        s.findViewById(R.id.rb_vido).performClick();
        idle(100);
        assertTrue(types.isShown());
        assertFalse(menu.isShown());
        // The first type's two videos load from the server after the switch.
        until(() -> videos.getCount() == 2);
        assertEquals(3, types.getCount());
        assertEquals("社区活动", row(types, 0));
        assertEquals("广场舞大赛", row(videos, 0));
        assertEquals("中秋晚会", row(videos, 1));
        // Choosing type 1 replaces the video list with that type's videos.
        types.performItemClick(null, 1, 0);
        until(() -> "家庭急救".equals(row(videos, 0)));
        assertEquals("居家健身", row(videos, 1));
        // The chosen type's label turns white, and the others keep another color.
        int white = s.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.tv_type_name)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.tv_type_name)).getCurrentTextColor());

        // Child 1 is the second video, 居家健身.
        videos.getChildAt(1).performClick();
        WebV2Activity w = start(WebV2Activity.class, next(s));
        assertEquals("居家健身", text(w, R.id.tv_title));
        assertEquals("http://203.0.113.10:8181/api/static/video/202.mp4", shadowOf((WebView) w.findViewById(R.id.wb_html)).getLastLoadedUrl());
    }

    @Test
    public void recreatedKeepsTwoTabs() {
        Bundle saved = new Bundle();
        // Runs a full lifecycle and saves its state before stop and destroy, as on a recreate.
        Robolectric.buildActivity(ServiceActivity.class).setup().pause().saveInstanceState(saved).stop().destroy();
        ServiceActivity s = Robolectric.buildActivity(ServiceActivity.class).setup(saved).get();
        // Exactly two fragments after the restore, so the tabs are not added again on top of the
        // restored ones.
        assertEquals(2, s.getSupportFragmentManager().getFragments().size());
    }
}
