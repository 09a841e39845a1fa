/*
 * Shared timing and count constants for launch, location scanning, orders, the register countdown
 * and requests; ORDER_TIMEOUT 0x78 is 120.
 */
package com.alsalio.driver.config;

public final class AppConfig {

	public final static int LAUNCH_WAIL_TIME = 2000;
	public final static int LOCATION_SCANSPAN = 1000*60;
	public final static int ORDER_TIMEOUT = 0x78;
	public final static int REGISTER_COUNT_DOWN_TIME = 30;
	public final static int REQUEST_TIMEROUT = 5000;
}
