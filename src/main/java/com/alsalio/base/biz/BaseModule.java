/*
 * Four lifecycle hooks a module implements; BizLayer forwards foreground, login and logout events
 * to them.
 */
package com.alsalio.base.biz;

public abstract class BaseModule {
	public abstract void becomeActive();
	public abstract void becomeUnActive();
	public abstract void becomeLogin();
	public abstract void becomLoginOut();
}
