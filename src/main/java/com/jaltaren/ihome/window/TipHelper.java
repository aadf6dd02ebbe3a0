/*
 * Builds two modal dialogs over an Activity: a bottom door-unlock panel and a centered prompt
 * asking to place a phone call, and reacts to their buttons. Both use the static dialog field, so
 * opening either one first dismisses whichever dialog is showing, and dismiss() clears that slot.
 * showLock stores a DialogLockChange callback and showTip stores a phone number, and onClick later
 * uses these with the stored context to run the door action or dial. Only the lock panel registers
 * onDismiss, which notifies its callback whenever the panel closes.
 */
package com.jaltaren.ihome.window;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.utils.door.OpenHelper;
import com.weight.views.CircleButton;

public class TipHelper implements OnClickListener,OnDismissListener{
	private static TipHelper instance;
	/**
	 * Static, so it is one slot across all TipHelper objects: a new show dismisses a dialog left
	 * open by any earlier instance.
	 */
	public static Dialog dialog;
	private Context mContext;
	private CircleButton cbTikong,cbOpen;
	private DialogLockChange change;
	
	/**
	 * Each call replaces the stored instance with a fresh one, so the context, callback and phone
	 * number never carry over between callers; only the static dialog is shared.
	 */
	public static TipHelper getInstance(){
		if(instance!=null){
			instance=null;
		}
		instance=new TipHelper();
		return instance;
	}
    /**
     * 开门
     * @param context
     * @param isFull
     */
	public void showLock(Context context,boolean isFull,DialogLockChange l) {
		// If the earlier dialog was a lock panel, dismissing it here also fires its dismiss
		// listener and callback.
		if(dialog!=null){
			dialog.dismiss();
		}
		this.mContext=context;
		this.change=l;
		dialog = new Dialog(mContext, R.style.dialog_lock);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window=dialog.getWindow();
		// isFull picks the animation here and, below, whether the panel takes the full display
		// height or wraps its content.
		if(isFull){
			window.setWindowAnimations(R.style.dialogWindowAnim);
		}else{
			window.setWindowAnimations(R.style.mypopstyle);
		}
		// The context must be an Activity; any other Context fails this cast after the dialog has
		// already been shown.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams lp = window.getAttributes(); 
		lp.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// On a 1080x1920 display the width is 1080 px, and with isFull the height is 1920 px as
		// well.
		lp.width = d.getWidth(); // 宽度设置为屏幕宽度
		if(isFull){
			lp.height=d.getHeight();
		}else{
			lp.height=LayoutParams.WRAP_CONTENT;
		}
		lp.alpha = 0.96f;

		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_lock_window);
		cbTikong=(CircleButton) window.findViewById(R.id.cb_lock_tikong);
		cbOpen=(CircleButton) window.findViewById(R.id.cb_lock_open);
		ImageView iv_cannl=(ImageView)window.findViewById(R.id.iv_lock_cannl);
		
		cbTikong.setOnClickListener(this);
		cbOpen.setOnClickListener(this);
		cbTikong.startShow();
		cbOpen.startShow();
        // Registered only in showLock, so call prompts never reach onDismiss or a DialogLockChange
        // callback.
        dialog.setOnDismissListener(this);
        iv_cannl.setOnClickListener(this);
	}
	
	private String phoneNum;
	/**
	 * 拨打电话确认
	 * @param context
	 * @param num
	 */
	public void showTip(Context context,String num) {
		if(dialog!=null){
			dialog.dismiss();
		}
		this.mContext=context;
		this.phoneNum=num;
		dialog = new Dialog(mContext, R.style.dialog_mytip);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_WindowAnim);
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams lp = window.getAttributes(); 
		lp.gravity=Gravity.CENTER;
		// For a 1080 px wide display this gives (int)(864.0) = 864 px.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.96f;

		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_mytip);
		TextView tvCancel=(TextView) window.findViewById(R.id.tv_dialog_cannl);
		TextView tvSure=(TextView) window.findViewById(R.id.tv_dialog_sure);
		TextView tvMess=(TextView) window.findViewById(R.id.tv_dialog_mess);
		tvMess.setText("是否现在拨打"+num);
		tvCancel.setOnClickListener(this);
		tvSure.setOnClickListener(this);
		

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every close of the lock panel, including the dismiss() calls made from onClick.
		change.setChangeListener();
		
	}
	/**
	 * Clears the shared slot so a later show has no stale dialog to dismiss; mContext and phoneNum
	 * stay set for work done after the dialog closes.
	 */
	public  void  dismiss(){
		if(null!=dialog){
			dialog.dismiss();
			dialog=null;
		}
		System.gc();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cb_lock_tikong:
			Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_lock_open:
			
			
			// The panel closes before the door action runs; mContext survives dismiss(), so
			// OpenHelper still gets a context.
			dismiss();
			OpenHelper.getInstance(mContext).doAction();
			break;
		case R.id.iv_lock_cannl:
			dismiss();
			break;
		case R.id.tv_dialog_cannl:
			dismiss();
			break;
		case R.id.tv_dialog_sure:
			dismiss();
			// phoneNum is still held from showTip, so the call uses it after the prompt has
			// closed.
			call(phoneNum);
			break;
		}
		
	}
	public interface DialogLockChange{
		public void setChangeListener();
	}
	protected void call(String phoneNum) {
		// Checks CALL_PHONE for this process or its caller; ACTION_CALL dials straight away
		// instead of opening the dialer.
		int permission = mContext.checkCallingOrSelfPermission(
				Manifest.permission.CALL_PHONE);
		// Any other result only shows a toast and places no call.
		if (permission == PackageManager.PERMISSION_GRANTED) {
			// If starting the call activity throws, the stack trace is printed and nothing else
			// happens: no toast and no call.
			try {
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNum));
				mContext.startActivity(phoneIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			Toast.makeText(mContext, "请设置通话权限", Toast.LENGTH_SHORT).show();
		}
	}
}
