/*
 * Turns an OrderInfo into display strings for a bill screen. parseToBillInfo fills the descriptive
 * fields and returns null for a null order. addKeyValueBill then builds the ordered label/amount
 * rows on an existing entity, so it needs the non-null result of parseToBillInfo. Amounts are
 * formatted to two decimals followed by the yuan suffix, and unset timestamps become empty
 * strings.
 */
package com.alsalio.base.entity;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.tms.driver.CustomPricesDTO;
import com.alsalio.base.utils.DateUtil;
import com.alsalio.base.view.AbsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单信息封装工具类
 */
public class BillInfoEntity {
    /**
     * 托运方式
     */
    public String transTypeValue;
    /**
     * 货物体积
     */
    public String volumeValue;
    /**
     *  货物种类
     */
    public String goodTypeValue;
    /**
     * 创建订单时间
     */
    public String createTimeValue;
    /**
     * 接单时间
     */
    public String receiveTimeValue;
    /**
     * 发货时间
     */
    public String deliveryTimeValue;
    /**
     * 发布时间
     */
    public String publishTimeValue;
    /**
     * 计费类型
     */
    public int billMode;
    /**
     * 约定到达时间
     */
    public String appointArriveTimeValue;

    /**
     * Copied straight from the order's receipt flag, without conversion.
     */
    public int isReceipt;

    public String specieValue;

    public String goodsMode;//泡货/重货

    public String wayBillNum;//运单号

    public String collectionAmount;//代收货款

    /**
     * Stays null until addKeyValueBill runs, and each call replaces the list with a new one.
     */
    public List<KeyValue>keyValueList;

    public static BillInfoEntity parseToBillInfo(OrderInfo order){
        if(null == order){
            return null;
        }
        BillInfoEntity billInfo = new BillInfoEntity();
        // Any deliveryType other than 1 or 2 leaves transTypeValue null.
        switch (order.deliveryType){
            case 1:
                billInfo.transTypeValue = "自提";
                break;
            case 2:
                billInfo.transTypeValue = "送货";
                break;
        }
        // Type 1 orders show a vehicle model name and a side-door flag. Every other type builds a
        // volume text from size, weight and piece count; for example size 2, weight 50 and count 3
        // give "2方50千克3件". A count of 0 or -1 is left out.
        if(order.getType() == 1) {
            billInfo.billMode = 1;
            billInfo.volumeValue = BizLayer.getInstance().getCarTypeModule().getCarModeName(AbsApplication.app, order.getCarMode());
            billInfo.goodTypeValue = order.getSideDoor() == 1 ? "需要侧开门" : "不需要侧开门";
        }else {
            billInfo.billMode = 2;
            StringBuilder builder = new StringBuilder();
            if(order.getSizeValue() != null){
                builder.append(order.getSizeValue()).append("方");
            }
            if(order.getWeightValue() != null){
                builder.append(order.getWeightValue()).append("千克");
            }
            if(order.getGoodsNum() != 0 && order.getGoodsNum() != -1){
                builder.append(order.getGoodsNum()).append("件");
            }
            billInfo.volumeValue = builder.toString();
            billInfo.goodTypeValue = order.getGoodsName();
        }
        // Order times are in seconds, so they are multiplied by 1000L for milliseconds; the long
        // factor keeps an int seconds value from overflowing. A zero time yields an empty string.
        billInfo.createTimeValue = order.getCreated() == 0 ? "" : DateUtil.toTime(order.getCreated() * 1000L,"yyyy-MM-dd HH:mm");
        billInfo.receiveTimeValue = order.getReceiveTime() == 0 ? "" : DateUtil.toTime(order.getReceiveTime() * 1000L,"yyyy-MM-dd HH:mm");
        billInfo.deliveryTimeValue = order.getDelivery_time() == 0 ? "" : DateUtil.toTime(order.getDelivery_time() * 1000L,"yyyy-MM-dd HH:mm");
        billInfo.publishTimeValue = order.getPublishTime() == 0 ? "" : DateUtil.toTime(order.getPublishTime()*1000L,"yyyy-MM-dd HH:mm");
        billInfo.appointArriveTimeValue = order.appointArriveTime == 0 ? "" : DateUtil.toTime(order.appointArriveTime * 1000L,"yyyy-MM-dd HH:mm");
        billInfo.specieValue = order.getNote();//备注信息
        billInfo.isReceipt = order.getIsReceipt();//是否需要回单
        billInfo.goodsMode = order.getGoodsMode();//泡货/重货
        billInfo.wayBillNum = order.getWaybillNumber();//运单号
        // The collection amount is always formatted, so zero shows as "0.00元" here, even though
        // the row list adds it only when it is positive.
        billInfo.collectionAmount = String.format("%.2f", order.getCollectionAmount()) + "元";//代收货款
        return billInfo;
    }

    /**
     * Rows are added in a fixed order: base freight, added freight, collected goods payment,
     * collected freight, system award, custom charges, total and payment method. The optional rows
     * appear only when their amount is positive.
     */
    public static BillInfoEntity addKeyValueBill(BillInfoEntity billInfo,OrderInfo order, List<CustomPricesDTO> customPricesDTOs){
        billInfo.keyValueList = new ArrayList<>();
        KeyValue freightValue = new KeyValue();
        freightValue.key = "运费";
        // Base freight removes the added freight so it can be listed separately; for example price
        // 100, coupon 10 and added freight 20 give "90.00元".
        freightValue.value = String.format("%.2f", order.getPrice() + order.getCoupon_price() - order.getNewFreightAmount()) + "元";
        billInfo.keyValueList.add(freightValue);
        if(order.getNewFreightAmount() > 0) {
            KeyValue cost = new KeyValue();
            cost.key = "追加运费";
            cost.value = String.format("%.2f", (double) order.getNewFreightAmount()) + "元";
            billInfo.keyValueList.add(cost);
        }
        if(order.getCollectionAmount() > 0) {
            KeyValue extra = new KeyValue();
            extra.key = "代收货款";
            extra.value = String.format("%.2f", order.getCollectionAmount()) + "元";
            billInfo.keyValueList.add(extra);
        }
        if(order.getCollectionFreightAmount() > 0.0) {
            KeyValue extra = new KeyValue();
            extra.key = "代收运费";
            extra.value = String.format("%.2f", order.getCollectionFreightAmount()) + "元";
            billInfo.keyValueList.add(extra);
        }
        // 系统奖励
        if(order.getAward() > 0.0) {
            KeyValue award = new KeyValue();
            award.key = "系统奖励";
            award.value = String.format("%.2f", (double) order.getAward()) + "元";
            billInfo.keyValueList.add(award);
        }
        // Custom charges are summed here so they can be included in the total below.
        double extra = 0;
        if (customPricesDTOs != null && customPricesDTOs.size() > 0) {
            for (CustomPricesDTO dto : customPricesDTOs) {
                KeyValue customPriceDTO = new KeyValue();
                // Each custom charge label is its name followed by a full-width colon, unlike the
                // fixed labels.
                customPriceDTO.key = dto.name + "：";
                customPriceDTO.value = String.format("%.2f", dto.price) + "元";
                billInfo.keyValueList.add(customPriceDTO);
                extra += dto.price;
            }
        }

        KeyValue sum = new KeyValue();
        sum.key = "总计";
        // The total is price plus coupon plus custom charges, without the collected amounts or the
        // award; for example 100 + 10 + 5 gives "115.00元".
        sum.value = String.format("%.2f",order.getPrice() + order.getCoupon_price() + extra) + "元";
        billInfo.keyValueList.add(sum);
        KeyValue payInfo = new KeyValue();
        payInfo.key = "支付方式";
        // Payment types 1 to 5 map to fixed labels, and any other value gives an empty label while
        // the row is still added.
        switch (order.payType){
            case 1:
                payInfo.value = "现付";
                break;
            case 2:
                payInfo.value = "到付";
                break;
            case 3:
                payInfo.value = "回付";
                break;
            case 4:
                payInfo.value = "周结";
                break;
            case 5:
                payInfo.value = "月结";
                break;
            default:
                payInfo.value = "";
                break;
        }
        billInfo.keyValueList.add(payInfo);
        return billInfo;
    }


    /**
     * One label/value row of the bill; both colors start at -1.
     */
    public static class KeyValue{
        public String key;
        public String value;
        public int keyColor = -1;
        public int valueColor = -1;
    }

}
