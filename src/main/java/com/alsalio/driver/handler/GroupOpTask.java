/*
 * AsyncTask that keeps a reference to its GroupOpHandler; its background step does nothing and
 * returns null.
 */
package com.alsalio.driver.handler;

import android.os.AsyncTask;

class GroupOpTask extends AsyncTask<Void, Void, Void> {
	final GroupOpHandler owner;

	GroupOpTask(GroupOpHandler owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
