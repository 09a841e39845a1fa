package com.alsalio.base.http.entity;

/**
 * 地址的联系人
 */
public class ContactEntity extends OrderInfo.ContactEentity {
}
