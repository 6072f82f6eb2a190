/*
 * Native hooks through which Java reports Facebook login, invite and page-like outcomes to the
 * game and passes it the user's id and names.
 */
package com.drasano.macau.facebook;

/**
 * Calls into the native game (libmacau); implemented in C++.
 */
public class JavaFacebook2CppJni {
	public static native void fbLoginLoading();
	public static native void fbLoginCompleted(String accessToken);
	public static native void fbInviteFriendCompleted();
	public static native void fbInviteFriendFailed();
	public static native void fbCheckPageLikesCompleted();
	public static native void fbCheckPageLikesFailed();
	public static native void updateUserID(String id);
	public static native void updateUserName(String name);
	public static native void updateFirstName(String firstName);
	public static native void updateLastName(String lastName);
}
