/*
 * Runnable base that stores a caller-supplied context object for subclasses.
 */
package com.alsalio.base.http.task;

public abstract class HandelTask<T> implements Runnable {

	protected T mContext;
	
	public HandelTask(T paramT){
		mContext=paramT;
	}
	
	@Override
	public abstract void run();

}
