/*
 * Abstract base for handlers of Android Message objects; each handler carries an integer id that
 * is fixed at construction and exposed through getId.
 */
package com.alsalio.driver.handler;

import android.os.Message;

import com.alsalio.base.utils.broadcast.MessageHandler;

public abstract class AppMessageHandler implements MessageHandler<Message>{
	private int id;
	
	public AppMessageHandler(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	@Override
	public abstract void handel(Message message);
}
