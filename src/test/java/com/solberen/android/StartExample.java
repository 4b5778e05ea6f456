/*
 * One scripted run of the app under Robolectric that prints a line at each step instead of
 * asserting. The application starts, the splash hands over to the game, and the user grants the
 * permissions. Unity's calls and the channel user's login then drive the SDK through login, the
 * role report, payment, splash removal and exit.
 */
package com.solberen.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.solberen.android.sdk.QuickSplashActivity;
import com.solberen.android.sdk.UnityPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app as Android would and plays Unity's part and the channel user's. Run it
 * with the README's start command, which prints every Logcat line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("== application: " + app.getClass().getName());
		QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("== splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
		// Built from the Intent the splash started, as Android would launch it.
		BenjieUnityPlayerActivity game = Robolectric.buildActivity(BenjieUnityPlayerActivity.class, next).setup().get();

		String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
		System.out.println("== the user grants " + String.join(", ", asked));
		// Grants exactly what the game asked for, then delivers the answer with request code 1,
		// the code the game's request used, so init runs.
		shadowOf(app).grantPermissions(asked);
		game.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });

		UnityPlatformSDK sdk = game.getPlatformSDK();
		sdk.invokeSDKMethod(40001, "");
		sdk.login();
		// Plays the channel user: login() only waits, and this success sets isLogined.
		QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("1001", "player1"));
		System.out.println("== isLogined: " + sdk.isLogined());
		// Role fields without braces, wrapped for stat and extended with order keys for uniPay.
		String role = "\"serverId\":\"1\",\"serverName\":\"S1\",\"roleName\":\"Hero\",\"roleId\":\"r42\",\"roleLevel\":\"1\",\"roleCTime\":\"1700000000\"";
		sdk.stat(20002, "{" + role + "}");
		sdk.uniPay("{" + role + ",\"price\":6.9,\"orderNo\":\"o1\",\"itemName\":\"Gems\",\"goodId\":\"g1\"}");
		sdk.payConfirm("o1", "g1", 6.5, "");
		sdk.invokeSDKMethod(55555, "");
		sdk.confirmExit(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the game is finishing before the last line
		// prints.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== game finishing: " + game.isFinishing());
	}
}
