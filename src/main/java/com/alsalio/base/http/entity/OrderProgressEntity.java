/*
 * Describes one step of an order's progress, pairing event text, notes and a time with display
 * values such as an image resource and colors stored as ints.
 */
package com.alsalio.base.http.entity;

import java.io.Serializable;

public class OrderProgressEntity implements Serializable {
    public String event;
    public int created;
    public boolean hasDetail;
    public String notes;
    public boolean active;
    public int status;//订单状态
    public String orderId;
    public String parentOrderId;
    public String mainEvent;
    public String mainNotes;
    public int stateImageRes;
    public int backgroundColor;
    public int fontColor;
}
