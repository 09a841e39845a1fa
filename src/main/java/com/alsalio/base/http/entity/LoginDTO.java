/*
 * Serializable login response grouping the Driver, the AccountDTO with token data and the User;
 * each field stays null unless set.
 */
package com.alsalio.base.http.entity;

import com.alsalio.base.http.service.user.api.entities.Driver;
import com.alsalio.base.http.service.user.api.entities.User;

import java.io.Serializable;

/**
 * JSON - 登录
 */
@SuppressWarnings("serial")
public class LoginDTO implements Serializable {

	public Driver driver;
	public AccountDTO account;
	public User user;
}
