/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.alsalio.base.entity.pay.kuaihua;

public class KuaiHuaEntity {
}
