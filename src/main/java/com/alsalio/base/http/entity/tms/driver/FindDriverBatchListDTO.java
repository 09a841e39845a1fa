/*
 * Serializable batch record returned by findDriverBatchList, with route addresses, int time
 * fields, freight and cargo totals, custom price entries, nested driver details and order-state
 * extras.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;
import java.util.List;

public class FindDriverBatchListDTO implements Serializable {
    public String batchNumber;

    public int pointCount;

    public BatchDriverInfo driverInfo;

    public String uid;

    public int status;

    public int shipmentTime;

    public String originAddress;

    public int deliveryTime;

    public String deliveryAddress;

    public int arrivedTime;

    public int signedTime;

    public String consignorName;

    public String consigneeName;

    public double freightAmount;

    public double goodsNum;

    public double weightValue;

    public double sizeValue;

    public List<CustomPricesDTO> customPrices;

    public String shipAddress;

    public int viaPointSituation;

    public String viaPoint;

    public int orderCount;

    public int created;

    public ExtendDTO extend;

    /**
     * Primitive, so it defaults to false, unlike the boxed allSigned filter on the list request.
     */
    public boolean allSigned;
}
