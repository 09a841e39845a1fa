/*
 * Computes driving routes asynchronously through one RouteSearch created at construction with this
 * instance as its callback. Bus, drive and walk results are forwarded to the listener held by the
 * base stub when that listener implements OnRouteSearchListener, while ride results are not
 * forwarded. Only start issues a request, and it always asks for a drive route.
 */
package com.alsalio.base.view.activity.map.util;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

public class RouteSearchImpl extends UmbraAsynStub implements OnRouteSearchListener{

	private RouteSearch routeSearch;
	public RouteSearchImpl(IUmbraListener listener) {
		super(listener);
		init();
	}
	
	private void init() {
		routeSearch = new RouteSearch(AbsApplication.app);
		routeSearch.setRouteSearchListener(this);
	}

	/**
	 * Builds a drive query from the start/end pair and the pass-through points. An exception while
	 * building or submitting it becomes an onDriveRouteSearched call with a null result and the
	 * AMapException's code, or the SDK unknown-error code otherwise, so callers see errors on the
	 * same path as results.
	 */
	public void start(FromAndTo fromAndTo, List<LatLonPoint> passPoint){
		try {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, passPoint, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		} catch (Exception e) {
			e.printStackTrace();
			onDriveRouteSearched(null, e instanceof AMapException ? ((AMapException) e).getErrorCode()
					: AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
		}
		
	}
	
	/**
	 * Returns null if no listener is held or it does not implement OnRouteSearchListener; each
	 * callback then skips forwarding.
	 */
	private OnRouteSearchListener getRouterSearchListener(){
		IUmbraListener listener = getUmbraListener();
		if (listener != null && listener instanceof OnRouteSearchListener){
			return (OnRouteSearchListener) listener;
		}
		return null;
	}

	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		OnRouteSearchListener listener = getRouterSearchListener();
		if (listener != null){
			listener.onBusRouteSearched(result, rCode);
		}
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		OnRouteSearchListener listener = getRouterSearchListener();
		if (listener != null){
			listener.onDriveRouteSearched(result, rCode);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		OnRouteSearchListener listener = getRouterSearchListener();
		if (listener != null){
			listener.onWalkRouteSearched(result, rCode);
		}
	}



	

	
}
