// Stand-in for the analytics SDK (a service that can't be had here): each call writes one Logcat
// line (tag "TCAgent") with its arguments.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

	public static boolean LOG_ON;

	public static void init(Context context, String appId, String channel) {
		Log.i("TCAgent", "init " + appId + " channel=" + channel);
	}

	public static void setReportUncaughtExceptions(boolean report) {
		Log.i("TCAgent", "setReportUncaughtExceptions " + report);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i("TCAgent", "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, String> properties) {
		Log.i("TCAgent", "onEvent " + eventId + " label=" + label + " " + properties);
	}

	public static void onPlaceOrder(String accountId, Order order) {
		Log.i("TCAgent", "onPlaceOrder account=" + accountId + " " + order);
	}

	public static void onOrderPaySucc(String accountId, String payType, Order order) {
		Log.i("TCAgent", "onOrderPaySucc account=" + accountId + " " + payType + " " + order);
	}
}
