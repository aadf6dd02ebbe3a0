/*
 * Shows a floating unlock button above other windows while the screen is started, but only after
 * isShowLock(true). It removes the button on stop, where it also cancels this screen's HTTP
 * requests. Tapping the button hides it and opens the lock dialog through TipHelper, and the
 * dialog's change callback shows the button again. It also offers one progress dialog at a time.
 */
package com.jaltaren.ihome.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dialog.ZProgressHUD;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.http.HttpClient;
import com.jaltaren.ihome.views.FloatView;
import com.jaltaren.ihome.window.TipHelper;

/**
 * ---------------- 用来锁屏的。新增浮窗口 ----------------
 */
public class BaseLockActivity extends AppCompatActivity {
	public ZProgressHUD dialog;
	private WindowManager mWindowManager=null;
	private WindowManager.LayoutParams wmParams=null;
	private FloatView floatView;
	private boolean isShow;
	private Display display;
	@Override
	protected void onStart() {
		super.onStart();
		// The button is created on start, so isShowLock(true) must come before start for it to
		// appear the first time.
		createFloatView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		closeFloatView();
		// Only this screen's own requests are cancelled.
		new HttpClient(this).closeHttp(this);
	}
	/**
	 * 进度dialog
	 */
	public void showProgess(Context context,String text) {
		// Any earlier progress dialog is dismissed and dropped, so only the newest one is shown.
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}

		dialog = new ZProgressHUD(context);
		dialog.setMessage(text);
		dialog.show();
	}
	/**
	 * 是否显示开锁浮窗
	 */
	public void isShowLock(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * 创建浮窗
	 */
	@SuppressWarnings("deprecation")
	public void createFloatView(){
		// The null check stops the button from being added twice.
		if (isShow && floatView == null) {
			mWindowManager=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			display = mWindowManager.getDefaultDisplay();
			floatView=new FloatView(getApplicationContext());
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showLock();
				}
			});
			floatView.setImageResource(R.drawable.btn_kaisuo2);
			wmParams = BaseApplication.getInstance().getWindowParams();
			wmParams.type=WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format=PixelFormat.RGBA_8888;
			wmParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			wmParams.gravity= Gravity.TOP|Gravity.LEFT;
			wmParams.x=0;
			// The button sits at the left edge, halfway down the display.
			wmParams.y=display.getHeight()/2;
			wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowManager.addView(floatView, wmParams);
		}
	}
	/**
	 * 解锁
	 */
	private void showLock() {
		// Clearing isShow first means a restart while the dialog is open creates no button until
		// the callback sets isShow again.
		isShow = false;
		closeFloatView();
		TipHelper.getInstance().showLock(this, true, new TipHelper.DialogLockChange() {
			@Override
			public void setChangeListener() {
				isShow = true;
				Log.e("jjjjjjjjjjjjjjj", "再次显示oooooooooo");
				createFloatView();
			}
		});
	}

	/**
	 * 关闭浮窗
	 */
	public void closeFloatView(){
		// The window manager reference is cleared too, so the next createFloatView fetches it
		// again.
		if (mWindowManager != null) {
			if (floatView != null)
				mWindowManager.removeView(floatView);
			mWindowManager = null;
			floatView = null;
			System.gc();
		}
	}
}
