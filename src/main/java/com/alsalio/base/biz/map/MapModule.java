/*
 * Map helpers built on the AMap services: route distance between ordered points, reverse
 * geocoding, keyword POI search and an address-book upload request. Each call builds a query and
 * hands it, with the caller's listener, to a helper (RouteSearchImpl, GeocodeSearchImpl,
 * PoiSearchImpl) or to TMSAsynModelmpl, then returns. Results reach the caller only through that
 * listener. The four route methods differ mainly in the element type they take and how coordinates
 * are read from it. Login and logout just log; the other hooks are empty.
 */
package com.alsalio.base.biz.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.RouteSearch;
import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.UploadABDTO;
import com.alsalio.base.http.request.UploadAddressBook;
import com.alsalio.base.http.service.order.bean.LocationInfo;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.activity.map.util.GeocodeSearchImpl;
import com.alsalio.base.view.activity.map.util.PoiSearchImpl;
import com.alsalio.base.view.activity.map.util.RouteSearchImpl;
import com.alsalio.base.view.fragment.BaseFragment;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.ArrayList;
import java.util.List;

public class MapModule extends BaseModule {

    private static final String TAG = "MapModule";

    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
	public void becomeLogin() {
		// Login and logout only write a log line; this module holds no per-user state to reset.
		LogManager.getInstance().println(TAG, "用户登录");
		
	}

	@Override
	public void becomLoginOut() {
		LogManager.getInstance().println(TAG, "用户登出");
		
	}
	
	/**
	 * 计算地址间的距离公里
	 * @param addresses
	 * @param iUmbraListener
	 */
	public void calculateDistaceByAddress(List<AddressEntity> addresses, BaseActivityNoTitle iUmbraListener){
		// Null and short lists are treated alike: with fewer than two addresses nothing is
		// searched and the listener is never called.
		int addressLength = addresses == null ? 0 : addresses.size();
		if(addressLength < 2) return;
		
		// The first and last entries become origin and destination; for example, four addresses
		// give origin index 0, destination index 3, and indexes 1 and 2 as waypoints in list
		// order.
		AddressEntity start = addresses.get(0);
		AddressEntity end   = addresses.get(addressLength - 1);

		// Coordinates come from each address's nested location entity, read as lat then lng.
		KDLocationEntity startLoction = start.getLocation();
		KDLocationEntity endLocation  = end.getLocation();
		
		LatLonPoint startPoint = new LatLonPoint(startLoction.lat, startLoction.lng);
		LatLonPoint endPoint   = new LatLonPoint(endLocation.lat, endLocation.lng);
		
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		
		// Stays null for exactly two points, so the route has no waypoints rather than an empty
		// list.
		List<LatLonPoint> pointList = null;
		if(addressLength > 2){
			pointList = new ArrayList<LatLonPoint>();
			for(int i = 1; i < addressLength - 1; i++){
				AddressEntity addressEntity = addresses.get(i);
				KDLocationEntity addressLoction = addressEntity.getLocation();
				pointList.add(new LatLonPoint(addressLoction.lat, addressLoction.lng));
			}
		}
		
		RouteSearchImpl routeSearch = new RouteSearchImpl(iUmbraListener);
		routeSearch.start(fromAndTo , pointList);
	}
	
	
	/**
	 * 计算地址间的距离公里
	 * @param locations
	 * @param iUmbraListener
	 */
	public void calculateDistaceByLocEntry(List<KDLocationEntity> locations, IUmbraListener iUmbraListener){
		// Same rule as the address variant: fewer than two entries, including null, returns
		// without a search.
		int locationLength = locations == null ? 0 : locations.size();
		if(locationLength < 2) return;
		
		KDLocationEntity start = locations.get(0);
		KDLocationEntity end   = locations.get(locationLength - 1);
		
		LatLonPoint startPoint = new LatLonPoint(start.lat, start.lng);
		LatLonPoint endPoint   = new LatLonPoint(end.lat, end.lng);
		
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		
		List<LatLonPoint> pointList = null;
		if(locationLength > 2){
			pointList = new ArrayList<LatLonPoint>();
			for(int i = 1; i < locationLength - 1; i++){
				KDLocationEntity addressEntity = locations.get(i);
				pointList.add(new LatLonPoint(addressEntity.lat, addressEntity.lng));
			}
		}

		RouteSearchImpl routeSearch = new RouteSearchImpl(iUmbraListener);
		routeSearch.start(fromAndTo , pointList);
	}

	/**
	 * 计算地址间的距离公里
	 * @param locations
	 * @param iUmbraListener
	 */
	public void calculateDistaceByLocEntry1(List<LocationInfo> locations, IUmbraListener iUmbraListener){
		// Same origin, destination and waypoint split as above, reading lat and lng straight from
		// LocationInfo.
		int locationLength = locations == null ? 0 : locations.size();
		if(locationLength < 2) return;

		LocationInfo start = locations.get(0);
		LocationInfo end   = locations.get(locationLength - 1);

		LatLonPoint startPoint = new LatLonPoint(start.lat, start.lng);
		LatLonPoint endPoint   = new LatLonPoint(end.lat, end.lng);

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

		List<LatLonPoint> pointList = null;
		if(locationLength > 2){
			pointList = new ArrayList<LatLonPoint>();
			for(int i = 1; i < locationLength - 1; i++){
				LocationInfo addressEntity = locations.get(i);
				pointList.add(new LatLonPoint(addressEntity.lat, addressEntity.lng));
			}
		}

		RouteSearchImpl routeSearch = new RouteSearchImpl(iUmbraListener);
		routeSearch.start(fromAndTo , pointList);
	}

	/**
	 * 计算地址间的距离公里
	 * @param locations
	 * @param iUmbraListener
	 */
	public void calculateDistaceByKDLatlngEntry(List<KDLocationEntity> locations, IUmbraListener iUmbraListener){
		// Identical in steps to calculateDistaceByLocEntry for the same element type; both pass
		// the listener to RouteSearchImpl.
		int locationLength = locations == null ? 0 : locations.size();
		if(locationLength < 2) return;

		KDLocationEntity start = locations.get(0);
		KDLocationEntity end   = locations.get(locationLength - 1);

		LatLonPoint startPoint = new LatLonPoint(start.lat, start.lng);
		LatLonPoint endPoint   = new LatLonPoint(end.lat, end.lng);

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

		List<LatLonPoint> pointList = null;
		if(locationLength > 2){
			pointList = new ArrayList<LatLonPoint>();
			for(int i = 1; i < locationLength - 1; i++){
				KDLocationEntity addressEntity = locations.get(i);
				pointList.add(new LatLonPoint(addressEntity.lat, addressEntity.lng));
			}
		}
		RouteSearchImpl routeSearch = new RouteSearchImpl(iUmbraListener);
		routeSearch.start(fromAndTo , pointList);
	}
	/**
	 * 逆地址解析
	 * @param latLonPoint
	 * @param distance
	 * @param iUmbraListener
	 */
	public void getFromLocationAsyn(LatLonPoint latLonPoint, float distance, BaseActivityNoTitle iUmbraListener){
		// distance is the search radius around the point, and "autonavi" names the point's
		// coordinate type for the AMap query.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, distance, "autonavi");
		new GeocodeSearchImpl(iUmbraListener).getFromLocationAsyn(regeocodeQuery);
	}
	/**
	 * 逆地址解析
	 * @param latLonPoint
	 * @param distance
	 * @param iUmbraListener
	 */
	public void getFromLocationAsyn(LatLonPoint latLonPoint, float distance, BaseFragment iUmbraListener){
		// Same query as the activity overload; only the listener type handed to GeocodeSearchImpl
		// differs.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, distance, "autonavi");
		new GeocodeSearchImpl(iUmbraListener).getFromLocationAsyn(regeocodeQuery);
	}
	
	public void searchPoi(String keyWord, String code, IUmbraListener<Object> iUmbraListener){
	    // keyWord and code are passed unchanged to a PoiSearchImpl built around the listener.
	    new PoiSearchImpl(iUmbraListener).query(keyWord, code);
	}

	/**
	 * 上传通讯录
	 * @param mobile
	 * @param address
	 * @param iUmbraListener
	 * @param requestCode
	 */
	public static void uploadAddressBook(String mobile, String address, double lat, double lng,
										 IUmbraListener<Object> iUmbraListener, int requestCode){
		// Static, so it works without a BizLayer instance; the mobile argument is stored as
		// memberUid.
		UploadAddressBook uploadAddressBook = new UploadAddressBook();
		uploadAddressBook.memberUid = mobile;
		uploadAddressBook.address = address;

		// Coordinates travel in a nested position object rather than on the request itself.
		UploadABDTO dto = new UploadABDTO();
		dto.lat = lat;
		dto.lng = lng;
		
		uploadAddressBook.position = dto;

		// Sent through TMSAsynModelmpl with the single Hessian URL, the same path
		// DriverGroupModule uses.
		new TMSAsynModelmpl(iUmbraListener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(uploadAddressBook).submit(requestCode);
	}

	public  void getDriverLocation(String userUid, int requestCode, IUmbraListener iUmbraListener){
	}

	public  void getDriverPath(int gpsTimer, String driverNo, int requestCode, IUmbraListener iUmbraListener){
	}
}
