/*
 * Splash screen shown through QuickSDK's splash activity on a white background. When the splash
 * ends it starts the Unity game activity and finishes itself, so Back does not return to the
 * splash.
 */
package com.solberen.android.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

public class QuickSplashActivity extends QuickSdkSplashActivity {

	/**
	 * 设置Splash界面的颜色
	 * @return 背景颜色
	 */
	@Override
	 public int getBackgroundColor() {
	  return Color.WHITE;
	 }
	
	/**
	 * Splash结束后启动游戏Activity.
	 */
	@Override
	 public void onSplashStop() {
	  Intent intent = new Intent(QuickSplashActivity.this, BenjieUnityPlayerActivity.class); //SplashActivity界面结束后，进入游戏
	  startActivity(intent);
	  finish();
	 }
}
