/*
 * Shows the payment menu. It has a banner gallery fed by one local image and a grid of payment
 * entries built from ResUtils.getPayBeanList. Tapping grid positions 4 or 5 only shows a toast.
 * Any other position opens WebActivity with a number derived from the position.
 */
package com.jaltaren.ihome.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.ui.activity.html.WebActivity;
import com.jaltaren.ihome.ui.adapter.PayAdapter;
import com.jaltaren.ihome.utils.ResUtils;
import com.jaltaren.ihome.views.MyAdGallery;
import com.jaltaren.ihome.window.ToastHelper;

import java.util.ArrayList;

/**
 * 缴费
 */
public class PayActivity extends BaseActivity {

	/**
	 * Bundle key under which the position-derived value is passed to WebActivity.
	 */
	private static final String TITLESTATUS = "title_status";
	private MyAdGallery gyPicList;
	private GridView gvPayList;
	private int[] images = {R.drawable.img_banner};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(true);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_pay);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		setupTitle(true, 0, true, getToString(R.string.title_pay));
		setupRight(false, 0);
		gvPayList = (GridView) findViewById(R.id.gv_pay_list);
		gyPicList = (MyAdGallery) findViewById(R.id.gy_pic_list);
		initGallery();
		gvPayList.setAdapter(new PayAdapter(this, ResUtils.getPayBeanList(this)));
		gvPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 4 || position == 5) {
					ToastHelper.showToast(getApplicationContext(), R.string.tip_fn_wrong);
				} else {
					Bundle bundle = new Bundle();
					// The value is the grid position offset by 15; for example, position 0 sends
					// 15 and position 3 sends 18.
					bundle.putInt(TITLESTATUS, position + 15);
					gotoOtherActivity(WebActivity.class, bundle);
				}
			}
		});
	}

	private void initGallery() {
		LinearLayout ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		// An empty URL list is passed, so the gallery shows only the local images array; the two
		// dot drawables mark the focused and unfocused pages in ovalLayout.
		gyPicList.start(this, new ArrayList<String>(), images, 5000, ovalLayout, R.drawable.dot_focus, R.drawable.dot_unfocus);
	}
}
