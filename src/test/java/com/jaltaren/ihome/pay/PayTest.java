/*
 * Robolectric test of the pay screen: the banner gallery with its indicator row, and the pay grid,
 * where some cells only toast and others open WebActivity with a title code.
 */
package com.jaltaren.ihome.pay;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.activity.pay.PayActivity;
import com.jaltaren.ihome.ui.adapter.MainMenuAdapter;
import com.jaltaren.ihome.views.MyAdGallery;

import org.junit.Test;

/** 缴费: the banner and the pay grid. */
public class PayTest extends AppCase {

    @Test
    public void payGridOpensPagesOrSaysNotOpen() {
        PayActivity p = start(PayActivity.class);
        assertEquals(1, ((MyAdGallery) p.findViewById(R.id.gy_pic_list)).getCount());
        assertEquals(1, ((LinearLayout) p.findViewById(R.id.ovalLayout)).getChildCount());
        GridView grid = p.findViewById(R.id.gv_pay_list);
        assertEquals("水费", ((MainMenuAdapter) grid.getAdapter()).getList().get(0).title);
        // Cell 4 is not open yet: it toasts and queues no activity.
        grid.performItemClick(null, 4, 0);
        assertEquals("该功能暂未开通", toast());
        assertNull(next(p));
        // Cell 6 opens WebActivity with title_status 21, which that screen turns into its title.
        grid.performItemClick(null, 6, 0);
        Intent i = next(p);
        assertEquals(21, i.getIntExtra("title_status", 0));
        WebActivity w = start(WebActivity.class, i);
        assertEquals("话费充值", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
    }
}
