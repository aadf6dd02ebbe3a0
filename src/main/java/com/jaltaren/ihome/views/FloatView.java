/*
 * Renders a draggable image in a floating window that stays pinned to the left edge and moves only
 * vertically. onTouchEvent turns raw screen coordinates into a window y offset and passes it to
 * updateViewPosition, which writes it into the layout params from BaseApplication and re-lays out
 * the view through the WindowManager. Two kinds of release snap the view to the display's vertical
 * middle and fire the stored click listener: one that barely moved, and one that moved sideways by
 * more than half the display width.
 */
package com.jaltaren.ihome.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jaltaren.ihome.app.BaseApplication;

public class FloatView extends ImageView {
	private float mTouchX;
	private float mTouchY;
	private float x;
	private float y;
	private float mStartX;
	private float mStartY;
	private View.OnClickListener mClickListener;
	private WindowManager windowManager = (WindowManager) getContext()
			.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	/**
	 * updateViewPosition changes these params in place and hands them back to the WindowManager on
	 * every move.
	 */
	private WindowManager.LayoutParams windowManagerParams = BaseApplication.getInstance().getWindowParams();
	Display d=BaseApplication.getInstance().getDisplay();
	public FloatView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect(); // 窗口可见区域
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top-48;
		System.out.println("statusBarHeight:" + statusBarHeight);
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		x = event.getRawX();
		// Only y is corrected by statusBarHeight; x stays the raw screen coordinate, and
		// updateViewPosition ignores the x offset anyway.
		y = event.getRawY() - statusBarHeight;
		Log.i("tag", "currX" + x + "====currY" + y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
																// 获取相对View的坐标，即以此View左上角为原点
			mTouchX = event.getX();
			mTouchY = event.getY();
			mStartX = x;
			mStartY = y;
			Log.i("tag", "startX" + mTouchX + "====startY" + mTouchY);
			break;

		case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
			updateViewPosition((int)(x - mTouchX),(int)(y - mTouchY));
			break;

		case MotionEvent.ACTION_UP: // 捕获手指触摸离开动作
			// The offsets are cleared before the branches below, so the vertical-drag case places
			// the window at the corrected y itself; for example, a release at y 600 gives offset
			// 600.
			mTouchX = mTouchY = 0;
			if(absDiff(x, mStartX) <5f&&absDiff(y, mStartY) <5f)
			{
				updateViewPosition(0,d.getHeight()/2);
				 if (mClickListener != null) {
					 mClickListener.onClick(this);
				 }
			}else{
				// A difference of exactly 5 in either axis matches neither this test nor the tap
				// test, so it falls through to the sideways check.
				if (absDiff(x, mStartX) <5f&&absDiff(y, mStartY) >5f) {
					updateViewPosition((int)(x - mTouchX),(int)(y - mTouchY));
				} else {
					// A sideways swipe shorter than half the display width leaves the window where
					// the last move put it.
					if(absDiff(x, mStartX) >d.getWidth()/2)
					{
						updateViewPosition(0,d.getHeight()/2);
						 if (mClickListener != null) {
							 mClickListener.onClick(this);
						 }
					}
				}
			}

			break;
		}
		return true;
	}
	/**
	 * Keeps the listener in a field instead of passing it to View, so clicks are reported only
	 * from the release logic in onTouchEvent.
	 */
	public void setOnClickListener(View.OnClickListener l){
	        mClickListener = l;
	        }
	private void updateViewPosition(int x, int y) {
		// 更新浮动窗口位置参数，横向始终贴左边
		windowManagerParams.x=0; 
		windowManagerParams.y=y;
		windowManager.updateViewLayout(this, windowManagerParams); 
	}

	/**
	 * Absolute difference, e.g. absDiff(3, 10) = 7.
	 */
	private float absDiff(float i, float j) {
		float diff = 0.0f;
		if (i >= j) {
			diff = i - j;
		} else {
			diff = j - i;
		}
		return diff;
	}

}
