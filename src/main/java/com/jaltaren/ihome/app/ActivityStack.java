package com.jaltaren.ihome.app;

import android.app.Activity;

/**
 * Holds only the last resumed activity, not a stack of them.
 */
public class ActivityStack {
	
	private static Activity currentActivity = null;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Called from BaseActivity.onResume, and with null from its onDestroy for the screen held.
	 */
	public static void setCurrentActivity(Activity currentActivity) {
		ActivityStack.currentActivity = currentActivity;
	}
	
}
