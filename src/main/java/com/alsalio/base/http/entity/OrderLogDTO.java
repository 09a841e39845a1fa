/*
 * Pairs an event, identified by an int code, with its int timestamp.
 */
package com.alsalio.base.http.entity;

public class OrderLogDTO {
    /**
     * 状态事件名称
     */
    public int name;

    /**
     * 时间戳
     */
    public int value;
}
