/*
 * AsyncTask that keeps a reference to its NoticeHandler; its background step does nothing and
 * returns null.
 */
package com.alsalio.driver.handler;

import android.os.AsyncTask;

class NoticeTask extends AsyncTask<Void, Void, Void> {
	final NoticeHandler owner;

	NoticeTask(NoticeHandler owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
