/*
 * Abstract base for location modules that keep the latest fix in mKDLocationEntity and feed its
 * city to SettingModule. The protected updateLocation overloads copy an AMapLocation into that
 * entity and push the city onward, and getLocalCity reads the stored city back. Subclasses supply
 * getLocationInfo and IUmbraListener's methods. The service methods and lifecycle hooks are empty
 * here for subclasses to override.
 */
package com.alsalio.base.biz.location;

import android.app.Notification;

import com.amap.api.location.AMapLocation;
import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.map.complete.IGetLocationInfo;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.entity.AddressEntity;
import com.alsalio.base.http.entity.CityEntity;
import com.alsalio.base.utils.NCityUtil;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.util.ValidateUtil;

public abstract class LocationModule  extends BaseModule implements IUmbraListener<Object>{

	public static final String TAG = "LocationModule";
	
	protected String mBridgeKey;
	
	/**
	 * 位置信息实体
	 */
	protected KDLocationEntity mKDLocationEntity;
	
	public abstract KDLocationEntity getLocationInfo(IGetLocationInfo iGetLocationInfo);

	/**
	 * Default has no temporary fix and returns null; subclasses may override it.
	 */
	public KDLocationEntity getTmepLocaionInfo(IGetLocationInfo iGetLocationInfo){
		return null;
	}
	
	/**
	 * @param amapLocation
	 * @desc 更新位置信息
	 */
	protected void updateLocation(AMapLocation amapLocation)
    {
        // The entity is created once and then overwritten field by field, so any field skipped
        // below keeps its value from the previous fix.
        if( mKDLocationEntity == null )
            mKDLocationEntity = new KDLocationEntity();

        mKDLocationEntity.address 	= amapLocation.getAddress();
        mKDLocationEntity.altitude	= amapLocation.getAltitude();
        mKDLocationEntity.bearing	= amapLocation.getBearing();
        mKDLocationEntity.lat 		= amapLocation.getLatitude();
        mKDLocationEntity.lng 		= amapLocation.getLongitude();
		mKDLocationEntity.district = amapLocation.getDistrict();
		mKDLocationEntity.province = amapLocation.getProvince();
        // poiName, cityCode, cityName, speed and street change only when the new value is present,
        // so a fix without a road keeps the last street.
        if(amapLocation.getAddress() != null && !"".equals(amapLocation.getAddress()))
		mKDLocationEntity.poiName	= amapLocation.getAddress();

        if(!ValidateUtil.validateEmpty(amapLocation.getCityCode())) {
            // The map service's city code is converted with NCityUtil before it is stored, so
            // cityCode holds the converted form, not the raw one.
            mKDLocationEntity.cityCode    = NCityUtil.getBaiduCityCode(amapLocation.getCityCode());
        }

        if(!ValidateUtil.validateEmpty(amapLocation.getCity())) {
            mKDLocationEntity.cityName    = amapLocation.getCity();
        }

        // A speed of exactly 0.0 is skipped, so after a reading of 12.5 a 0.0 reading leaves speed
        // at 12.5.
        if( amapLocation.getSpeed() != 0.0 )
            mKDLocationEntity.speed 	= amapLocation.getSpeed();

        if(amapLocation.getRoad() != null && !"".equals(amapLocation.getRoad()))
            mKDLocationEntity.street 	= amapLocation.getRoad();

		BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
    }

	protected CityEntity getCityByLocation(KDLocationEntity entity){
		CityEntity cityEntity = new CityEntity();
		// Returns null for a null entity; otherwise name and code are each copied only when
		// non-empty, leaving the other unset.
		if(entity == null){
			return null;
		}
		if(!ValidateUtil.validateEmpty(entity.cityName)){
			cityEntity.setName(entity.cityName);
		}
		if(!ValidateUtil.validateEmpty(entity.cityCode)){
			cityEntity.setCode(entity.cityCode);
		}
		return cityEntity;
	}


	/**
	 * @param amapLocation
	 * @desc 更新位置信息（使用接口返回的城市id和名称）
	 */
	protected void updateLocation(AMapLocation amapLocation, String cityName, String cityCode)
	{
		// Same copy as the one-argument form, except the city comes from the arguments and
		// province is not updated.
		if( mKDLocationEntity == null )
			mKDLocationEntity = new KDLocationEntity();

		mKDLocationEntity.address 	= amapLocation.getAddress();
		mKDLocationEntity.altitude	= amapLocation.getAltitude();
		mKDLocationEntity.bearing	= amapLocation.getBearing();
		mKDLocationEntity.lat 		= amapLocation.getLatitude();
		mKDLocationEntity.lng 		= amapLocation.getLongitude();
		mKDLocationEntity.district = amapLocation.getDistrict();
		if(amapLocation.getAddress() != null && !"".equals(amapLocation.getAddress()))
			mKDLocationEntity.poiName	= amapLocation.getAddress();

		if(!ValidateUtil.validateEmpty(cityCode)) {
			mKDLocationEntity.cityCode    = NCityUtil.getBaiduCityCode(cityCode);
		}

		if(!ValidateUtil.validateEmpty(cityName)) {
			mKDLocationEntity.cityName    = cityName;
		}

		if( amapLocation.getSpeed() != 0.0 )
			mKDLocationEntity.speed 	= amapLocation.getSpeed();

		if(amapLocation.getRoad() != null && !"".equals(amapLocation.getRoad()))
			mKDLocationEntity.street 	= amapLocation.getRoad();

		// Unlike the one-argument form, the current city reaches SettingModule only for the driver
		// client.
		if(BizLayer.getInstance().getUserModule().isDriverClient()){
            BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
        }
	}

	public CityEntity getLocalCity(){
		// Yields null while no fix has been stored, since getCityByLocation returns null for a
		// null entity.
		return getCityByLocation(mKDLocationEntity);
	}

	public AddressEntity getAddress(){
		return null;
	}

	@Override
	public void becomeActive() {

	}

	@Override
	public void becomeUnActive() {

	}


	/**
	 * 启动市场位置服务
	 */
	public void startDriverLocation(){

	}

	public void upLoadLocation(){

	}

	/**
	 * 结束市场位置服务
	 */
	public void endLocation(){

	}

	/**
	 * 开启后台定位
	 */
	public void enableBackgroundLocation(Notification notification){

	}

	/**
	 * 取消后台定位
	 */
	public void disableBackgroundLocation(){

	}

	@Override
	public void becomeLogin() {

	}

	@Override
	public void becomLoginOut() {

	}
}
