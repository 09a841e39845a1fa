/*
 * Serializable batch record returned by queryDriverAllotBatch; it shares many fields with
 * FindDriverBatchListDTO, including price entries and extend, but adds a note and has no driver,
 * delivery address or signing fields.
 */
package com.alsalio.base.http.entity.tms.driver;

import java.io.Serializable;
import java.util.List;

public class QueryDriverAllotBatchDTO implements Serializable {
    public String batchNumber;

    public String uid;

    public int status;

    public String originAddress;

    public int deliveryTime;

    public String note;

    public double freightAmount;

    public double goodsNum;

    public double weightValue;

    public double sizeValue;

    public List<CustomPricesDTO> customPrices;

    public int pointCount;

    public int orderCount;

    public int created;

    public ExtendDTO extend;
}
