/*
 * Shows a bottom pop-up with two choices and a cancel button, for camera or photo and for man or
 * woman, and dims the hosting Activity while it is open. showPhoto and showSex build the pop-up
 * through initWindow and then fill the two labels; a click on either choice reports to the
 * OnWindowClickListener and closes the pop-up. Dismissal restores full brightness and clears the
 * context, views, pop-up and listener kept by the shared instance, so one setPickListener call
 * covers one showing.
 */
package com.jaltaren.ihome.window;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.jaltaren.ihome.R;

public class WindowHelper implements OnClickListener, OnDismissListener {

	private Context mContext;
	public PopupWindow pop;
	private TextView tvUp,tvDown,tvCannl;
	private static WindowHelper instance = null;

	/**
	 * One shared instance, created on first use. Each show sets its views, context and popup, and
	 * the popup's dismissal drops them.
	 */
	public static synchronized WindowHelper getInstance() {
		if (instance == null) {
			instance = new WindowHelper();

		}

		return instance;
	}

	// 设置屏幕透明
	public void backgroundAlpha(float bgAlpha, Context c) {
		// c must be an Activity; 0.6 dims the screen behind the pop-up and 1.0 restores it.
		WindowManager.LayoutParams lp = ((Activity) c).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) c).getWindow().setAttributes(lp);

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initWindow(Context c,View view) {
		// Stored first because getToString, used by showPhoto and showSex, reads this context once
		// the pop-up is built.
		this.mContext=c;
		
		View contentView=((Activity) c).getLayoutInflater().inflate(R.layout.dialog_picktext, null);
		tvUp=(TextView) contentView.findViewById(R.id.tv_pick_up);
		tvDown=(TextView) contentView.findViewById(R.id.tv_pick_down);
		tvCannl=(TextView) contentView.findViewById(R.id.tv_pick_cannl);
		bold(tvUp);
		bold(tvDown);
		bold(tvCannl);
		
		// Full screen width, with height taken from the content.
		pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.mypopstyle);
		backgroundAlpha(0.6f, c);
		
		pop.setFocusable(true);// 必须要设置,或者没有焦点 
		
		
		pop.showAtLocation(view, Gravity.BOTTOM, contentView.getMinimumWidth(), contentView.getMinimumHeight());
		// Fires on any close of the pop-up, including the dismiss() calls from onClick.
		pop.setOnDismissListener(this);
		tvCannl.setOnClickListener(this);
		tvUp.setOnClickListener(this);
		tvDown.setOnClickListener(this);
	}
	/**
	 * 加粗
	 * @param tv
	 */
	private void bold(TextView tv){
		   // Fake bold thickens the strokes on the view's own paint without changing its typeface.
		   TextPaint tp = tv.getPaint();  
		   tp.setFakeBoldText(true);
	}
	public void showPhoto(Context c,View view) {
		initWindow(c,view);
		
		
		// Labels are filled only after initWindow, the one place mContext and the text views get
		// assigned.
		tvUp.setText(getToString(R.string.text_camera));
		tvDown.setText(getToString(R.string.text_photo));
	}
	
	public void showSex(Context c,View view) {
		initWindow(c,view);
		
		
		tvUp.setText(getToString(R.string.text_man));
		tvDown.setText(getToString(R.string.text_woman));
	}
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 300 px at density 2.0 gives 150.5, then
		// 150; 100 px at density 1.5 gives 67.17, then 67.
		return (int) (pxValue / scale + 0.5f);
	}
	

	private OnWindowClickListener windowListener;
	/**
	 * Dismissal sets this back to null, so it must be set again for each showing before a choice
	 * is clicked.
	 */
	public void setPickListener(OnWindowClickListener windowClickListener){
		this.windowListener=windowClickListener;
	}
	
	public interface OnWindowClickListener{
		public void upListener();
		public void downListener();
	}
	
	private String getToString(int res){
		return mContext.getResources().getString(res);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pick_up:
			// The listener runs before dismiss(), because dismissing triggers onDismiss, which
			// sets windowListener to null.
			windowListener.upListener();
			dismiss();
			break;
		case R.id.tv_pick_down:
			windowListener.downListener();
			dismiss();
			break;
		case R.id.tv_pick_cannl:
			dismiss();
			break;
		}
		
	}

	@Override
	public void onDismiss() {
		// Uses the context from the latest initWindow call, then lets go of that screen, its views
		// and listener, which the shared instance would otherwise keep.
		backgroundAlpha(1.0f,mContext);
		mContext = null;
		pop = null;
		tvUp = tvDown = tvCannl = null;
		windowListener = null;
	}

	public  void  dismiss(){
		if(null!=pop){
			// PopupWindow.dismiss runs onDismiss before it returns, so the alpha is restored and
			// the fields are cleared at this point.
			pop.dismiss();
			pop=null;
		}
		System.gc();
		
		
	}
	public interface  ResultBack{
		void result(int requestCode);
	}
	
	
}
