/*
 * Describes an app version with its number, notice text, download URL and an int force-update
 * flag.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    /**
     * 版本号
     */
    public String version;
    /**
     * 升级公告
     */
    public String content;

    /**
     * 1: 强制执行，0；弱升级
     */
    public int isForceUpdate;

    /**
     * 下载包的地址
     */
    public String url;
}
