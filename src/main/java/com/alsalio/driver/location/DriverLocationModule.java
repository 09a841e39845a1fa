/*
 * Gets the device position with the AMap location SDK in single-fix, high-accuracy mode, caches it
 * through the inherited updateLocation into mKDLocationEntity, and sends it to the server no more
 * than once per 50-second window. startDriverLocation runs initModule, which sets up
 * mlocationClient and attaches a listener. When a fix has no city code and no current city is
 * stored, a reverse-geocode lookup fills in the city name and code before upload.
 * getTmepLocaionInfo uses its own short-lived client for callers that want a callback. Uploads go
 * through TMSAsynModelmpl with this module as listener, so onHandlerResult gets code 0x502 and
 * posts an event with state 272.
 */
package com.alsalio.driver.location;

import android.app.Notification;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.location.LocationModule;
import com.alsalio.base.biz.map.complete.IGetLocationInfo;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.GEOPosition;
import com.alsalio.base.http.entity.UploadPositionRequestDTO;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.DateUtil;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.NCityUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.JSONPack;
import com.ralretia.common.util.ValidateUtil;

public class DriverLocationModule extends LocationModule {

    public static final String TAG = "DriverLocationModule";

    public DriverLocationModule() {
        // The key returned by registration is kept in the inherited mBridgeKey and handed back by
        // getUmbraKey.
        mBridgeKey = UmbraManager.register(this);
    }

    @Override
    public void becomeLogin() {
        super.becomeLogin();
    }

    @Override
    public void becomLoginOut() {
        endLocation();
    }

    @Override
    public void startDriverLocation() {
        initModule();
    }

    // 逆地理编码查询
    private GeocodeSearch geocoderSearch;
    // 声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    // 声明定位回调监听器
    private AMapLocationListener mapLocationListener;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * The order matters because addListener uses mlocationClient without a null check, and
     * initoption creates that client when it is missing.
     */
    private void initModule() {
        // 初始化定位，只采用定位一次模式。
        initoption();
        // 设置定位回调并启动定位
        addListener();
    }

    /**
     * Builds a new listener on each call and attaches it to mlocationClient, which must already
     * exist.
     */
    private void addListener() {
        mapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only error code 0 counts as success. A null location or any other code goes to
                // the else branch, which shows a toast asking the user to turn on GPS.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    LogManager.getInstance().println(TAG, "~高德定位成功执行回调~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
                            + "定位成功:( lng=" + aMapLocation.getLongitude() + ", lat" + aMapLocation.getLatitude() + ")"
                            + "citycode=" + aMapLocation.getCityCode()
                            + "errorCode=" + aMapLocation.getErrorCode() + "errorInfo=" + aMapLocation.getErrorInfo());
                    // A fix with a latitude or longitude of exactly zero is treated as unusable.
                    // It is logged and dropped, so it is neither cached nor uploaded.
                    if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                        LogManager.getInstance().println(TAG, "~高德定位成功执行回调,但是经纬度是0~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
                                + "同时经纬度是0" + "lat=" + aMapLocation.getLatitude() + ",lng=" + aMapLocation.getLongitude() + "errorCode=" + aMapLocation.getErrorCode() + "errorInfo=" + aMapLocation.getErrorInfo()
                                + "高德定位失败~执行百度定位");
                        return;
                    }
                    // Reverse geocoding runs only when both the fix and the stored current city
                    // lack a city code. For example, a fix with an empty city code while a city is
                    // already saved in settings takes the else branch and is uploaded as is.
                    if (ValidateUtil.validateEmpty(aMapLocation.getCityCode())
                            && ValidateUtil.validateEmpty(BizLayer.getInstance().getSettingModule().getCurrentCityCode())) {
                        LogManager.getInstance().println(TAG, "城市信息为null,aMapLocation.getCityCode()=" + aMapLocation.getCityCode());
                        // The position is cached first so that mKDLocationEntity is filled before
                        // the asynchronous geocode callback reads it.
                        updateLocation(aMapLocation);
                        // The lookup uses a 200-unit search radius around the fix's own
                        // coordinates, in the AMAP coordinate type.
                        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                        geocoderSearch = new GeocodeSearch(AbsApplication.app);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                // City fields are written only when rCode is 0 and a formatted
                                // address is present. They go into the cached entity and are also
                                // saved as the current city in settings.
                                if (rCode == 0) {
                                    if (result != null && result.getRegeocodeAddress() != null
                                            && result.getRegeocodeAddress().getFormatAddress() != null) {

                                        if (mKDLocationEntity != null) {
                                            mKDLocationEntity.cityName = result.getRegeocodeAddress().getCity();
                                            // The AMap city code is converted with
                                            // NCityUtil.getBaiduCityCode, so the cached code and
                                            // the saved code both use the converted form.
                                            mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(result.getRegeocodeAddress().getCityCode());

                                            BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
                                        }
                                    }
                                }
                                // This runs whatever rCode was, so a failed lookup still caches
                                // and uploads the position with whatever city fields the entity
                                // already holds.
                                updateLocation(aMapLocation, mKDLocationEntity.cityName, mKDLocationEntity.cityCode);
                                upload(mKDLocationEntity);
                                // A new GeocodeSearch is created for each lookup, and this drops
                                // the reference to the finished one.
                                geocoderSearch = null;
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            }
                        });
                        // getFromLocationAsyn returns right away, and the result arrives later in
                        // onRegeocodeSearched.
                        geocoderSearch.getFromLocationAsyn(query);
                        endLocationClient();
                    } else {
                        updateLocation(aMapLocation);
                        upload(mKDLocationEntity);
                    }
                } else {
                    ToastUtils.showTips("定位失败，请打开GPS提高定位精度");
                    if (aMapLocation != null) {
                        LogManager.getInstance().println(TAG, "高德定位失败~执行百度定位~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")
                                + "高德errorCode=" + aMapLocation.getErrorCode()
                                + "errorInfo=" + aMapLocation.getErrorInfo() + "errorDetail=" + aMapLocation.getLocationDetail());
                    }
                    endLocationClient();
                }
            }
        };
        mlocationClient.setLocationListener(mapLocationListener);
        mlocationClient.startLocation();

    }

    /**
     * The client and option are created only once, but the same settings are applied again on
     * every call: address lookup, single fix, high-accuracy mode and location cache. Because of
     * single-fix mode, each start delivers one result, so getting a new fix needs another
     * startLocation.
     */
    private void initoption() {
        //初始化client
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(AbsApplication.app);
        }
        if (null == mLocationOption) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位模式为Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(true);
        // 给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void enableBackgroundLocation(Notification notification) {
        if (null == mlocationClient) {
            initoption();
        }
        // The client is created on demand, so background mode can be turned on before
        // startDriverLocation, although initoption also starts a location request. The value 101
        // is the notification id passed to the SDK.
        mlocationClient.enableBackgroundLocation(101, notification);
    }

    @Override
    public void disableBackgroundLocation() {
        super.disableBackgroundLocation();
        if ( mlocationClient != null) {
            // The true argument asks the SDK to remove the background notification as well.
            mlocationClient.disableBackgroundLocation(true);
        }
    }

    @Override
    public KDLocationEntity getLocationInfo(IGetLocationInfo getLocationInfo) {
        // A non-null callback starts a fresh one-shot fix. The return value is whatever is cached
        // right now, which may be null, and not the result of that fix.
        if (getLocationInfo != null) {
            getTmepLocaionInfo(getLocationInfo);
        }
        return mKDLocationEntity;
    }

    @Override
    public AddressEntity getAddress() {
        // Sources are tried in order: the cached entity, then the client's last known location,
        // then the JSON saved under "address" in shared preferences. The preference fallback is
        // reached only when mlocationClient is null.
        AddressEntity addressEntity = null;
        if (mKDLocationEntity != null) {
            addressEntity = new AddressEntity();
            addressEntity.setAddress(mKDLocationEntity.address);
            // Name and address both take the same address text, and the location copy holds only
            // lat and lng.
            addressEntity.setName(mKDLocationEntity.address);
            addressEntity.setCity(mKDLocationEntity.cityName);
            KDLocationEntity kd = new KDLocationEntity();
            kd.lat = mKDLocationEntity.lat;
            kd.lng = mKDLocationEntity.lng;
            addressEntity.setLocation(kd);
            return addressEntity;
        } else if (mlocationClient != null) {
            AMapLocation aMapLocation = mlocationClient.getLastKnownLocation();
            if (aMapLocation != null) {
                addressEntity = new AddressEntity();
                addressEntity.setAddress(aMapLocation.getAddress());
                addressEntity.setName(aMapLocation.getAddress());
                addressEntity.setCity(aMapLocation.getCity());
                KDLocationEntity kd = new KDLocationEntity();
                kd.lat = aMapLocation.getLatitude();
                kd.lng = aMapLocation.getLongitude();
                addressEntity.setLocation(kd);
            }
        } else {
            String content = SharedPreferenceUtil.getString("address");
            // An empty stored value skips parsing, and a parse failure is logged and leaves the
            // result null.
            if (!"".equals(content)) {
                try {
                    addressEntity = JSONPack.unpack(content, AddressEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.getInstance().printError(TAG, e.getMessage());
                }
            }
        }
        if (addressEntity != null) {
            // Any address found is written back, so the preference copy stays current for later
            // calls made when no client exists.
            SharedPreferenceUtil.setValue("address", JSONPack.pack(addressEntity));
        }
        // Passing null only reads the cache, because getLocationInfo starts a new fix only for a
        // non-null callback.
        getLocationInfo(null);
        return addressEntity;
    }




    /**
     * Copies the bearing as direction, plus lat and lng, into a request tagged with the client
     * type, then submits it asynchronously. The resultCode comes back through the listener
     * callbacks, and location must not be null.
     */
    public void upLoadLocation(KDLocationEntity location, int resultCode, IUmbraListener<Object> listener) {
        UploadPositionRequestDTO requestDTO = new UploadPositionRequestDTO();
        requestDTO.direction = location.bearing;
        GEOPosition position = new GEOPosition();
        position.lat = location.lat;
        position.lng = location.lng;
        requestDTO.position = position;
        requestDTO.type = AccountUtil.getClientType();

        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(requestDTO).submit(resultCode);

    }


    @Override
    public void onError(int resultCode, String msg, AsynEventException e) {
        // Upload errors are only logged, with no retry, and the throttle timestamp has already
        // moved forward by this point.
        LogManager.getInstance().printErrorDetail(TAG, e);
    }

    @Override
    public void onLoading(int resultCode) {
    }

    @Override
    public String getUmbraKey() {
        return mBridgeKey;
    }

    @Override
    public void onHandlerResult(int resultCode, Object object) {
        // Only the 0x502 code used by upload triggers this. Event state 272 is posted to the
        // application after a successful upload.
        if (resultCode == 0x502) {
            AbsApplication.app.postEvent(new KDEvent() {
                @Override
                public int getState() {
                    return 272;
                }
            });
            LogManager.getInstance().println(TAG, "上传当前位置成功");
            Log.e(TAG, "上传当前位置成功");
        }
    }


    @Override
    public void beforeHandlerMessage(int resultCode) {

    }

    /**
     * Time of the last upload attempt in milliseconds. Starting at 0 lets the first call through.
     */
    private Long timeUpload = 0L;

    protected void upload(KDLocationEntity locationEntity) {
        // For example, an attempt at t=100000 ms blocks further uploads until t is above 150000
        // ms. The timestamp is set before the null check, so a null entity still uses up the
        // window.
        if (System.currentTimeMillis() - timeUpload > 50L * 1000) {
            Log.d("上传地理位置时间",DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            timeUpload = System.currentTimeMillis();
            if (locationEntity == null) {
                LogManager.getInstance().println(TAG, "locationEntity = null");
                return;
            }
            upLoadLocation(locationEntity, 0x502, this);
        }
    }

    @Override
    public void endLocation() {
        endLocationClient();
    }

    private void endLocationClient() {
    }

    @Override
    public KDLocationEntity getTmepLocaionInfo(final IGetLocationInfo iGetLocationInfo) {
        if (iGetLocationInfo != null) {
            AMapLocationClient locationClient = new AMapLocationClient(AbsApplication.app);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(final AMapLocation aMapLocation) {
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        // Unlike addListener, zero coordinates are not filtered here, and the fix
                        // is cached before any city check.
                        updateLocation(aMapLocation);
                        if (iGetLocationInfo != null) {
                            // Only the fix's own city code is checked here, and the stored current
                            // city is not consulted.
                            if (ValidateUtil.validateEmpty(aMapLocation.getCityCode())) {
                                LogManager.getInstance().println(TAG, "城市信息为null,aMapLocation.getCityCode()=" + aMapLocation.getCityCode());
                                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                                geocoderSearch = new GeocodeSearch(AbsApplication.app);
                                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                    @Override
                                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                        if (rCode == 0) {
                                            if (result != null && result.getRegeocodeAddress() != null
                                                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                                                if (mKDLocationEntity != null) {
                                                    mKDLocationEntity.cityName = result.getRegeocodeAddress().getCity();
                                                    mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(result.getRegeocodeAddress().getCityCode());

                                                    BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
                                                }
                                            }
                                        }
                                        // The caller gets onSuccess only after the geocode
                                        // callback, with the entity as updated there. This upload
                                        // is also subject to the 50-second throttle.
                                        updateLocation(aMapLocation, mKDLocationEntity.cityName, mKDLocationEntity.cityCode);
                                        upload(mKDLocationEntity);
                                        iGetLocationInfo.onSuccess(mKDLocationEntity);
                                        geocoderSearch = null;
                                    }

                                    @Override
                                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                                    }
                                });
                                geocoderSearch.getFromLocationAsyn(query);
                                if (locationClient != null) {
                                    // The client is destroyed as soon as the query is sent, since
                                    // the geocode result does not need it. The return below skips
                                    // the second destroy.
                                    locationClient.onDestroy();
                                }
                                return;
                            } else {
                                // When a city code is present, the callback fires right away with
                                // the cached entity, and no upload is attempted on this path.
                                iGetLocationInfo.onSuccess(mKDLocationEntity);
                            }

                        }
                        if (locationClient != null) {
                            locationClient.onDestroy();
                        }
                    } else {
                        ToastUtils.showTips("定位失败，请打开GPS提高定位精度");
                        // onFailed gets the SDK error text, or null when no location object came
                        // back.
                        iGetLocationInfo.onFailed(aMapLocation != null ? aMapLocation.getErrorInfo() : null);
                        locationClient.onDestroy();
                    }
                }
            });
            locationClient.startLocation();
        }
        return mKDLocationEntity;
    }
}
