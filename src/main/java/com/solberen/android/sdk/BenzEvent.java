/*
 * Wraps the TCAgent analytics calls used by the rest of this SDK layer. init registers the app
 * under a channel name built from the QuickSDK channel type. The log methods send plain events,
 * events with properties, placed orders and paid orders. Each reporting method catches and logs
 * its own exceptions, so an analytics failure does not reach the caller.
 */
package com.solberen.android.sdk;

import android.content.Context;
import android.util.Log;

import com.quicksdk.Extend;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class BenzEvent {
	
	protected static final String TAG = "BenzEvent";
	
	/**
	 * The channel name is "quick_jjbt_" followed by the channel type, so channel type 9 gives
	 * "quick_jjbt_9". If the lookup throws, the bare prefix is used and init still runs. Verbose
	 * SDK logging and uncaught-exception reporting are both switched on.
	 */
	public static void init(Context context) {
		String channelName = "quick_jjbt_";
		try {
			channelName += Extend.getInstance().getChannelType();
			Log.i(TAG, "getThirdChannel:" + channelName);
		} catch (Exception e) {
			Log.e(TAG, "getThirdChannel fail", e);
		}
		TCAgent.LOG_ON = true;
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", channelName);
        TCAgent.setReportUncaughtExceptions(true);
	}
	
	public static void logEvent(Context context, String eventID) {
		try {
			TCAgent.onEvent(context, eventID);
		} catch (Exception e) {
			Log.e(TAG, "onEvent :", e);
		}

	}

	public static void logEvent(Context context, String eventID,
			Map<String, String> mapProperties) {
		try {
			// The event ID is passed twice, as both the event and its label.
			TCAgent.onEvent(context, eventID, eventID,
					mapProperties);
		} catch (Exception e) {
			Log.e(TAG, "onEvent :", e);
		}

	}

	public static void logPlaceOrder(String productName,
			String productId, int quantity, double price, String currency,
			String transactionId, String userId) {
		// The order total and the item price are in hundredths, rounded. For example, price 6.5 gives 650.
		int priceInCents = (int) Math.round(price * 100);
		try {
			Order order = Order.createOrder(transactionId, priceInCents,
					currency).addItem(productId, productName,priceInCents,
					quantity);
			TCAgent.onPlaceOrder(userId, order);
		} catch (Exception e) {
			Log.e(TAG, "logPlaceOrder :", e);
		}
	}

	/**
	 * Builds the same single-item order as logPlaceOrder but reports it as paid, with the payment
	 * type "sdkPay".
	 */
	public static void logPaySuccess(String productName, String productId,
			int quantity, double price, String currency, String transactionId,
			String userId) {
		// Same hundredths conversion as logPlaceOrder: 12.34 gives 1234.
		int priceInCents = (int) Math.round(price * 100);
		try {
			Order order = Order.createOrder(transactionId, priceInCents,
					currency).addItem(productId, productName,priceInCents,
					quantity);
			TCAgent.onOrderPaySucc(userId, "sdkPay", order);
		} catch (Exception e) {
			Log.e(TAG, "logPaySuccess :", e);
		}
	}
}
