// Stand-in for the channel SDK's account service (a sign-in service that can't be had here): login
// waits for whoever plays the channel's user to answer through the login notifier; logout succeeds.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class User {

	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		Log.i(Sdk.TAG, "login: waiting for the channel's user");
	}

	public void logout(Activity activity) {
		Log.i(Sdk.TAG, "logout");
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
		Log.i(Sdk.TAG, "setGameRoleInfo " + role + " isCreate=" + isCreate);
	}
}
