/*
 * Shows a toast with a custom layout carrying one message, given either as text or as a string
 * resource id; both overloads build the same view and placement.
 */
package com.jaltaren.ihome.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.ihome.R;

public class ToastHelper {
	public static void showToast(Context c,String error){
		Toast t = new Toast(c); 
		View view = View.inflate(c,R.layout.tip_toast,null);
		TextView tv=(TextView) view.findViewById(R.id.tv_toast_mess);
		// Centered on screen, then moved 130 px down from the center.
		t.setGravity(Gravity.CENTER, 0, 130); 
		tv.setText(error);
        t.setView(view); 
        t.show();
	}
	
	public static void showToast(Context c,int resId){
		Toast t = new Toast(c); 
		View view = View.inflate(c,R.layout.tip_toast,null);
		TextView tv=(TextView) view.findViewById(R.id.tv_toast_mess);
		t.setGravity(Gravity.CENTER, 0, 130); 
		tv.setText(c.getResources().getString(resId));
        t.setView(view); 
        t.show();
	}
}
