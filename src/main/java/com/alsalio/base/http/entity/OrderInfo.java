/*
 * Holds one order's data as public mutable fields, read through matching getters, with setters for
 * only a few of them. Nothing is computed: each getter returns its field unchanged, so a value
 * assigned directly to a field is the same one the getter later returns. Nested types describe the
 * order's addresses, contacts and receipt details, and are reached through the addressList,
 * contactList and receiptInfo fields. Unset numbers read as 0, booleans as false and references as
 * null.
 */
package com.alsalio.base.http.entity;

import com.alsalio.base.http.service.order.bean.DriverInfo;
import com.alsalio.base.http.service.order.bean.LocationInfo;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public String orderid;
    public int isReceipt; // isReceipt == 1 支持回单
    public String repealNote; // 撤单原因
    public String voiceNote; //语音备注
    public String uid;
    /**
     * Status is kept as a bare int, and nothing here restricts its range, so any value supplied is
     * stored unchanged.
     */
    public int state;
    /**
     * Money-like fields mix types: price is a double, tip an int, and coupon_price and
     * freightAmount are longs. Java widens mixed arithmetic to the broader type, so price 12.5
     * plus tip 3 gives the double 15.5, while deliveryAmount 100 plus takeDeliveryAmount 50 stays
     * an int, 150.
     */
    public double price;
    public int tip;//小费
    public int deliveryIntervalTime;
    /**
     * publishTime, deliveryTime, created, updated and the other time fields are ints, so whatever
     * unit they hold is bounded by the int maximum of 2,147,483,647.
     */
    public int publishTime;
    public int deliveryTime;
    public int deliveryTimeType;
    /**
     * This is a long, unlike most numeric fields here, so assigning it to an int needs an explicit
     * cast.
     */
    public long distance;
    public int created;
    public int updated;
    public int type;
    public int transportType;
    public int payType; // 付款类型: 0->及时付; 1->生产付;
    public String mergeOrderid; // 拼单名称
    public int mergeTime; // 拼单时间
    public String driver_uid; // 司机uid
    public long coupon_price; //优惠券价格
    public String coupon_ids; // 优惠券ids
    public int tradeId;
    public String orderNumber; // 订单编号
    public int carMode;
    public int sideDoor;  //是否需要侧门
    public int weight;
    public int size;
    public String note;
    public String goodsName;
    public String city;
    public double collectionAmount;
    public int isDelete;
    public String gid;
    public int passType;
    public int award;
    public int publishMode;
    public String voiceUrl;
    /**
     * It reads 0 when never assigned, which is also the first value its comment lists.
     */
    public int orderSubstate;// 订单子状态: 0->初始状态; 1->正在派单时间超时;2->正在派单推送3个人抢单没有成功; 3->司机确认后取货，无法联系司机; 4->已经送达，无法联系司机;
    public long freightAmount; // 支出
    public long newFreightAmount;
    public int frozenAmount;
    public long allowanceAmount;
    /**
     * This field has no getter, and neither do receiptInfo, batchNumber, wmsLocation,
     * appointArriveTime, deliveryType, freightInCollected and receiptStatus, so code that reads
     * any of them must use the public field.
     */
    public int abnormal;
    public String chooseDriverid;// 分享订单时，或一对多订单，链接中要选择抢单司机的id
    public int sourceDeviceType;//发单设备类型 1.安卓 2.IOS 4.微信 5.企业网站 6.商家服务平台',
    public String sourceDeviceID;
    public int signedTime; // 签收时间

    public int freightAmountType; // 费用类型: 0 -> 货损赔偿25倍运费; 1->投诉不赔付说明书; 2->已投诉赔付根据实际情况;
    /**
     * The type is written with its full package name instead of an import, and getInsureInfo
     * repeats that form, so moving the class means changing both places.
     */
    public com.alsalio.base.http.service.order.bean.InsureInfo insureInfo;	// 保险信息
    /**
     * It is null until assigned, and nothing in this class ties the nested receipt state to
     * isReceipt or to the receiptStatus string.
     */
    public ReceiptInfo receiptInfo;// 回单信息
    public String awardTitle;// 奖励标题
    /**
     * It is null until assigned. getAddressList returns this same list object, as getContactList
     * does for contactList, so changes made through either result alter this order.
     */
    public List<AddressEntity> addressList;//地址信息
    public List<ContactEentity> contactList;// 联系人
    public int lineType;   // 0.普通线路 1.拼线
    public int isNeedTakeDelivery; //是否需要取货
    public int isNeedDelivery;   // 是否需要送货
    public DriverInfo driverInfo;   //司机
    public int isShippingLine;   //是否是顺路单  (0.普通订单 1.顺路单）
    /**
     * This is a double, so a fractional count such as 1.5 is stored as is.
     */
    public double goodsNum; // 商品件数
    public int deliveryAmount;// 送货费用
    public int takeDeliveryAmount;  // 取货费用
    public String weightValue;// 体重单位
    public String sizeValue;  // 体积单位
    public int priceType;    // 计价方式
    public int isFinished;   // 0 -> 无异常 ；1 -> 已标记 ; 2-> 正在处理;
    public String goodsMode;   // 货物类型
    public String batchNumber; // 批次号
    public double collectionFreightAmount;// 代收运费

    public  int payMode; //1:线上并且成功 6:周结
    public int points;
    public String warehouseNumber;
    public String wmsLocation;
    public String waybillNumber;
    public int appointArriveTime; // 预约送达时间（秒）
    public int deliveryType; // 1 自提; 2 送货
    /**
     * This is a boolean, while other yes/no fields such as isDelete, isNeedDelivery and
     * isShippingLine are ints and must be compared against explicit values.
     */
    public boolean freightInCollected; // 运费已代收
    public String receiptStatus; // 回单状态
    public String getGoodsMode() {
        return goodsMode;
    }

    public void setGoodsMode(String goodsMode) {
        this.goodsMode = goodsMode;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUid() {
        return uid;
    }

    public int getState() {
        return state;
    }

    public double getPrice() {
        return price;
    }

    public int getTip() {
        return tip;
    }

    /**
     * It returns deliveryTime, but its name uses the underscore form, so JavaBeans-style tools
     * that derive property names from getters see delivery_time rather than deliveryTime.
     */
    public int getDelivery_time() {
        return deliveryTime;
    }

    public int getDeliveryIntervalTime() {
        return deliveryIntervalTime;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public int getReceiveTime() {
        return receiveTime;
    }

    public int getDeliveryTimeType() {
        return deliveryTimeType;
    }



    /**
     * The field is declared after getReceiveTime, which is fine, because where a field sits in the
     * class body does not matter to instance methods that read it.
     */
    public int receiveTime;// 接单时间

    public long getDistance() {
        return distance;
    }

    public int getCreated() {
        return created;
    }

    public int getUpdated() {
        return updated;
    }

    public int getType() {
        return type;
    }

    public int getTransportType() {
        return transportType;
    }

    public int getPayType() {
        return payType;
    }

    public String getMergeOrderid() {
        return mergeOrderid;
    }

    public int getMergeTime() {
        return mergeTime;
    }

    public String getDriver_uid() {
        return driver_uid;
    }

    public long getCoupon_price() {
        return coupon_price;
    }

    public String getCoupon_ids() {
        return coupon_ids;
    }

    public int getTradeId() {
        return tradeId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getCarMode() {
        return carMode;
    }

    public int getSideDoor() {
        return sideDoor;
    }

    public int getWeight() {
        return weight;
    }

    public int getSize() {
        return size;
    }

    public String getNote() {
        return note;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCity() {
        return city;
    }

    public double getCollectionAmount() {
        return collectionAmount;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getGid() {
        return gid;
    }

    public int getPassType() {
        return passType;
    }

    public int getAward() {
        return award;
    }

    public int getPublishMode() {
        return publishMode;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getOrderSubstate() {
        return orderSubstate;
    }

    public long getFreightAmount() {
        return freightAmount;
    }

    public long getNewFreightAmount() {
        return newFreightAmount;
    }

    public int getFrozenAmount() {
        return frozenAmount;
    }

    public long getAllowanceAmount() {
        return allowanceAmount;
    }

    public String getChooseDriverid() {
        return chooseDriverid;
    }

    public int getSourceDeviceType() {
        return sourceDeviceType;
    }

    public String getSourceDeviceID() {
        return sourceDeviceID;
    }

    public int getSignedTime() {
        return signedTime;
    }

    public int getIsReceipt() {
        return isReceipt;
    }

    public String getRepealNote() {
        return repealNote;
    }

    public String getVoiceNote() {
        return voiceNote;
    }

    public int getFreightAmountType() {
        return freightAmountType;
    }

    public com.alsalio.base.http.service.order.bean.InsureInfo getInsureInfo() {
        return insureInfo;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public List<AddressEntity> getAddressList() {
        return addressList;
    }

    public List<ContactEentity> getContactList() {
        return contactList;
    }

    public int getLineType() {
        return lineType;
    }

    public int getIsNeedTakeDelivery() {
        return isNeedTakeDelivery;
    }

    public int getIsNeedDelivery() {
        return isNeedDelivery;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public int getIsShippingLine() {
        return isShippingLine;
    }

    public double getGoodsNum() {
        return goodsNum;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public String getSizeValue() {
        return sizeValue;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getTakeDeliveryAmount() {
        return takeDeliveryAmount;
    }

    public int getDeliveryAmount() {
        return deliveryAmount;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public double getCollectionFreightAmount() {
        return collectionFreightAmount;
    }

    /**
     * This is one of seven setters, alongside those for goodsMode, orderid, payMode, points,
     * warehouseNumber and waybillNumber; every other field changes only by direct assignment.
     */
    public void setCollectionFreightAmount(double collectionFreightAmount) {
        this.collectionFreightAmount = collectionFreightAmount;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getWarehouseNumber() {
        return warehouseNumber;
    }

    public void setWarehouseNumber(String warehouseNumber) {
        this.warehouseNumber = warehouseNumber;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public void setWaybillNumber(String waybillNumber) {
        this.waybillNumber = waybillNumber;
    }

    /**
     * One entry of addressList, where every field has a getter and a setter and location stays
     * null until set. It implements Serializable because Java serialization of an OrderInfo
     * reaches these list elements.
     */
    public static class AddressEntity implements Serializable{

        public  String district;
        public  int id;
        public  String address;
        public  String name;
        public LocationInfo location;

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public LocationInfo getLocation() {
            return location;
        }

        public void setLocation(LocationInfo location) {
            this.location = location;
        }
    }
    
    
    /**
     * One entry of contactList, with a getter and a setter for each of its three fields; an unset
     * id reads as 0.
     */
    public static class ContactEentity implements Serializable{

        public  int id;
        public  String name;
        public  String phoneNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }


    /**
     * Reached through receiptInfo, it offers only public fields and no accessors. imageUrls is
     * null until assigned, and receiptTime and complainTime are ints like the outer time fields.
     */
    public static class ReceiptInfo implements Serializable {
        public List<String> imageUrls;
        public int receiptTime;
        public int state;
        public int complainTime;
    }

}
