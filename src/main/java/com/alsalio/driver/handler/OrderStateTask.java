/*
 * Serves only as the receiver for the static execute(Runnable) call in OrderStateHandler; its
 * doInBackground does nothing.
 */
package com.alsalio.driver.handler;

import android.os.AsyncTask;

class OrderStateTask extends AsyncTask<Void, Void, Void>{

	final OrderStateHandler handler;
	
	OrderStateTask(OrderStateHandler handler) {
		this.handler = handler;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		return null;
	}
}
