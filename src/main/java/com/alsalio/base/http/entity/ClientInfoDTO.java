/*
 * Describes the client device for requests. init(Context) fills the app version, device type,
 * device id, manufacturer, OS release and SDK level from the system. The other fields are private
 * and never set by the code here.
 */
package com.alsalio.base.http.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ClientInfoDTO implements Serializable {

	/**
	 * 设备ID
	 */
	private String deviceID;
	/**
	 * 设备类型，Android = 1, IOS = 2
	 */
	private int deviceType;
	/**
	 * App版本
	 */
	private String appVersion;
	/**
	 * 设备型号
	 */
	private String model;
	/**
	 * 操作系统版本
	 */
	private String osVersion;
	/**
	 * SDK版本
	 */
	private String sdkVersion;
	/**
	 * 发布渠道
	 */
	private String publishChannel;
	/**
	 * 设备厂商
	 */
	private String vender;

    /**
     * HTTP_USER_AGENT ,包含App版本、公司代码、分支代码，网络制式等信息的字符串
     */
    private String HTTP_USER_AGENT;

    /**
     * 发起请求的用户IP地址，前置机自动填写
     */
    private String REMOTE_ADDR;

    /**
     * 当前手机的网络状态
     */
    private String net;

    /**
     * 当前手机的IP地址
     */
    private String ipAddress;

    /**
     * ios设备唯一标识
     * */
    private String iosToken;

	/**
	 * init leaves model, publishChannel, the user agent, the addresses, the network state and
	 * iosToken unset, so they stay null.
	 */
	public void init(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// PackageManager用于获取包资源信息
		PackageManager packManager = mContext.getPackageManager();

		try {
			// Reads versionName from this app's own package info.
			this.appVersion = packManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, the version becomes "" instead of null.
			this.appVersion = "";
		}
		this.deviceType = 1;
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and returns null when
		// no device id is available.
		this.deviceID = telephonyManager.getDeviceId();
		this.vender = android.os.Build.MANUFACTURER;
		this.osVersion = Build.VERSION.RELEASE;
		// Build.VERSION.SDK is the API level as a string, for example "19".
		this.sdkVersion = Build.VERSION.SDK;
	}
}
