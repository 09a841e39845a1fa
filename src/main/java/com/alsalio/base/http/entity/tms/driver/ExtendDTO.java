/*
 * Serializable set of four int order-state values, attached to batch records as extend.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;

public class ExtendDTO implements Serializable {


    public int orderState1;

    public int orderState2;

    public int orderState3;

    public int orderState4;
}
