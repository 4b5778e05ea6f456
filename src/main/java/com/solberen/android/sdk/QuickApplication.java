/*
 * Application that starts analytics after QuickSDK's own startup; an init failure is logged and
 * startup continues.
 */
package com.solberen.android.sdk;

import android.util.Log;

import com.quicksdk.QuickSdkApplication;

public class QuickApplication extends QuickSdkApplication{
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		try {
			BenzEvent.init(
					getApplicationContext());
		} catch (Exception e) {
			Log.e(BenzEvent.TAG, "onCreate :", e);
		}
	}

}
