/*
 * Builds server addresses from the base URLs held by AbsApplication.app, through one lazily
 * created shared instance.
 */
package com.alsalio.base.http;

import com.alsalio.base.view.AbsApplication;

public class HessianUrlManager {

	private static HessianUrlManager singleton;

	/**
	 * The class lock is taken only while the instance is still null; later calls return it without
	 * locking.
	 */
	public static HessianUrlManager getInstance() {
		if (singleton == null) {
			synchronized (HessianUrlManager.class) {
				if (singleton == null) {
					singleton = new HessianUrlManager();
				}
			}
		}
		return singleton;
	}

    /**
     * partner is appended with no separator, so any slash must come from the base or the argument.
     */
    public String getH5BaseUrl(String partner) {
		return AbsApplication.app.getH5BaseUrl()+partner;
	}

	private String getHttpUrl() {
		return AbsApplication.app.getHttpBaseUrl() + "/odin/servlet/gate/";
	}


	public String getSingleUrl() {
		return getHttpUrl() + "single";
	}
}
