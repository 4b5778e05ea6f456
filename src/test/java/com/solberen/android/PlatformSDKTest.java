/*
 * Robolectric tests of the platform SDK behind the game activity: each test builds the activity
 * through startGame, plays the channel by calling the notifiers the code registered on the
 * QuickSDK singleton, and compares Logcat lines under the tags QuickSDK, TCAgent, Unity and
 * QuickPlatformSDK. The channel type is the quicksdk.channelType property, set to 24 for the whole
 * class, which gives quick_jjbt_24 and the 24_ uid prefix.
 */
package com.solberen.android;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.solberen.android.sdk.BenzEvent;
import com.solberen.android.sdk.QuickApplication;
import com.solberen.android.sdk.QuickSplashActivity;
import com.solberen.android.sdk.UnityPlatformSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

	private static final String[] PERMISSIONS = { READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE };
	/**
	 * Left without its closing brace so ORDER can append order keys and the brace, and the stat
	 * test appends just the brace.
	 */
	private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleName\":\"Hero\",\"roleId\":\"r42\",\"roleLevel\":\"3\",\"roleCTime\":\"1700000000\"";
	/**
	 * The price 6.9 is expected in analytics as 690 hundredths.
	 */
	private static final String ORDER = ROLE + ",\"price\":6.9,\"orderNo\":\"o1\",\"itemName\":\"Gems\",\"goodId\":\"g1\"}";

	private ActivityController<BenjieUnityPlayerActivity> controller;
	private BenjieUnityPlayerActivity game;
	private UnityPlatformSDK sdk;

	@BeforeClass
	public static void setChannelType() {
		// The Extend stub parses this on every read, so it must be set before any activity starts;
		// the fallback test restores it by calling this.
		System.setProperty("quicksdk.channelType", "24");
	}

	@After
	public void resetChannelExitDialog() {
		// The QuickSDK singleton outlives a test, so its exit-dialog flag is switched off again
		// before the next one.
		QuickSDK.getInstance().setShowExitDialog(false);
	}

	/**
	 * With granted true both permissions are held before setup() creates and resumes the activity;
	 * with false the activity must ask for them first.
	 */
	private void startGame(boolean granted) {
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		}
		controller = Robolectric.buildActivity(BenjieUnityPlayerActivity.class).setup();
		game = controller.get();
		sdk = game.getPlatformSDK();
	}

	/**
	 * Joins the tag's messages, each ending in a newline, for exact comparison; ShadowLog.clear()
	 * drops earlier lines, and a tag with no lines gives an empty string.
	 */
	private static String log(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.append(item.msg).append('\n');
		}
		return lines.toString();
	}

	private void clickExitDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void appStartsAnalyticsUnderTheChannel() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof QuickApplication);
		assertTrue(log("TCAgent").startsWith("init YOUR_TALKINGDATA_APP_ID channel=quick_jjbt_24\n"));
	}

	@Test
	public void splashStartsTheGameAndFinishes() {
		QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BenjieUnityPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameStartWithPermissionsInitsTheChannelAndTellsUnity() {
		startGame(true);
		assertTrue(QuickSDK.getInstance().isLandScape());
		// The single child of the content frame is what event code 55555 later removes.
		assertEquals(1, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
		assertTrue(log("QuickSDK").contains("init YOUR_PRODUCT_CODE\n"));
		assertTrue(log("TCAgent").contains("onEvent initSDKSuccess\n"));
		assertEquals("PlatformSDK.U3dSDKInitFinishCallback(null)\n", log("Unity"));
	}

	@Test
	public void withoutPermissionsBothAreRequestedAndAnyAnswerInits() {
		startGame(false);
		PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		assertArrayEquals(PERMISSIONS, request.requestedPermissions);
		// An empty result array, as Android gives when the request is interrupted, must not start
		// init; any non-empty answer, even two denials, must.
		game.onRequestPermissionsResult(1, PERMISSIONS, new int[0]);
		assertFalse(log("QuickSDK").contains("init"));
		game.onRequestPermissionsResult(1, PERMISSIONS, new int[] { PERMISSION_DENIED, PERMISSION_DENIED });
		assertTrue(log("QuickSDK").contains("init YOUR_PRODUCT_CODE\n"));
		assertTrue(log("Unity").contains("U3dSDKInitFinishCallback"));
	}

	@Test
	public void initFailureIsOnlyCountedByAnalytics() {
		startGame(true);
		ShadowLog.clear();
		QuickSDK.getInstance().getInitNotifier().onFailed("down", "");
		assertEquals("onEvent initSDKFail\n", log("TCAgent"));
		assertEquals("", log("Unity"));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		startGame(true);
		controller.pause().stop().restart().resume().newIntent(new Intent());
		game.onActivityResult(7, 0, null);
		controller.pause().stop().destroy();
		// The init line is cut out because its place depends on the permission path; onRestart
		// comes before onStart, onNewIntent follows onResume with no pause, and a null result
		// Intent still logs its codes.
		assertEquals("onCreate\nonStart\nonResume\nonPause\nonStop\nonRestart\nonStart\nonResume\n"
				+ "onNewIntent Intent {  }\nonActivityResult 7 0\nonPause\nonStop\nonDestroy\n",
				log("QuickSDK").replace("init YOUR_PRODUCT_CODE\n", ""));
	}

	@Test
	public void loginSuccessTellsUnityTheChannelUid() {
		startGame(true);
		sdk.login();
		// login() only starts the channel's login; the flag waits for the notifier's success.
		assertFalse(sdk.isLogined());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("1001", "ann"));
		assertTrue(sdk.isLogined());
		// Unity's uid joins channel type and channel uid, so 24 and 1001 give 24_1001, while
		// analytics gets the bare 1001.
		assertTrue(log("Unity").endsWith("PlatformSDK.U3dLoginSuccessCallback({\"uid\":\"24_1001\",\"userName\":\"ann\"})\n"));
		assertTrue(log("TCAgent").endsWith("onEvent loginSuccess label=loginSuccess {UserID=1001, channel=quick_jjbt_24, statue=loginSuccess}\n"));
	}

	@Test
	public void loginCancelAndFailureTellUnityAndANullUserNothing() {
		startGame(true);
		LoginNotifier channel = QuickSDK.getInstance().getLoginNotifier();
		ShadowLog.clear();
		channel.onSuccess(null);
		assertEquals("", log("Unity") + log("TCAgent"));
		channel.onCancel();
		channel.onFailed("bad password", "t");
		String analytics = log("TCAgent");
		assertTrue(analytics.startsWith("onEvent loginFail label=loginFail {channel=quick_jjbt_24, statue=loginCancle}\n"
				+ "onEvent loginFail label=loginFail {"));
		// For the failure entry only its keys are checked, not their order.
		assertTrue(analytics.contains("statue=loginFail") && analytics.contains("message=bad password"));
		assertEquals("PlatformSDK.U3dLoginFailCallback()\nPlatformSDK.U3dLoginFailCallback()\n", log("Unity"));
		assertFalse(sdk.isLogined());
	}

	@Test
	public void logoutTellsUnity() {
		startGame(true);
		QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("1001", "ann"));
		// The User stub answers logout with the notifier's success at once, so the flag and the
		// callback are set when logout returns.
		sdk.logout();
		assertFalse(sdk.isLogined());
		assertTrue(log("Unity").endsWith("PlatformSDK.U3dLoginOutCallback()\n"));
	}

	@Test
	public void failedLogoutStillClearsLoginAndIsCountedByAnalytics() {
		startGame(true);
		QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("1001", "ann"));
		final LogoutNotifier project = QuickSDK.getInstance().getLogoutNotifier();
		// Wraps the registered notifier so that the User stub's logout success reaches it as a
		// failure.
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				project.onFailed("busy", "t");
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		});
		sdk.logout();
		assertFalse(sdk.isLogined());
		String analytics = log("TCAgent");
		assertTrue(analytics.contains("onEvent logoutFail label=logoutFail {") && analytics.contains("message=busy"));
		// A failed logout still clears isLogined but tells Unity nothing.
		assertFalse(log("Unity").contains("U3dLoginOutCallback"));
	}

	@Test
	public void switchAccountSendsTheChannelUidAndCancelALoginFailure() {
		startGame(true);
		SwitchAccountNotifier channel = QuickSDK.getInstance().getSwitchAccountNotifier();
		ShadowLog.clear();
		channel.onSuccess(new UserInfo("1002", "bob"));
		channel.onCancel();
		// A switch is sent as a login success with the 24_ uid prefix, and its cancel as a login
		// failure.
		assertEquals("PlatformSDK.U3dLoginSuccessCallback({\"uid\":\"24_1002\",\"userName\":\"bob\"})\n"
				+ "PlatformSDK.U3dLoginFailCallback()\n", log("Unity"));
	}

	@Test
	public void uniPayPaysThePriceAndLogsTheResults() {
		startGame(true);
		ShadowLog.clear();
		sdk.uniPay(ORDER);
		String channel = log("QuickSDK");
		assertTrue(channel.startsWith("pay {cpOrderID=o1, goodsName=Gems, count=1, amount=6.9, goodsID=g1, extrasParams=} role {serverID=1,"));
		assertTrue(channel.endsWith("roleCreateTime=1700000000} isCreate=false\n"));
		// Analytics gets 6.9 as 690 hundredths for both the total and the item price, with roleId
		// r42 as the account, while the channel order keeps 6.9.
		assertEquals("onPlaceOrder account=r42 order o1 total=690 CNY item g1 Gems price=690 x1\n", log("TCAgent"));
		// The Payment stub has already answered unpaid; this plays a later success so that both
		// result lines appear.
		QuickSDK.getInstance().getPayNotifier().onSuccess("s1", "o1", "");
		String results = log("QuickPlatformSDK");
		assertTrue(results.contains("pay failed,cpOrderID:o1,message:unpaid\n"));
		assertTrue(results.endsWith("sdkOrderID:s1,cpOrderID:o1\n"));
	}

	@Test
	public void uniPayWithAMissingKeyPaysNothing() {
		startGame(true);
		ShadowLog.clear();
		// With goodId renamed, one key lookup fails and the order reaches neither the channel nor
		// analytics.
		sdk.uniPay(ORDER.replace("goodId", "good"));
		assertEquals("", log("QuickSDK") + log("TCAgent"));
	}

	@Test
	public void payConfirmReportsHundredthsWithTheRoleOfTheLastUniPay() {
		startGame(true);
		ShadowLog.clear();
		// With no uniPay yet, the account is empty; after one, it is that order's roleId r42. The
		// price 6.5 goes out as 650, and the item id also stands as its name.
		sdk.payConfirm("o0", "g1", 6.5, "");
		sdk.uniPay(ORDER);
		sdk.payConfirm("o1", "g1", 6.5, "");
		String analytics = log("TCAgent");
		assertTrue(analytics.startsWith("onOrderPaySucc account= sdkPay order o0 total=650 CNY item g1 g1 price=650 x1\n"));
		assertTrue(analytics.endsWith("onOrderPaySucc account=r42 sdkPay order o1 total=650 CNY item g1 g1 price=650 x1\n"));
	}

	@Test
	public void statSendsTheRoleFlaggedByItsCode() {
		startGame(true);
		ShadowLog.clear();
		for (int code : new int[] { 20001, 20002, 20003, 20004 }) {
			sdk.stat(code, ROLE + "}");
		}
		// Role fields the JSON lacks, such as the party and profession ones, go out as empty
		// strings.
		assertTrue(log("QuickSDK").contains("partyId=, gameRoleGender=, gameRolePower=, partyRoleId=, partyRoleName=, professionId=, profession=,"));
		sdk.stat(20002, "not json");
		sdk.stat(20002, ROLE.replace("roleCTime", "time") + "}");
		// Stripping each role map leaves only the isCreate flags, so this fixes how many of the
		// six stat calls reach the channel and that only one has isCreate true; the regex assumes
		// a role map holds no closing brace.
		assertEquals("isCreate=false\nisCreate=true\nisCreate=false\n",
				log("QuickSDK").replaceAll("setGameRoleInfo \\{[^}]*\\} ", ""));
	}

	@Test
	public void unityEventCodesLogEventsAndHideTheSplash() {
		startGame(true);
		sdk.invokeSDKMethod(40007, "");
		assertTrue(log("TCAgent").endsWith("onEvent inGame\n"));
		sdk.invokeSDKMethod(55555, "");
		// No idle is needed: runOnUiThread runs its action at once when called on the main thread,
		// which is where the test runs.
		assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void localExitDialogExitsOnlyOnItsPositiveButton() {
		startGame(true);
		sdk.confirmExit(0);
		// Without a channel exit dialog, confirmExit opens a local one, and its negative button
		// leaves the game running.
		clickExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		sdk.confirmExit(0);
		clickExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void channelExitDialogExitsAtOnce() {
		QuickSDK.getInstance().setShowExitDialog(true);
		startGame(true);
		sdk.confirmExit(0);
		// With the channel's own dialog, no local dialog appears and the game finishes at once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.isFinishing());
	}

	@Test
	public void channelNameFallsBackToThePrefixWhileTheTypeIsUnset() {
		startGame(true);
		// Cleared after startGame so that init still succeeds; the Extend stub then throws on
		// read, and the expected bare prefix shows that the name falls back.
		System.clearProperty("quicksdk.channelType");
		try {
			assertEquals("quick_jjbt_", sdk.getThirdChannel());
			BenzEvent.init(game);
			assertTrue(log("TCAgent").contains("init YOUR_TALKINGDATA_APP_ID channel=quick_jjbt_\n"));
		} finally {
			setChannelType();
		}
	}
}
