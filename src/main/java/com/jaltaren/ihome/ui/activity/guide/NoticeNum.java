/*
 * Draws a centered horizontal row of num dot images. Every dot uses the off drawable except the
 * one at selectPos, which gets the on drawable. setNum rebuilds the whole row, and select moves
 * the highlight.
 */
package com.jaltaren.ihome.ui.activity.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltaren.ihome.R;

/**
 * 消息，圆点样式
 * 
 */
public class NoticeNum extends LinearLayout {
	private Context mContext;
	private int num = 4; // 数字个数        
	private int selectPos = 0; // 被选中位置
	private int radioOffBack;
	private int radioOnBack;

	public NoticeNum(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public NoticeNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Only this constructor, the one used from XML layouts, assigns the default on and off
		// drawables.
		radioOnBack = R.drawable.btn_radio_on;
		radioOffBack = R.drawable.btn_radio_off;
		init();
	}

	/**
	 * 设置消息个数
	 */
	public void setNum(int num) {
		this.num = num;
		init();
	}

	private void init() {
		this.removeAllViews();
		this.setGravity(Gravity.CENTER);
		Object tag = this.getTag();
		if (tag != null) {
			try {
				// A String tag such as "2" starts the highlight on the third dot; a tag that is
				// not a String falls back to 0.
				selectPos = Integer.parseInt((String) tag);
			} catch (ClassCastException e) {
				selectPos = 0;
				e.printStackTrace();
			}
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		for (int i = 0; i < num; i++) {
			ImageView dot = new ImageView(mContext);
			dot.setLayoutParams(lp);
			dot.setBackgroundResource(radioOffBack);
			this.addView(dot);
		}
		// selectPos must be below num, otherwise getChildAt returns null.
		this.getChildAt(selectPos).setBackgroundResource(radioOnBack);
	}

	/** 
	 * 设置选中位置
	 */
	public void select(int pos) {
		// Turns the old dot off before lighting pos; pos must be a valid child index.
		this.getChildAt(selectPos).setBackgroundResource(radioOffBack);
		this.getChildAt(pos).setBackgroundResource(radioOnBack);
		selectPos = pos;
	}

	/** 
	 * 设置未选中背景
	 */
	public void setRadioOffBack(int resOff) {
		this.radioOffBack = resOff;
	}

	/** 
	 * 设置选中背景
	 */
	public void setRadioOnBack(int resOn) {
		this.radioOnBack = resOn;
	}

}
