package com.alsalio.base.http.download.base;

/**
 * 下载器接口
 * 
 */
public interface BaseDownloader {
	/**
	 * 下载
	 * 
	 * @param url
	 *            完整URL
	 */
	public void download(String url);
}
