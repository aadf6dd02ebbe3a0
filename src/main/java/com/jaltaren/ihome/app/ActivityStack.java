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
	 * Called from BaseActivity.onResume; nothing shown here clears it.
	 */
	public static void setCurrentActivity(Activity currentActivity) {
		ActivityStack.currentActivity = currentActivity;
	}
	
}
