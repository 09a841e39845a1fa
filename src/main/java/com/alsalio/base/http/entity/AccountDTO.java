/*
 * Serializable account data: a token with its deadline and ttl as longs, and int flags for
 * password and registration.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AccountDTO implements Serializable {
	/**
	 * token值
	 */
	public String token;
	/**
	 * 有效时间
	 */
	public long deadline;
	/**
	 * ttl
	 */
	public long ttl;
	/**
	 * 有无密码标识
	 */
	public int hasPassword;
    /*
    * 司机 是否注册
    */
	public int isRegister;
}
