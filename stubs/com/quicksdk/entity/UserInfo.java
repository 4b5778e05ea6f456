// Stand-in for the channel SDK's signed-in user, made by whoever plays the channel.
package com.quicksdk.entity;

public class UserInfo {

	private final String uid;
	private final String userName;

	public UserInfo(String uid, String userName) {
		this.uid = uid;
		this.userName = userName;
	}

	public String getUID() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
}
