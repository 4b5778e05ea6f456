package com.solberen.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform SDK that Unity's scripts call. It keeps the game activity, answers Unity through
 * UnityPlayer.UnitySendMessage, and leaves the channel's calls to its subclass.
 */
public abstract class UnityPlatformSDK {

	protected final static String TAG = "UnityPlatformSDK";
	/** The Unity game object that receives the callbacks. */
	protected final static String UNITY_OBJECT = "PlatformSDK";

	protected Activity contextActivity;
	protected boolean isLogined = false;
	private View splashView;

	public void onCreate(BenjieUnityPlayerActivity activity, Bundle savedInstanceState) {
		contextActivity = activity;
	}

	public void onStart(BenjieUnityPlayerActivity activity) {
	}

	public void onRestart(BenjieUnityPlayerActivity activity) {
	}

	public void onPause(BenjieUnityPlayerActivity activity) {
	}

	public void onResume(BenjieUnityPlayerActivity activity) {
	}

	public void onStop(BenjieUnityPlayerActivity activity) {
	}

	public void onDestroy(BenjieUnityPlayerActivity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void invokeSDKMethod(int sdkType, String content) {
		Log.d(TAG, "invokeSDKMethod " + sdkType + " " + content);
	}

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void login();

	public abstract void logout();

	public abstract boolean isLogined();

	public abstract void payConfirm(String orderId, String itemId, double price, String extra);

	public abstract void uniPay(String content);

	public abstract void confirmExit(int isExit);

	public abstract void stat(int sdkType, String content);

	public abstract String getThirdChannel();

	/** Covers the game with a plain full-screen view until hideSplash. */
	public void showSplash(Activity activity) {
		splashView = new View(activity);
		splashView.setBackgroundColor(Color.WHITE);
		activity.addContentView(splashView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Unity calls from its own thread, so the view is removed on the UI thread. */
	public void hideSplash(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (splashView != null && splashView.getParent() != null) {
					((ViewGroup) splashView.getParent()).removeView(splashView);
					Log.d(TAG, "splash removed");
				}
			}
		});
	}

	public void U3dSDKInitFinishCallback(String message) {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "U3dSDKInitFinishCallback", message);
	}

	public void U3dLoginSuccessCallback(String uid, String userName) {
		isLogined = true;
		Map<String, String> user = new HashMap<String, String>();
		user.put("uid", uid);
		user.put("userName", userName);
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "U3dLoginSuccessCallback", new JSONObject(user).toString());
	}

	public void U3dLoginFailCallback() {
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "U3dLoginFailCallback", "");
	}

	public void U3dLoginOutCallback() {
		isLogined = false;
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "U3dLoginOutCallback", "");
	}

	/** Ends the game. */
	public void exit() {
		contextActivity.finish();
	}

	/** Text that is not JSON gives an empty object, so each key lookup throws JSONException. */
	protected JSONObject parseJson(String content) {
		try {
			return new JSONObject(content);
		} catch (JSONException e) {
			Log.e(TAG, "parseJson fail: " + content, e);
			return new JSONObject();
		}
	}
}
