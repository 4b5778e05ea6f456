// Stand-in for the channel SDK's channel info: the channel type comes from the system property
// quicksdk.channelType, and reading it throws while that is unset or not a number.
package com.quicksdk;

public class Extend {

	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return Integer.parseInt(System.getProperty("quicksdk.channelType"));
	}
}
