/*
 * An AsyncTask subclass whose background step does nothing and returns null.
 */
package com.alsalio.base.utils;

import android.os.AsyncTask;

class AnrLoadTask extends AsyncTask<Void, Void, Void>{

	@Override
	protected Void doInBackground(Void... params) {
		
		return null;
	}

}
