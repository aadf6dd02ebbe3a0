/*
 * Shows one centred dialog at a time: either an image preview with upload and cancel buttons, or
 * the user's phone number as a QR code. uploadImage writes the bitmap to a file and remembers the
 * target and the Handler. Confirming calls load, which shows a progress HUD and uploads the file
 * through HttpManager, either to the head endpoint or to loadUrl. On success the returned picture
 * URL is passed to the Handler under the key "picUrl". dismiss closes the dialog, deletes the
 * stored file and clears the singleton, so the next getInstance call builds a fresh object.
 */
package com.jaltaren.ihome.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialog.ZProgressHUD;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.base.ImageBean;
import com.jaltaren.ihome.cache.ImageCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.utils.EncodingHandler;
import com.jaltaren.ihome.utils.ImageUtils;

import java.io.File;

public class TipDialog implements View.OnClickListener {
	private static TipDialog instance;
	private Context mContext;
	/**
	 * Static, so initDialog can close a dialog opened through an earlier instance.
	 */
	public static Dialog dialog;
	private Window window;
	private File file;
	private Handler saveHead;
	private String loadUrl;
	/**
	 * Chooses the upload route in load: true uses loadHead, and false posts to loadUrl.
	 */
	private boolean isHead = true;
	public ZProgressHUD d;

	public synchronized static TipDialog getInstance() {
		if (instance == null) {
			instance = new TipDialog();
		}
		return instance;
	}

	private void initDialog(Context context, int style) {
		// Any earlier dialog is closed first, so only one is ever visible, and the image file it
		// showed (also one closed with the back button) is deleted before a new one is written.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
			deleteFile();
		}
		mContext = context;
		dialog = new Dialog(mContext, style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		window = dialog.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		// The width is 80% of the default display, for example 864 px on a screen 1080 px wide.
		lp.width = (int) (d.getWidth() * 0.8);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.9f;
		window.setAttributes(lp);
	}

	public void uploadImage(Context context, Bitmap show, boolean isHead,
			String url, Handler saveImage) {
		initDialog(context, R.style.dialog_load);
		if (dialog != null) {
			this.isHead = isHead;
			this.saveHead = saveImage;
			this.loadUrl = url;
			// The file is written before any button is pressed, and deleteFile removes it when the
			// dialog is dismissed or replaced.
			file = ImageUtils.storeInSD(context, show);
			window.setContentView(R.layout.dialog_upload);
			ImageView iv_show = (ImageView) window
					.findViewById(R.id.iv_load_show);
			TextView tvCannl = (TextView) window.findViewById(R.id.tv_load_cannl);
			TextView tvSure = (TextView) window.findViewById(R.id.tv_load_sure);
			iv_show.setImageBitmap(show);
			tvCannl.setOnClickListener(this);
			tvSure.setOnClickListener(this);
		}
	}

	public void showErCode(Context context) {
		initDialog(context, R.style.dialog_tip);
		if (dialog != null) {
			window.setContentView(R.layout.dialog_tip);
			window.setWindowAnimations(R.style.dialog_WindowAnim);
			ImageView iv_show = (ImageView) window
					.findViewById(R.id.iv_dialog_show);
			ImageView iv_delete = (ImageView) window
					.findViewById(R.id.iv_dialog_delete);
			String phone = UserCache.getInstance(mContext)
					.getUserCache().phoneNum;
			// The QR bitmap is cached by phone number, so it is encoded once per number for as
			// long as the cache keeps it.
			if (ImageCache.getInstance().get(phone) != null) {
				iv_show.setImageBitmap(ImageCache.getInstance().get(phone));
			} else {
				String userPhone = UserCache.getInstance(context)
						.getUserCache().phoneNum;
				try {
					// Turns each UTF-8 byte into one ISO-8859-1 char before encoding; if this
					// throws, the stack trace is printed and the image view stays empty.
					userPhone = new String(userPhone.getBytes("UTF-8"),
							"ISO-8859-1");
					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
							userPhone, 400);
					ImageCache.getInstance().put(phone, qrCodeBitmap);
					iv_show.setImageBitmap(qrCodeBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			iv_delete.setOnClickListener(this);
		}
	}

	private void deleteFile() {
		if (file != null && file.exists()) {
			file.delete();
			Log.e("图片删除", "图片删除成功！！！");
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		deleteFile();
		// Clearing the singleton means state such as isHead, loadUrl and the Handler does not
		// carry over to the next getInstance caller.
		instance = null;
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_dialog_delete:
			dismiss();
			break;
		case R.id.tv_load_cannl:
			dismiss();
			break;
		case R.id.tv_load_sure:
			load();
			break;

		}
	}

	private void load() {
		if (isHead) {
			showProgess(mContext, "正在上传...");
			HttpManager<BaseData<ImageBean>> http = new HttpManager<BaseData<ImageBean>>();
			// All three callbacks close both the dialog and the HUD; only a non-empty url in the
			// response reaches the Handler.
			http.loadHead(mContext, file, new Respone<BaseData<ImageBean>>() {
				@Override
				public void success(BaseData<ImageBean> imageData, String result) {
					d.dismiss();
					dismiss();
					if (imageData.data != null
							&& !TextUtils.isEmpty(imageData.data.url)) {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("picUrl", imageData.data.url);
						Log.e("发送", "ddddd");
						msg.setData(data);
						// handleMessage is called directly, so it runs on the thread that delivers
						// this callback instead of being queued on the Handler's looper.
						saveHead.handleMessage(msg);
					}
				}

				@Override
				public void wrong(BaseData data) {
					dismiss();
					d.dismiss();
				}

				@Override
				public void failure(String request) {
					dismiss();
					d.dismiss();
				}
			});

		} else {
			showProgess(mContext, "正在上传...");
			HttpManager<BaseData<ImageBean>> http = new HttpManager<BaseData<ImageBean>>();
			http.load(mContext, loadUrl, file,
					new Respone<BaseData<ImageBean>>() {
						@Override
						public void success(BaseData<ImageBean> picData,
								String result) {
							dismiss();
							d.dismiss();
							if (picData.data != null
									&& !TextUtils
											.isEmpty(picData.data.picturePath)) {
								Message msg = new Message();
								Bundle data = new Bundle();
								Log.e("发送", "ddddd");
								data.putString("picUrl", picData.data.picturePath);
								msg.setData(data);
								saveHead.handleMessage(msg);
							}
						}

						@Override
						public void wrong(BaseData data) {
							dismiss();
							d.dismiss();
						}

						@Override
						public void failure(String request) {
							dismiss();
							d.dismiss();
						}
					});
		}
	}

	/**
	 * Replaces any HUD still open, so d always refers to the one shown most recently.
	 */
	public void showProgess(Context context, String text) {
		if (d != null) {
			if (d.isShowing()) {
				d.dismiss();
			}
			d = null;
		}
		d = new ZProgressHUD(context);
		d.setMessage(text);
		d.show();
	}
}
