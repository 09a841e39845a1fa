/*
 * One contact in an order's details: id, name, phone, address, coordinates, note and verification
 * state, filled through setters and read through getters.
 */
package com.alsalio.base.http.entity;

/**
 * 订单详情里的一个联系人：地址、坐标、状态（0 未验证，2 已验证，未设置为 null）
 */
public class ContactDetailEntity {
    private int contactId;
    private String name;
    private String phoneNumber;
    private String address;      // OrderInfo.AddressEntity 的 JSON
    private double lat;
    private double lng;
    private String note;
    /**
     * Boxed so that null can mean not set, apart from the values 0 and 2.
     */
    private Integer state;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Null when never set; assigning the result to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getState() {
        return state;
    }

    /**
     * Takes a primitive, so once a state is set it can no longer go back to null.
     */
    public void setState(int state) {
        this.state = state;
    }
}
