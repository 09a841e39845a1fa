/*
 * Acts only as the receiver for the static execute(Runnable) call in SystemMessageHandler; its own
 * doInBackground does nothing.
 */
package com.alsalio.driver.handler;

import android.os.AsyncTask;

class SystemMessageTask extends AsyncTask<Void, Void, Void>{
	final SystemMessageHandler handler;
	
	SystemMessageTask(SystemMessageHandler handler){
		this.handler = handler;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
