/*
 * Wraps an AMap GeocodeSearch so that geocoding and reverse-geocoding run asynchronously and their
 * results reach the listener held by the UmbraAsynStub base. The constructor creates the search
 * object and registers this instance as its callback, so the query methods can be used right after
 * construction. Each SDK callback looks up the stored listener and passes the result and code on
 * only when that listener also implements OnGeocodeSearchListener.
 */
package com.alsalio.base.view.activity.map.util;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class GeocodeSearchImpl extends UmbraAsynStub implements
		OnGeocodeSearchListener {
	/**
	 * Created once in init and reused for every query, so results from both query methods arrive
	 * at this instance.
	 */
	private GeocodeSearch geocoderSearch;

	public GeocodeSearchImpl(IUmbraListener listener) {
		super(listener);
		init();
	}
	
	private void init() {
		geocoderSearch = new GeocodeSearch(
				AbsApplication.app);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		geocoderSearch.getFromLocationAsyn(query);
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		geocoderSearch.getFromLocationNameAsyn(query);
	}
	
	/**
	 * Returns null when no listener is held or it does not handle geocode callbacks; the callbacks
	 * then drop the result.
	 */
	private OnGeocodeSearchListener getGeocodeListener(){
		IUmbraListener listener = getUmbraListener();
		if (listener != null && listener instanceof OnGeocodeSearchListener){
			return (OnGeocodeSearchListener) listener;
		}
		return null;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		OnGeocodeSearchListener listener = getGeocodeListener();
		if (listener != null){
			listener.onRegeocodeSearched(result, rCode);
		}

		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		OnGeocodeSearchListener listener = getGeocodeListener();
		if (listener != null){
			listener.onGeocodeSearched(result, rCode);
		}
		
	}

}
