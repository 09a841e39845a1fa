/*
 * Eagerly created singleton that owns one instance of each business module and hands them out
 * through getters. The constructor registers the modules in moduleList, and becomeActive,
 * becomeLogin and becomeLoginOut walk that list in insertion order. Modules therefore hear each
 * event in this order: order, pay, setting, user, map, version, car type, driver group, then any
 * location module added later. The location module is not built here and stays null until
 * setLocationMudule supplies one.
 */
package com.alsalio.base.biz;

import com.alsalio.base.biz.drivergroup.DriverGroupModule;
import com.alsalio.base.biz.location.LocationModule;
import com.alsalio.base.biz.map.MapModule;
import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.biz.pay.PayModule;
import com.alsalio.base.biz.settting.CarTypeModule;
import com.alsalio.base.biz.settting.SettingModule;
import com.alsalio.base.biz.settting.VersionModule;
import com.alsalio.base.biz.user.UserModule;

import java.util.ArrayList;
import java.util.List;

public class BizLayer {

	private static final String tag = "BizLayer";

	private static final BizLayer singleton = new BizLayer();

	private List<BaseModule> moduleList = new ArrayList<BaseModule>();

	private PayModule mPayModule;
	private OrderModule mOrderModule;
	private SettingModule mSettingModule;
	private UserModule mUserModule;
	private MapModule mMapModule;
	private VersionModule mVersionModule;
	private CarTypeModule mCarTypeModule;
	private String userType;
	private LocationModule mLocationMudule;
	private DriverGroupModule driverGroupModule;

	public static BizLayer getInstance() {
		return singleton;
	}

	private BizLayer() {
		mPayModule = new PayModule();
		mOrderModule = new OrderModule();
		mSettingModule = new SettingModule();
		mUserModule = new UserModule();
		mMapModule = new MapModule();
		mVersionModule = new VersionModule();
		mCarTypeModule = new CarTypeModule();
		driverGroupModule = new DriverGroupModule();

		moduleList.add(mOrderModule);
		moduleList.add(mPayModule);
		moduleList.add(mSettingModule);
		moduleList.add(mUserModule);
		moduleList.add(mMapModule);
		moduleList.add(mVersionModule);
		moduleList.add(mCarTypeModule);
		moduleList.add(driverGroupModule);
	}

	public DriverGroupModule getDriverGroupModule() {
		return driverGroupModule;
	}

	public CarTypeModule getCarTypeModule(){
		return mCarTypeModule;
	}

	/**
	 * Only the field changes; moduleList keeps the constructor's instance, so lifecycle events
	 * still reach that one rather than the replacement.
	 */
	public void setCarTypeModule(CarTypeModule mCarTypeModule){
		this.mCarTypeModule = mCarTypeModule;
	}

	/**
	 * App 回到前台
	 */
	public void becomeActive() {
		for (BaseModule module : moduleList) {
			module.becomeActive();
		}
	}

	/**
	 * 用户登陆
	 */
	public void becomeLogin() {
		for (BaseModule module : moduleList) {
			module.becomeLogin();
		}
	}

	/**
	 * 用户登出
	 */
	public void becomeLoginOut() {
		for (BaseModule module : moduleList) {
			module.becomLoginOut();
		}
	}


	public OrderModule getOrderModule() {
		return mOrderModule;
	}

	public PayModule getPayModule() {
		return mPayModule;
	}

	public SettingModule getSettingModule() {
		return mSettingModule;
	}

	public UserModule getUserModule() {
		return mUserModule;
	}

	public MapModule getMapModule() {
		return mMapModule;
	}

	/**
	 * Returns the live list itself, so anything a caller adds or removes changes who receives
	 * later broadcasts.
	 */
	public List<BaseModule> getModuleList() {
		return moduleList;
	}

	public VersionModule getVersionModule() {
		return mVersionModule;
	}

	public LocationModule getLocationMudule() {
		return mLocationMudule;
	}

	/**
	 * Each call appends to moduleList without removing an earlier location module, so two calls
	 * leave both registered, and a module passed twice hears every event twice.
	 */
	public void setLocationMudule(LocationModule mLocationMudule) {
		this.mLocationMudule = mLocationMudule;
		if(moduleList != null){
			moduleList.add(mLocationMudule);
		}
	}
}
