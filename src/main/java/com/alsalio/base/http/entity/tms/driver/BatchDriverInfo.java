/*
 * Serializable driver and vehicle details nested in each batch list record as driverInfo; the car
 * and pass fields are plain int codes.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;

public class BatchDriverInfo implements Serializable {

    public String uid;

    public String driverName;

    public String phoneNumber;

    public String carNumber;

    public int carMode;

    public int carDetailMode;

    public int passType;
}
