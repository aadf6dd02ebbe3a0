/*
 * Handles push broadcasts by their action. When a notification arrives, it sends the app-wide
 * NEWMSG broadcast unless the message list is already the current screen. When a notification is
 * opened, a logged-out user is sent to the login screen; a logged-in user gets a READMSG
 * broadcast, is taken to the message list, and the broadcast is aborted. The other actions only
 * read extras into unused locals or do nothing.
 */
package com.jaltaren.ihome.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.ui.activity.message.MessageListActivity;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;

/**
 * 推送消息接收器
 */
public class PushReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
				@SuppressWarnings("unused")
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				
	        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
	        	@SuppressWarnings("unused")
				int message_id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//消息id
	        	//判断栈顶是MessageListActivity
	        	Activity currentActivity = ActivityStack.getCurrentActivity();
	        	// instanceof is false for null, so NEWMSG is also sent when there is no current
	        	// activity.
	        	if(!(currentActivity instanceof MessageListActivity)){
	        		Intent it = new Intent("com.jaltaren.ihome.NEWMSG");
	        		context.sendBroadcast(it);
	        	}
	        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        	boolean isLogin =UserCache.getInstance(context).isLogin();
	        	if(!isLogin){
	        		gotoLogin(context);
	        	}else{
					@SuppressWarnings("unused")
					String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			        Intent it = new Intent("com.jaltaren.ihome.READMSG");
					context.sendBroadcast(it);
		        	//回到app的消息列表
		        	gotoMsg(context);
					// Stops lower-priority receivers from getting this broadcast; it only takes
					// effect when the broadcast was sent as an ordered one.
					abortBroadcast();
	        	}
	        } else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
	        	
	        }else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
	        	@SuppressWarnings("unused")
	        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	        }
		}
	}
	private void gotoMsg(final Context context) {
		Intent intent = new Intent(context, MessageListActivity.class);
		// NEW_TASK is needed because the start comes from a receiver context rather than an
		// activity; CLEAR_TOP brings an existing instance forward and closes the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	private void gotoLogin(final Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
