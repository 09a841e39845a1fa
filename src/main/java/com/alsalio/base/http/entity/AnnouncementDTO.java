/*
 * Serializable announcement holding a title, the body text and a string id.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AnnouncementDTO implements Serializable {
	/**
	 * 公告标题
	 */
	public String title;
	/**
	 * 公告正文
	 */
	public String content;
	/**
	 * 公告唯一id
	 */
	public String id;
}
