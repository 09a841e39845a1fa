/*
 * SHOPPER and DRIVER role codes, with TYPES indexed by code so TYPES[SHOPPER] is "freight" and
 * TYPES[DRIVER] is "driver".
 */
package com.alsalio.base.utils.params;

/**
 * 系统通用账号角色，
 * 后期有其他特殊账号角色再定义
 *
 */
public final class UserRole {

	public final static int SHOPPER = 1;
	public final static int DRIVER = 2;

	public final static String[] TYPES = {"", "freight", "driver"};

}
