/*
 * Shows a map for picking an address and reports the picked point to the host
 * SelectAddressActivity. The map, its center pointer and the locate button start hidden, and
 * setMapViewVisibility reveals them. When the user drags the map and the camera settles, the
 * center is reverse-geocoded and the result goes to the activity through changeFirstData. A
 * touch-move sets isMoveMapByTouch, which onRegeocodeSearched checks and clears, so camera moves
 * made by moveToCertainLocation or moveToCurrentLocation are reported only if a drag has set the
 * flag since the last result.
 */
package com.alsalio.driver.location;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.map.complete.IGetLocationInfo;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.driver.R;

public class SelectAddressMapFragment extends BaseFragment implements GeocodeSearch.OnGeocodeSearchListener{

    private AMap aMap;
    SelectAddressActivity parentActivity;
    /**
     * Last settled camera target, passed to changeFirstData together with the reverse-geocode
     * result for it.
     */
    private LatLng movedPos;
    BitmapDescriptor driverEmpty;

    private MapView mMapView;
    private View locationBtn;
    private View locationPointer;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_select_address_map_fragment,
                container, false);
        // The cast requires the host to be SelectAddressActivity; any other host throws
        // ClassCastException here.
        parentActivity = (SelectAddressActivity) getActivity();

        setupView(layout);

        // Must come after setupView, which assigns mMapView, and before addListener, which reads
        // the map from it.
        mMapView.onCreate(savedInstanceState);

        addListener();

        return layout;
    }

    /**
     * Set by a touch-move on the map and cleared after each reverse-geocode result, so only drags
     * lead to address updates.
     */
    private boolean isMoveMapByTouch;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //*mapView生命周期与Activity同步，当activity挂起时需调用mapView.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //*mapView生命周期与Activity同步,当activity恢复时需调用mapView.onResume(),确保mapView正常运行
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //*mapView生命周期与Activity同步,当activity暂停时需调用mapView.onPause(),释放资源
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //*mapView生命周期与Activity同步,当activity销毁时需调用mapView.onDestroy(),释放资源
        mMapView.onDestroy();
    }

    private void setupView(View layout) {

        mMapView = (MapView) layout.findViewById(R.id.baiduMapView);
        locationPointer = layout.findViewById(R.id.location_pointer);
        locationBtn = layout.findViewById(R.id.layout_location);
        locationBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                moveToCurrentLocation();
            }

        });

        // If map setup throws, a toast is shown and aMap and driverEmpty may stay null.
        try {

            aMap = mMapView.getMap();

            aMap.getUiSettings().setZoomControlsEnabled(false);

            // 地图和中心指针先隐藏
            mMapView.setVisibility(View.GONE);
            locationPointer.setVisibility(View.GONE);
            driverEmpty = BitmapDescriptorFactory.fromResource(R.drawable.van_empty);
        } catch (Exception e) {
            e.printStackTrace();
            toastShow("加载地图出错~请重试!");
        }
    }

    /**
     * Returns early once the map is visible, so this can only reveal the views; for example,
     * passing GONE while the map is VISIBLE changes nothing.
     */
    public void setMapViewVisibility(int visibility) {
        if(mMapView != null){
            if(mMapView.getVisibility() == View.VISIBLE){
                return;
            }

            mMapView.setVisibility(visibility);
        }
        if(locationPointer != null) {
            locationPointer.setVisibility(visibility);
        }
        if(locationBtn != null) {
            locationBtn.setVisibility(visibility);
        }
    }

    private void addListener() {

        // Without a map no listeners are attached, so dragging will never update the address.
        if(mMapView == null|| mMapView.getMap() == null){
            parentActivity.showTips("地图出现错误"+"，请退出重试");
            return;
        }

        mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                try {
                    if (position.target != null ) {
                        // The position is kept before the asynchronous geocode request, which
                        // passes this fragment so the answer arrives in onRegeocodeSearched.
                        movedPos = position.target;
                        // 对地图中心点做逆地理编码

                        BizLayer.getInstance().getMapModule().getFromLocationAsyn(new LatLonPoint( position.target.latitude, position.target.longitude),200,SelectAddressMapFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        mMapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {

                // Only ACTION_MOVE sets the flag; a tap without movement leaves it false, so the
                // following geocode result is ignored.
                if (event.getAction() ==  MotionEvent.ACTION_MOVE) {
                    isMoveMapByTouch = true;
                    Log.e("", "ACTION_MOVE");
                }
            }
        });
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


        // Results caused by code-driven camera moves, with no drag in between, are dropped here.
        if (!isMoveMapByTouch) {
            return;
        }

        // The activity must still be alive before changeFirstData is called with the stored
        // position and the result.
        if ((getActivity() != null) && !getActivity().isFinishing()
                && parentActivity.changeFirstData(movedPos, regeocodeResult)) {
            LatLng latLng = new LatLng(parentActivity.mNewAddressEntity.lat, parentActivity.mNewAddressEntity.lng);
        }
        // Cleared even when the activity was finishing, so each later update needs a fresh drag.
        isMoveMapByTouch = false;
    }

    public void moveToCertainLocation(KDLocationEntity locationEntity) {
        LatLng latLng = null;
        // The int casts treat coordinates below 1 as missing: latitude 0.5 gives (int) 0 and
        // latitude -33.8 gives -33, and both fall back to the current location.
        if ((locationEntity != null) && (((int) locationEntity.lat) > 0) && (((int) locationEntity.lng) > 0)) {
            latLng = new LatLng(locationEntity.lat, locationEntity.lng);
        } else {

            // Called with a null callback; only the returned entity is used, and a null return
            // leaves the camera where it is.
            KDLocationEntity entity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);

            if (entity != null)
                latLng = new LatLng(entity.lat, entity.lng);
        }

        if (latLng == null) {
            return;
        }
        // Centers on the point at zoom level 16, the same zoom used by moveToCurrentLocation.
        CameraUpdate mMapStatusUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        if(mMapView == null){
            return;
        }
        mMapView.getMap().animateCamera(mMapStatusUpdate);

    }

    public void moveToCurrentLocation() {

            // Asynchronous; the camera moves only when the callback delivers a non-null location.
            BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {

                @Override
                public void onSuccess(KDLocationEntity location) {

                    if (location != null)  {

                        LatLng latLng = new LatLng(location.lat, location.lng);

                        CameraUpdate mMapStatusUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);

                        // The activity is refreshed before the map check, so it gets the location
                        // even if the map view is gone.
                        parentActivity.refreshData(location);

                        if(mMapView == null){
                            return;
                        }

                        mMapView.getMap().animateCamera(mMapStatusUpdate);

                        showTipsNormal("地图已移动到您当前的位置");
                    }
                }

                @Override
                public void onFailed(String info) {
                    // A failed fix only shows a tip, and the camera stays where it was.
                    showTipsNormal( "定位异常");
                }
            });

        }

}
