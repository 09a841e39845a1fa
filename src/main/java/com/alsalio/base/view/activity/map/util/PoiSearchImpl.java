/*
 * Runs a keyword point-of-interest search within a city and forwards the result to the listener
 * held by the base stub, provided that listener implements OnPoiSearchListener.
 */
package com.alsalio.base.view.activity.map.util;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class PoiSearchImpl extends UmbraAsynStub implements OnPoiSearchListener{
	public PoiSearchImpl(IUmbraListener listener) {
		super(listener);
		init();
	}

	private void init() {
		
	}

	/**
	 * Builds a new query and search object on each call, limited to 10 results per page. If
	 * building or starting the search throws, onPoiSearched is called with a null result and the
	 * exception's error code, or the SDK unknown-error code for non-AMap exceptions, so the
	 * listener gets failures on the same path as results.
	 */
	public void query(String keyword, String city) {
		try {
			PoiSearch.Query query  = new PoiSearch.Query(keyword, "", city);
			query.setPageSize(10);
			PoiSearch search = new PoiSearch(AbsApplication.app, query);
			search.setOnPoiSearchListener(this);
			search.searchPOIAsyn();
		} catch (Exception e) {
			e.printStackTrace();
			onPoiSearched(null, e instanceof AMapException ? ((AMapException) e).getErrorCode()
					: AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
		}
		
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		IUmbraListener listener = getUmbraListener();
		if (listener != null && listener instanceof OnPoiSearchListener){
			OnPoiSearchListener poiListener = (OnPoiSearchListener) listener;
			poiListener.onPoiSearched(result, rCode);
		}
	}

}
