/*
 * Android activity that Unity runs in: every lifecycle, new-intent, activity-result and
 * permission-result call it gets is passed to one QuickPlatformSDK, always after the
 * UnityPlayerActivity superclass has handled it. Unity's scripts reach that same instance through
 * getPlatformSDK.
 */
package com.solberen.android;

import android.content.Intent;
import android.os.Bundle;

import com.solberen.android.sdk.QuickPlatformSDK;
import com.solberen.android.sdk.UnityPlatformSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: hands every lifecycle call to the platform SDK that Unity's scripts use.
 */
public class BenjieUnityPlayerActivity extends UnityPlayerActivity {

	/**
	 * Created with the activity, so getPlatformSDK never returns null, but in the base class the
	 * SDK learns its activity only in onCreate, and exit() later finishes that one.
	 */
	private final QuickPlatformSDK platformSDK = new QuickPlatformSDK();

	/** Unity's scripts reach the platform SDK through this. */
	public UnityPlatformSDK getPlatformSDK() {
		return platformSDK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platformSDK.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		platformSDK.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		platformSDK.onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformSDK.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformSDK.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platformSDK.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// No activity goes with this call or onActivityResult, so the SDK has to use the one it
		// kept from onCreate.
		platformSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		platformSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		platformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
