/*
 * Bridges the Unity game to the QuickSDK channel SDK. It forwards activity lifecycle, login,
 * logout, payment, exit and role reports to QuickSDK, and records each step as a BenzEvent
 * analytics event. At startup, onCreate shows the splash, sets the orientation and checks
 * permissions. SDK init runs there if both permissions are held, or else in
 * onRequestPermissionsResult, and in both cases only after the notifiers are registered. Notifier
 * callbacks report outcomes back to Unity through the U3d* callbacks. uniPay stores the role ID
 * that payConfirm later uses as the user for pay-success analytics.
 */
package com.solberen.android.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.solberen.android.BenjieUnityPlayerActivity;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPlatformSDK extends UnityPlatformSDK {

	protected final static String TAG = "QuickPlatformSDK";
	/**
	 * Set in onCreate and passed to the QuickSDK calls that need the activity; it is null before
	 * onCreate.
	 */
	private BenjieUnityPlayerActivity activity_;
	/**
	 * Handed to QuickSDK in onCreate before any SDK init can run.
	 */
	boolean isLandscape = true;
	/**
	 * Role ID from the most recent uniPay. It stays empty until the first uniPay, and payConfirm
	 * reports payments under it.
	 */
	protected String roleId = "";
	
	@Override
	public void onCreate(BenjieUnityPlayerActivity activity, Bundle savedInstanceState) {
		activity_ = activity;
		super.onCreate(activity, savedInstanceState);
		
		super.showSplash(activity);
		
		// Set before requestPower because requestPower may init the SDK right away.
		QuickSDK.getInstance().setIsLandScape(isLandscape);
		// 检测设备权限，已授权时初始化SDK
		requestPower();
		BenzEvent.logEvent(contextActivity, "initSDK");
		// Runs after requestPower, so when both permissions are already granted the SDK is
		// initialised before its onCreate.
		Sdk.getInstance().onCreate(activity_);
	}


	/**
	 * Both permissions must be granted to init now. If either is missing, both are requested with
	 * request code 1 and init waits for onRequestPermissionsResult. A permission check that throws
	 * also leads to the request.
	 */
	public void requestPower(){
		try {
			if ((ContextCompat.checkSelfPermission(contextActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
					&&
					(ContextCompat.checkSelfPermission(contextActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
					){
				initQkNotifiers();
				Sdk.getInstance().init(contextActivity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}else{
				ActivityCompat.requestPermissions(contextActivity,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
			}
		}catch (Exception e){
			ActivityCompat.requestPermissions(contextActivity,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		// Any answer inits the SDK, so a denial does not leave login and pay dead; requestCode is not
		// checked. An empty result, a cancelled request, leaves the SDK uninitialised.
		if(grantResults.length > 0) {
			initQkNotifiers();
			Sdk.getInstance().init(contextActivity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		}
	}
	
	/**
	 * Each lifecycle callback runs the base class first, then forwards the same activity to
	 * QuickSDK.
	 */
	@Override
	public void onStart(BenjieUnityPlayerActivity activity) {
		super.onStart(activity);
		Sdk.getInstance().onStart(activity);
	}
	
	@Override
	public void onRestart(BenjieUnityPlayerActivity activity) {
		super.onRestart(activity);
		Sdk.getInstance().onRestart(activity);
	}
	
	@Override
	public void onPause(BenjieUnityPlayerActivity activity) {
		super.onPause(activity);
		Sdk.getInstance().onPause(activity);
	}
	
	@Override
	public void onResume(BenjieUnityPlayerActivity activity) {
		super.onResume(activity);
		Sdk.getInstance().onResume(activity);
	}
	
	@Override
	public void onStop(BenjieUnityPlayerActivity activity) {
		super.onStop(activity);
		Sdk.getInstance().onStop(activity);
	}
	
	@Override
	public void onDestroy(BenjieUnityPlayerActivity activity) {
		super.onDestroy(activity);
		Sdk.getInstance().onDestroy(activity);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QuickSDK gets the stored activity_ rather than any activity passed in here.
		Sdk.getInstance().onActivityResult(activity_, requestCode, resultCode, data);
	}
	
	/**
	 * 初始化登陆等相关回调，返回处理 注意：需要在调用 Sdk
	 *             的init()之前调用此回调，否则，会漏掉重要回调数据
	 */
	private void initQkNotifiers(){
		
		// On init success Unity is told with a null argument; on failure the event is only logged
		// and Unity gets no callback.
		QuickSDK.getInstance().setInitNotifier(
				new InitNotifier() {
					@Override
					public void onSuccess() {
						Log.i(TAG,"初始化成功");
						BenzEvent.logEvent(contextActivity, "initSDKSuccess");
						U3dSDKInitFinishCallback(null);
					}
					@Override
					public void onFailed(String message, String trace) {
						Log.i(TAG,"初始化失败:" + message);
						BenzEvent.logEvent(contextActivity, "initSDKFail");
					}
				}
		).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A null user is ignored entirely, with no analytics and no Unity callback.
				if (userInfo != null) {
					Map<String, String> mapProperties = new HashMap<String, String>();
					mapProperties.put("channel", getThirdChannel());
					mapProperties.put("statue", "loginSuccess");
					mapProperties.put("UserID", userInfo.getUID());
					BenzEvent.logEvent(contextActivity, "loginSuccess", mapProperties);
					Log.i(TAG,
							"登陆成功" + "\n\r" + "UserID:  "
							+ userInfo.getUID() + "\n\r"
							+ "UserName:  " + userInfo.getUserName());
					// The Unity user ID is the channel type, an underscore, then the UID, so
					// channel 9 with UID 1234 gives "9_1234". This differs from the
					// "quick_jjbt_"-prefixed name sent to analytics.
					U3dLoginSuccessCallback(Extend.getInstance().getChannelType() + "_" + userInfo.getUID(), userInfo.getUserName());
				}
			}
			
			@Override
			public void onCancel() {
				Log.i(TAG,"取消登陆");
				Map<String, String> mapProperties = new HashMap<String, String>();
				mapProperties.put("channel", getThirdChannel());
				mapProperties.put("statue", "loginCancle");
				// A cancel is recorded under the same "loginFail" event as a failure and is told
				// apart only by its "statue" value. Unity gets the same fail callback in both
				// cases.
				BenzEvent.logEvent(contextActivity, "loginFail", mapProperties);
				U3dLoginFailCallback();
			}
			
			@Override
			public void onFailed(String message, String trace) {
				Log.i(TAG,"登陆失败:" + message);
				Map<String, String> mapProperties = new HashMap<String, String>();
				mapProperties.put("channel", getThirdChannel());
				mapProperties.put("statue", "loginFail");
				mapProperties.put("message", message);
				mapProperties.put("trace", trace);
				BenzEvent.logEvent(contextActivity, "loginFail", mapProperties);
				U3dLoginFailCallback();
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.i(TAG,"注销成功");
				BenzEvent.logEvent(contextActivity, "logoutSuccess");
				// Only a successful logout reaches Unity; the failure branch below just logs and
				// records analytics.
				U3dLoginOutCallback();
			}
			
			@Override
			public void onFailed(String message, String trace) {
				Log.i(TAG,"注销失败:" + message);
				Map<String, String> mapProperties = new HashMap<String, String>();
				mapProperties.put("channel", getThirdChannel());
				mapProperties.put("statue", "loginFail");
				mapProperties.put("message", message);
				mapProperties.put("trace", trace);
				BenzEvent.logEvent(contextActivity, "logoutFail", mapProperties);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.i(TAG,"切换账号成功" + "\n\r" + "UserID:  "
							+ userInfo.getUID() + "\n\r"
							+ "UserName:  " + userInfo.getUserName());
					// The same channel-prefixed ID as on login.
					U3dLoginSuccessCallback(Extend.getInstance().getChannelType() + "_" + userInfo.getUID(), userInfo.getUserName());
				}
			}
			
			// Failure and cancel both report a login failure to Unity, as plain login does.
			@Override
			public void onFailed(String message, String trace) {
				Log.i(TAG,"切换账号失败:" + message);
				U3dLoginFailCallback();
			}
			
			@Override
			public void onCancel() {
				Log.i(TAG,"取消切换账号");
				U3dLoginFailCallback();
			}
		}).setPayNotifier(new PayNotifier() {
			// Payment outcomes are only logged here, with no Unity callback and no analytics. The
			// only pay-success analytics in this class come from payConfirm.
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
			                      String extrasParams) {
				Log.i(TAG,"支付成功，" + "sdkOrderID:" + sdkOrderID
						+ ",cpOrderID:" + cpOrderID);
			}
			
			@Override
			public void onCancel(String cpOrderID) {
				Log.i(TAG,"支付取消，cpOrderID:" + cpOrderID);
			}
			
			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				Log.i(TAG,"支付失败:" + "pay failed,cpOrderID:" + cpOrderID
						+ ",message:" + message);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Calls the base class exit once QuickSDK confirms the exit.
				exit();
			}
			
			@Override
			public void onFailed(String message, String trace) {
				Log.i(TAG,"退出失败：" + message);
			}
		});
	}
	
	@Override
	public void invokeSDKMethod(int sdkType, String content) {
		super.invokeSDKMethod(sdkType, content);
		// The base handler always runs first. Code 55555 hides the splash, and codes 40001 through
		// 40019 each send one fixed analytics event. Any other code gets only the base handling.
		if (55555 == sdkType) {
			super.hideSplash(this.contextActivity);
		} else if (40001 == sdkType) {
			BenzEvent.logEvent(contextActivity, "unityStartUp");
		} else if (40002 == sdkType) {
			BenzEvent.logEvent(contextActivity, "beforeLogin");
		} else if (40003 == sdkType) {
			BenzEvent.logEvent(contextActivity, "afterLogin");
		} else if (40004 == sdkType) {
			BenzEvent.logEvent(contextActivity, "startGame");
		} else if (40005 == sdkType) {
			BenzEvent.logEvent(contextActivity, "createRolePage");
		} else if (40006 == sdkType) {
			BenzEvent.logEvent(contextActivity, "createRoleSuccess");
		} else if (40007 == sdkType) {
			BenzEvent.logEvent(contextActivity, "inGame");
		} else if (40008 == sdkType) {
			BenzEvent.logEvent(contextActivity, "showUnitySplash");
		} else if (40009 == sdkType) {
			BenzEvent.logEvent(contextActivity, "closeUnitySplash");
		} else if (40010 == sdkType) {
			BenzEvent.logEvent(contextActivity, "playCG");
		} else if (40011 == sdkType) {
			BenzEvent.logEvent(contextActivity, "enterGamePage");
		} else if (40012 == sdkType) {
			BenzEvent.logEvent(contextActivity, "versionCheck");
		} else if (40013 == sdkType) {
			BenzEvent.logEvent(contextActivity, "versionCheckSuccess");
		} else if (40014 == sdkType) {
			BenzEvent.logEvent(contextActivity, "versionCheckFail");
		} else if (40015 == sdkType) {
			BenzEvent.logEvent(contextActivity, "loginServer");
		} else if (40016 == sdkType) {
			BenzEvent.logEvent(contextActivity, "loginServerSuccess");
		} else if (40017 == sdkType) {
			BenzEvent.logEvent(contextActivity, "loginServerFail");
		} else if (40018 == sdkType) {
			BenzEvent.logEvent(contextActivity, "playCGFail");
		} else if (40019 == sdkType) {
			BenzEvent.logEvent(contextActivity, "accountLoginStateAction");
		}
	}

	/**
	 * Records the attempt, then starts QuickSDK login; the result arrives through the
	 * LoginNotifier.
	 */
	@Override
	public void login() {
		Log.d(TAG, "Login");
		BenzEvent.logEvent(contextActivity, "login");
		User.getInstance().login(activity_);
	}

	@Override
	public void logout() {
		// The flag is cleared before QuickSDK logout, so isLogined returns false even if the
		// logout later fails.
		isLogined = false;
		BenzEvent.logEvent(contextActivity, "logout");
		User.getInstance().logout(activity_);
	}


	@Override
	public boolean isLogined() {
		return isLogined;
	}


	/**
	 * Reports a one-unit CNY payment with itemId as both name and ID, under the roleId stored by
	 * the last uniPay. Any exception from reporting is only logged.
	 */
	@Override
	public void payConfirm(String orderId, String itemId, double price,
			String extra) {
		Log.e(TAG, "orderId :" + orderId + "  itemId:" + itemId + "  price:"
				+ price + " extra:" + extra);
		
		try {
			BenzEvent.logPaySuccess(itemId, itemId, 1, price, "CNY",
					orderId, roleId);
		}catch(Exception e1){
			Log.e(TAG, e1.toString());
		}
	}

	@Override
	public void uniPay(String content) {
		
		try {
			
			// Every key below is read with getString or getDouble, so a missing key throws
			// JSONException. That exception is printed, and no payment is started.
			JSONObject dataJSON = parseJson(content);
		
			Log.e(TAG, content);
			String serverId = dataJSON.getString("serverId");
			String serverName = dataJSON.getString("serverName");
			String roleName = dataJSON.getString("roleName");
			// Stored in the field before the remaining keys are read. If a later key such as
			// roleLevel is missing, the role ID is still updated even though no payment is made.
			roleId = dataJSON.getString("roleId");
			String roleLevel = dataJSON.getString("roleLevel");
			// The price is used as given for both the SDK amount and logPlaceOrder.
			double price = dataJSON.getDouble("price");
			String orderNo = dataJSON.getString("orderNo");
			String itemName = dataJSON.getString("itemName");
			String goodId = dataJSON.getString("goodId");
			String roleCTime = dataJSON.getString("roleCTime");
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			// 游戏区服ID
			gameRoleInfo.setServerID(serverId);
			// 游戏区服名称
			gameRoleInfo.setServerName(serverName);
			// 游戏角色名
			gameRoleInfo.setGameRoleName(roleName);
			// 游戏角色ID
			gameRoleInfo.setGameRoleID(roleId);
			// 游戏角色等级
			gameRoleInfo.setGameUserLevel(roleLevel);
			// 当前角色的VIP等级
			gameRoleInfo.setVipLevel("");
			// 当前角色的游戏币
			gameRoleInfo.setGameBalance("");
			// 当前角色所属帮派
			gameRoleInfo.setPartyName("");
			gameRoleInfo.setRoleCreateTime(roleCTime);

			OrderInfo order = new OrderInfo();
			order.setCpOrderID(orderNo);
			order.setGoodsName(itemName);
			// Each payment is for a single item; the price is the order total.
			order.setCount(1);
			order.setAmount(price);
			order.setGoodsID(goodId);
			order.setExtrasParams("");
			// Payment is started before the order is logged, so the place-order event is recorded
			// whatever the payment outcome, which arrives later through the PayNotifier.
			com.quicksdk.Payment.getInstance().pay(activity_, order, gameRoleInfo);
//			支付统计
			BenzEvent.logPlaceOrder(itemName, goodId, 1, price,  "CNY", orderNo, roleId);
//			角色统计
			User.getInstance().setGameRoleInfo(activity_,
					gameRoleInfo, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * isExit is not read. The event is recorded, and the actual exit result arrives through the
	 * ExitNotifier.
	 */
	@Override
	public void confirmExit(int isExit) {

		BenzEvent.logEvent(contextActivity, "exit");

		// If QuickSDK shows its own exit dialog, exit is requested directly. Otherwise this class
		// asks first; the cancel button has no listener and only closes the dialog.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity_);
		} else {
			new AlertDialog.Builder(activity_).setTitle("退出").setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Sdk.getInstance().exit(activity_);
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	@Override
	public void stat(int sdkType, String content) {
		
		// A missing key below throws JSONException, which is printed, and nothing is sent to
		// QuickSDK.
		JSONObject dataJSON = parseJson(content);
		Log.e(TAG, content);
		try {
			String serverId = dataJSON.getString("serverId");
			String serverName = dataJSON.getString("serverName");
			String roleName = dataJSON.getString("roleName");
			// A local variable that hides the field, so stat never changes the role ID used by
			// payConfirm.
			String roleId = dataJSON.getString("roleId");
			String roleLevel = dataJSON.getString("roleLevel");
			String roleCTime = dataJSON.getString("roleCTime");
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			// 游戏区服ID
			gameRoleInfo.setServerID(serverId);
			// 游戏区服名称
			gameRoleInfo.setServerName(serverName);
			// 游戏角色名
			gameRoleInfo.setGameRoleName(roleName);
			// 游戏角色ID
			gameRoleInfo.setGameRoleID(roleId);
			// 游戏角色等级
			gameRoleInfo.setGameUserLevel(roleLevel);
			// 当前角色的VIP等级
			gameRoleInfo.setVipLevel("");
			// 当前角色的游戏币
			gameRoleInfo.setGameBalance("");
			// 当前角色所属帮派
			gameRoleInfo.setPartyName("");
			gameRoleInfo.setRoleCreateTime(roleCTime);
			// 当前角色所在帮派ID
			gameRoleInfo.setPartyId("");
			// 当前角色的性别
			gameRoleInfo.setGameRoleGender("");
			// 当前角色的战力
			gameRoleInfo.setGameRolePower("");
			// 当前角色帮派职位ID
			gameRoleInfo.setPartyRoleId("");
			// 当前角色帮派职位名称
			gameRoleInfo.setPartyRoleName("");
			// 当前角色职业ID
			gameRoleInfo.setProfessionId("");
			// 当前角色职业名称
			gameRoleInfo.setProfession("");

			gameRoleInfo.setFriendlist("无");
			try {
				// Codes 20001 and 20003 send the role with the flag false, and 20002 sends it with
				// true. Any other code builds the role info but sends nothing.
				if (20001 == sdkType) {
	
					User.getInstance().setGameRoleInfo(activity_,
							gameRoleInfo, false);
					Log.e(TAG, "SDK_TYPE_STAT_LOGIN_SERVER");
				} else if (20002 == sdkType) {
					User.getInstance().setGameRoleInfo(activity_,
							gameRoleInfo, true);
					Log.e(TAG, "SDK_TYPE_STAT_CREATE_ROLE");
				} else if (20003 == sdkType) {
					User.getInstance().setGameRoleInfo(activity_,
							gameRoleInfo, false);
					Log.e(TAG, "SDK_TYPE_STAT_ROLE_LEVELUP");
				}
			} catch (Exception e1) {
				// A QuickSDK failure is logged and not rethrown.
				Log.e(TAG, e1.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public String getThirdChannel() {
		String channelName = "quick_jjbt_";
		try {
			channelName += Extend.getInstance().getChannelType();
			Log.i(TAG, "getThirdChannel:" + channelName);
		} catch (Exception e) {
			Log.e(TAG, "getThirdChannel fail", e);
		}
		return channelName;
	}
}
