/*
 * Gives every screen a shared base: on create it hides the title bar, gets the input method
 * service and sets up the shared preferences helper, and on resume it records itself in
 * ActivityStack and notifies the push library. The title-bar helpers depend on initView having
 * looked up the header views, so initView must run before any setupTitle or setupRight call, or
 * those fields are still null. Touch dispatch hides the soft keyboard when a press lands outside
 * the focused EditText. Picking a photo runs showPhoto, then onActivityResult, then an optional
 * crop, and hands the cropped bitmap to the PhotoResult listener.
 */
package com.jaltaren.ihome.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.db.SharedPreferencesHelper;
import com.jaltaren.ihome.utils.PhotoSystemHelper;

public class BaseActivity extends BaseLockActivity implements OnClickListener {
	public Context context;
	public SharedPreferencesHelper sharedPreferencesHelper;
	private InputMethodManager inputManager;
	private ImageView ivBack, ivMore;
	private TextView tvBack, tvTitle, tvMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Window features have to be requested before any content is added, so the
		// requestWindowFeature call stays above this and above anything that sets the layout.
		super.onCreate(savedInstanceState);
		context = this;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance();
		// Passing the application context keeps the shared helper from being tied to this screen's
		// lifetime.
		sharedPreferencesHelper.Builder(this.getApplicationContext());
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onResume() {
		super.onResume();


		// Each resume overwrites the entry, so the last resumed screen is the one
		// BaseApplication.StartGPS uses to open location settings.
		ActivityStack.setCurrentActivity(this);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(BaseActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The identity check below means a screen destroyed after another one has resumed leaves
		// the newer screen's entry in place.
		super.onDestroy();
		// 销毁的界面不再作为当前界面保留
		if (ActivityStack.getCurrentActivity() == this)
			ActivityStack.setCurrentActivity(null);
	}

	protected void initView() {
		initTitle();
	}

	private void initTitle() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivMore = (ImageView) findViewById(R.id.iv_more);
		tvMore = (TextView) findViewById(R.id.tv_more);
	}

	public String getToString(int res) {
		return getResources().getString(res);
	}

	/**
	 * Example: setupTitle(true, 0, true, "Home") shows the back icon with its existing drawable
	 * and shows the title "Home". A pic of 0 keeps the current image, and the back icon finishes
	 * this screen when tapped.
	 */
	protected void setupTitle(boolean isL, int pic, boolean isC, String title) {
		if (isL) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.GONE);
		}
		if (isC) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		if (pic != 0)
			ivBack.setImageResource(pic);
		tvTitle.setText(title);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The icon form of the back control is always hidden here, and the text form is shown only
	 * when isL is true. An empty text keeps the label from the layout.
	 */
	protected void setupTitle(boolean isL, String text, boolean isC, String title) {
		ivBack.setVisibility(View.GONE);
		tvBack.setVisibility(View.VISIBLE);
		if (isL) {
			tvBack.setVisibility(View.VISIBLE);
		} else {
			tvBack.setVisibility(View.GONE);
		}
		if (isC) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(text))
			tvBack.setText(text);
		tvTitle.setText(title);
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Clicks on the right control go to this class's onClick, which does nothing, so a subclass
	 * must override onClick to react.
	 */
	protected void setupRight(boolean isR, int pic) {
		if (isR) {
			ivMore.setVisibility(View.VISIBLE);
		} else {
			ivMore.setVisibility(View.GONE);
		}
		if (pic != 0)
			ivMore.setImageResource(pic);
		ivMore.setOnClickListener(this);
	}

	/**
	 * The right icon is always hidden and the text control shown only when isR is true. An empty
	 * text keeps the existing label.
	 */
	protected void setupRight(boolean isR, String text) {
		ivMore.setVisibility(View.GONE);
		tvMore.setVisibility(View.VISIBLE);
		if (isR) {
			tvMore.setVisibility(View.VISIBLE);
		} else {
			tvMore.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(text))
			tvMore.setText(text);

		tvMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	protected void gotoOtherActivity(Class<?> cls) {
		Intent intent = new Intent(getApplicationContext(), cls);
		startActivity(intent);
	}

	protected void gotoOtherActivity(Class<?> cls, Bundle data) {
		Intent intent = new Intent(getApplicationContext(), cls);
		intent.putExtras(data);
		startActivity(intent);
	}

	protected void gotoOtherResultActivity(Class<?> cls, int code) {
		Intent intent = new Intent(getApplicationContext(), cls);
		// The result arrives in onActivityResult, where codes 1000 to 1002 are taken by the photo
		// branches.
		startActivityForResult(intent, code);

	}

	/**
	 * This only sees presses that no view consumed, and it hides the keyboard on any such press.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * On a press it may hide the keyboard and then uses the normal dispatch. Other actions go
	 * straight to the window and fall back to onTouchEvent, so views keep receiving move and up
	 * events.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			//获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = getCurrentFocus();

			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Example: an EditText at window position (40,200), 300 wide and 60 tall, spans x 40 to 340
	 * and y 200 to 260. A press at (100,230) returns false and the keyboard stays. A press at
	 * (100,300) returns true. The bounds are exclusive, so a press exactly at x=40 counts as
	 * outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查网络是否正常
	 */
	@SuppressWarnings("static-access")
	public boolean checkNetwork(Context context) {
		// With no active network, info is null and the method returns false. A network that exists
		// but is not connected also gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}

	// ----------------拍照和添加头像用 ----------------
	private boolean isHead = false;
	private PhotoSystemHelper photoSystemHelper;
	private int way;
	private boolean isCai;
	private PhotoResult photoResult;
	/**
	 * These request codes go to the camera, the album and the crop screen, and onActivityResult
	 * matches on them. Passing any other way to showPhoto starts nothing.
	 */
	public final int SYSTEM_CAMERA = 1001;
	public final int SYSTEM_PHOTO = 1002;
	public final int SYSTEM_CUT = 1000;
	private boolean isRepaie = false;

	/**
	 * This flag and the repair flag pick the crop call in makePhoto, so they must be set before
	 * the camera or album result comes back.
	 */
	public void isHead(boolean isHead) {
		this.isHead = isHead;
	}

	public void isRepair(boolean isRepaie) {
		this.isRepaie = isRepaie;
	}

	/**
	 * 显示本地图片 设计 修改 相关的
	 *
	 * @param context  上下文
	 * @param way      方式
	 * @param isCai    是否裁切
	 * @param listener 回调结果
	 */
	public void showPhoto(Context context, int way, boolean isCai, PhotoResult listener) {
		// The options and listener are kept in fields because the result arrives later in
		// onActivityResult. A second call before that result replaces them.
		photoSystemHelper = PhotoSystemHelper.getInstance(context);
		this.way = way;
		this.isCai = isCai;
		photoResult = listener;
		switch (way) {
			case SYSTEM_CAMERA:// 拍照
				photoSystemHelper.getImageFromCamera(SYSTEM_CAMERA);
				break;
			case SYSTEM_PHOTO:// 图片库
				photoSystemHelper.getImageFromAlbum(SYSTEM_PHOTO);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is checked only for the camera, which returns no data: a cancelled shot wrote
		// no file. Any exception in a branch, such as null data when nothing was picked, is
		// swallowed and the result is dropped.
		switch (requestCode) {
			case SYSTEM_CAMERA:
				try {
					if (resultCode == RESULT_OK)
						makePhoto(photoSystemHelper.getPhotoUri());
				} catch (Exception e) {
				}
				break;
			case SYSTEM_PHOTO:
				try {
					makePhoto(data.getData());
				} catch (Exception e) {
				}
				break;
			case SYSTEM_CUT:
				try {
					Bitmap bitmap = data.getParcelableExtra("data");
					photoResult.photoResult(bitmap);
				} catch (Exception e) {
				}
				break;
		}
	}

	/**
	 * 操作头像 进入剪切页面
	 *
	 * @param picUri
	 */
	private void makePhoto(Uri picUri) {
		// If isCai is false or no Uri came back, no crop starts, so PhotoResult is never called
		// for this pick.
		if (picUri != null && isCai) {
			if (isHead)
				photoSystemHelper.cropImageUri(picUri, SYSTEM_CUT);
			else {
				photoSystemHelper.cropImageUri(picUri, SYSTEM_CUT, isRepaie);
			}

		}
	}

	/**
	 * 拍摄照片后，处理完成后的结果回传
	 *
	 */
	public interface PhotoResult {
		/**
		 * Called on a crop result with the bitmap from its "data" extra, which is null if the
		 * extra is absent.
		 */
		public void photoResult(Bitmap bitmap);
	}
}
