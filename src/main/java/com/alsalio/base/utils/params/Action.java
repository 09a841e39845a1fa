/*
 * Action strings identifying user login and logout events.
 */
package com.alsalio.base.utils.params;

public final class Action {

	public final static String LoginAction = "com.alsalio.android.USER_LOGIN";
	public final static String LogoutAction = "com.alsalio.android.USER_LOGOUT";

}
