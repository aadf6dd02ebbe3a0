/*
 * Shows four guide images in a ViewPager above a row of indicator dots, and moves on to the login
 * screen when the user keeps swiping left on the last page. Page selection updates currentIndex
 * and the dots. onTouch compares the x of ACTION_DOWN with each ACTION_MOVE to spot that extra
 * swipe. The inner adapter serves the prebuilt SimplePicView pages and decodes a page's bitmap
 * when the pager instantiates it.
 */
package com.jaltaren.ihome.ui.activity.guide;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseActivity;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnTouchListener {

	ViewPager viewPager;
	NoticeNum dot; // 小点点
	private int currentIndex;
	private int lastX;
	/**
	 * Set once login is launched, so later move events of the same gesture do not launch it again.
	 */
	private boolean isFrist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowLock(false);
		BaseApplication.getInstance().AddActivity(this);
		setContentView(R.layout.activity_guide);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		viewPager = (ViewPager) findViewById(R.id.view_page);
		ArrayList<View> views = new ArrayList<View>();

		SimplePicView lay1 = new SimplePicView(this, R.drawable.leadpage_01);
		SimplePicView lay2 = new SimplePicView(this, R.drawable.leadpage_02);
		SimplePicView lay3 = new SimplePicView(this, R.drawable.leadpage_03);
		SimplePicView lay4 = new SimplePicView(this, R.drawable.leadpage_04);
		views.add(lay1);
		views.add(lay2);
		views.add(lay3);
		views.add(lay4);
		viewPager.setAdapter(new ViewPageAdapter(views));
		viewPager.setOnTouchListener(this);
		// With four pages, a limit of 3 keeps every page in reach, so no page is destroyed once it
		// has been instantiated.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// onTouch reads this to know that the last page, index 3, is showing.
				currentIndex = arg0;
				dot.select(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		dot = (NoticeNum) findViewById(R.id.dot);
		dot.setNum(views.size());

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int)event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Needs more than 100 px of leftward travel while on the last page, e.g. down at x=500
			// and a move to x=380 gives 120.
			if (isFrist == false && (lastX - event.getX()) > 100 && currentIndex == 3) {
				isFrist = true;
				gotoOtherActivity(LoginActivity.class);
				finish();
			}
			break;
		default:
			break;
		}
		// Returning false lets the ViewPager handle the same events, so normal paging still works.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class ViewPageAdapter extends PagerAdapter {
		private List<View> list;

		public ViewPageAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * getCount checks index 0, so a null or empty list gives 0 pages.
		 */
		private boolean checkData(int position) {
			return (null != list && list.size() > position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (checkData(position)) {
				SimplePicView itemView = (SimplePicView) list.get(position);
				((ViewPager) container).removeView(itemView);
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return checkData(0) ? list.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			SimplePicView returnView = null;
			if (checkData(position)) {
				returnView = (SimplePicView) list.get(position);
				returnView.initImageView();
			}
			return returnView;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages are matched by drawable id, so each page needs a distinct image.
			int viewImageId = ((SimplePicView) view).getImageId();
			int objImageId = ((SimplePicView) obj).getImageId();
			return (viewImageId == objImageId);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
}
