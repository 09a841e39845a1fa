/*
 * Only receives the static execute(Runnable) call in UserStateHandler; its own doInBackground does
 * nothing.
 */
package com.alsalio.driver.handler;

import android.os.AsyncTask;

class UserStateTask extends AsyncTask<Void, Void, Void>{

	final UserStateHandler handler;
	
	UserStateTask(UserStateHandler handler){
		this.handler = handler;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		return null;
	}
}
