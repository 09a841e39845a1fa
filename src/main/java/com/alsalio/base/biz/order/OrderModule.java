/*
 * Builds driver-side order and batch requests and sends each one through TMSAsynModelmpl to the
 * single URL from HessianUrlManager, passing along the caller's listener and request code. Most
 * methods fill one request object and submit it straight away. The state-change, deliver and sign
 * methods first ask the location module from BizLayer for the current position, then build and
 * submit the request inside that callback, attaching an AddressNode only when a non-null location
 * arrives. The first four methods are static and the rest need an OrderModule instance; the class
 * keeps no instance state and its lifecycle overrides do nothing.
 */
package com.alsalio.base.biz.order;

import android.util.Log;

import com.alsalio.base.biz.BaseModule;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.map.complete.IGetLocationInfo;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.http.HessianUrlManager;
import com.alsalio.base.http.entity.AddressNode;
import com.alsalio.base.http.entity.GEOPosition;
import com.alsalio.base.http.entity.tms.driver.BatchDeliverByBatchNumber;
import com.alsalio.base.http.entity.tms.driver.BatchDeliverByOrderids;
import com.alsalio.base.http.entity.tms.driver.BatchSignByBatchNumber;
import com.alsalio.base.http.entity.tms.driver.BatchSignByOrderIds;
import com.alsalio.base.http.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.base.http.entity.tms.driver.FindDriverBatchList;
import com.alsalio.base.http.entity.tms.driver.FindDriverBatchOrder;
import com.alsalio.base.http.entity.tms.driver.FindDriverOrderListByAnyNumber;
import com.alsalio.base.http.entity.tms.driver.FindDriverOrderListByAttribute;
import com.alsalio.base.http.entity.tms.driver.FindNearbyOrderList;
import com.alsalio.base.http.entity.tms.driver.FindTtmsOrdersByIds;
import com.alsalio.base.http.entity.tms.driver.QueryDriverAllotBatch;
import com.alsalio.base.http.entity.tms.driver.TakeBatch;
import com.alsalio.base.http.okhttp.TMSAsynModelmpl;
import com.alsalio.base.http.request.FindAllOrderCargoesByOrderId;
import com.alsalio.base.http.request.FindEvaluateByOrderNumberForDriver;
import com.alsalio.base.http.request.FindOrderGroupByConsigneeWithDriver;
import com.alsalio.base.http.request.FindOrderGroupByConsigner;
import com.alsalio.base.http.request.FindTtmsOrderAbnormal;
import com.alsalio.base.http.request.GetOrderDetailAssembly4Driver;
import com.alsalio.base.http.request.UpdateOrderState;
import com.alsalio.base.http.request.UploadReceiptsForTtmsOrder;
import com.alsalio.base.utils.AccountUtil;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

public class OrderModule extends BaseModule {

    private final static String TAG = "OrderModule";

    /**
     * Fetches the detail assembly for one order; the request code is forwarded to submit
     * unchanged, as in every method of this class.
     */
    public static void getOrderDetailAssmbly(IUmbraListener<Object> listener, String orderId, int request) {
        GetOrderDetailAssembly4Driver req = new GetOrderDetailAssembly4Driver();
        req.orderId = orderId;
        // Logs the endpoint at info level under the tag LGC, not under the class TAG, on every
        // detail request.
        Log.i("LGC","url="+ HessianUrlManager.getInstance().getSingleUrl());
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Static like the detail call above, so it can be used without an OrderModule instance.
     */
    public static void getEvaluate(IUmbraListener<Object> listener, String orderId, int request) {
        FindEvaluateByOrderNumberForDriver req = new FindEvaluateByOrderNumberForDriver();
        req.orderId = orderId;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * This static method takes the order id first and the listener second, so argument order is
     * not uniform across the class and callers must match each signature.
     */
    public static void findAllOrderCargoesByOrderId(String orderId, IUmbraListener<Object> listener, int request) {
        FindAllOrderCargoesByOrderId req = new FindAllOrderCargoesByOrderId();
        req.orderId = orderId;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Reports an order state change with photos. Nothing is sent during this call: the request is
     * built inside the location callback, so it goes out only when the location module calls
     * onSuccess or onFailed, and the listener hears nothing if neither is called. The parameters
     * are captured by the anonymous class, so they must stay effectively final.
     */
    public static void updateOrderState(String orderId, int orderState, int stage, List<String> imgs, IUmbraListener<Object> listener, int request) {
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                // A successful lookup can still hand over null; that case takes the else branch,
                // which sends the same request without an address.
                if (addressEntity != null) {
                    // Copies city, province, district, coordinates and full address from the
                    // location entity into the AddressNode sent to the server; lat and lng are
                    // nested under a newly created GEOPosition.
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;

                    UpdateOrderState req = new UpdateOrderState();
                    // The device id is read when the callback runs, not when updateOrderState was
                    // called.
                    req.deviceKey = AccountUtil.getDeviceId();
                    req.orderId = orderId;
                    req.orderState = orderState;
                    // The stage argument is stored in the request's addressid field.
                    req.addressid = stage;
                    req.imgs = imgs;
                    req.addressNode = addressNode;

                    // The same listener and request code are used in every branch, so a reply
                    // looks the same to the caller whether or not a location was attached.
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);

                } else {
                    // Same request as the branch above except that addressNode is never assigned.
                    UpdateOrderState req = new UpdateOrderState();
                    req.deviceKey = AccountUtil.getDeviceId();
                    req.orderId = orderId;
                    req.orderState = orderState;
                    req.addressid = stage;
                    req.imgs = imgs;

                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                // A failed lookup does not block the update: failedMsg is ignored and the request
                // goes out without a location, exactly as in the null case.
                UpdateOrderState req = new UpdateOrderState();
                req.deviceKey = AccountUtil.getDeviceId();
                req.orderId = orderId;
                req.orderState = orderState;
                req.addressid = stage;
                req.imgs = imgs;

                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });
    }

    /**
     * Variant of updateOrderState that sends the same UpdateOrderState request type but fills code
     * instead of imgs; the location lookup and its three outcomes work the same way.
     */
    public static void updateOrdeCode(String orderId, int orderState, int stage, String code, IUmbraListener<Object> listener, int request) {
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                if (addressEntity != null) {
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;

                    UpdateOrderState req = new UpdateOrderState();
                    req.deviceKey = AccountUtil.getDeviceId();
                    req.orderId = orderId;
                    req.orderState = orderState;
                    req.addressid = stage;
                    // Only code is set by this method; imgs is never assigned here.
                    req.code = code;
                    req.addressNode = addressNode;

                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);

                } else {
                    UpdateOrderState req = new UpdateOrderState();
                    req.deviceKey = AccountUtil.getDeviceId();
                    req.orderId = orderId;
                    req.orderState = orderState;
                    req.addressid = stage;
                    req.code = code;

                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                // Location failure still submits the update, with code but no addressNode.
                UpdateOrderState req = new UpdateOrderState();
                req.deviceKey = AccountUtil.getDeviceId();
                req.orderId = orderId;
                req.orderState = orderState;
                req.addressid = stage;
                req.code = code;

                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });

    }

    /**
     * Pages through order groups by consignee; the waybillnumber argument is sent as packNumber,
     * and page and size are forwarded without range checks.
     */
    public void findOrderGroupByConsigneeWithDriver(String waybillnumber, int page, int size, int request, IUmbraListener mIuClassListener) {
        FindOrderGroupByConsigneeWithDriver req = new FindOrderGroupByConsigneeWithDriver();
        req.packNumber = waybillnumber;
        req.page = page;
        req.size = size;
        new TMSAsynModelmpl(mIuClassListener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Consigner-side counterpart of the method above, with the same argument mapping and paging.
     */
    public void findOrderGroupByConsigner(String waybillnumber, int page, int size, int request, IUmbraListener mIuClassListener) {
        FindOrderGroupByConsigner req = new FindOrderGroupByConsigner();
        req.packNumber = waybillnumber;
        req.page = page;
        req.size = size;
        new TMSAsynModelmpl(mIuClassListener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Queries orders near a coordinate; lat and lng are sent as raw doubles with no validation, so
     * swapping them silently queries a different place.
     */
    public void findNearbyOrderList(double lat, double lng, int requst, IUmbraListener listener) {
        FindNearbyOrderList req = new FindNearbyOrderList();
        req.lat = lat;
        req.lng = lng;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * Copies seven fields (page, size, waybill, order, consignee, consignor and batch numbers)
     * from the DTO into the request; a null dto throws NullPointerException before anything is
     * sent.
     */
    public void findDriverOrderListByAttribute(DriverOrderListRequestDTO dto, int requst, IUmbraListener listener) {
        FindDriverOrderListByAttribute req = new FindDriverOrderListByAttribute();
        req.page = dto.page;
        req.size = dto.size;
        req.waybillNumber = dto.waybillNumber;
        req.orderNumber = dto.orderNumber;
        req.consignee = dto.consignee;
        req.consignor = dto.consignor;
        req.batchNumber = dto.batchNumber;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * The any argument is sent as the request's number field without saying which kind of number
     * it is.
     */
    public void findDriverOrderListByAnyNumber(String any, int requst, IUmbraListener listener) {
        FindDriverOrderListByAnyNumber req = new FindDriverOrderListByAnyNumber();
        req.number = any;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * The caller's list is assigned to the request by reference, not copied.
     */
    public void findTtmsOrdersByIds(List<String> orderIds, int requst, IUmbraListener listener) {
        FindTtmsOrdersByIds req = new FindTtmsOrdersByIds();
        req.orderIds = orderIds;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * The finish flag is sent as allSigned; number and packNumber are not set, which separates
     * this call from the two searchDriverBatchList overloads that reuse FindDriverBatchList.
     */
    public void findDriverBatchList(int page, int size, boolean finish,  IUmbraListener listener, int request) {
        FindDriverBatchList req = new FindDriverBatchList();
        req.page = page;
        req.size = size;
        req.allSigned = finish;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Searches batches by number with caller-chosen paging; allSigned is left unassigned here.
     */
    public void searchDriverBatchList(int page, int size, String number, IUmbraListener listener, int request) {
        FindDriverBatchList req = new FindDriverBatchList();
        req.page = page;
        req.size = size;
        req.number = number;

        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Pack-number search fixed to page 1 and size 10, so this overload only ever asks for the
     * first page of ten results; callers needing more must use another method.
     */
    public void searchDriverBatchList(String packNumber, IUmbraListener listener, int request) {
        FindDriverBatchList req = new FindDriverBatchList();
        req.page = 1;
        req.size = 10;
        req.packNumber = packNumber;

        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Sends a QueryDriverAllotBatch with no fields set by this method.
     */
    public void queryDriverAllotBatch(IUmbraListener listener, int request) {
        QueryDriverAllotBatch req = new QueryDriverAllotBatch();
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
    }

    /**
     * Delivers a whole batch with photos, tagging it with the current location when one is
     * available; as in updateOrderState, submission waits for the location callback.
     */
    public void batchDeliverByBatchNumber(final String batchNumber, final List<String> image, IUmbraListener listener, int request) {

        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                // A null entity on success is handled like a failure: the request goes out without
                // addressNode.
                if (addressEntity != null) {
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;
                    BatchDeliverByBatchNumber req = new BatchDeliverByBatchNumber();
                    req.batchNumber = batchNumber;
                    req.imgs = image;
                    req.addressNode = addressNode;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                } else {
                    BatchDeliverByBatchNumber req = new BatchDeliverByBatchNumber();
                    req.batchNumber = batchNumber;
                    req.imgs = image;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                // Failure message is discarded; batch number and images are still sent.
                BatchDeliverByBatchNumber req = new BatchDeliverByBatchNumber();
                req.batchNumber = batchNumber;
                req.imgs = image;
                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });
    }

    /**
     * Delivers only the listed orders within a batch; batchNumber, orderIds and imgs are sent in
     * each of the three callback branches, which differ only in whether addressNode is attached.
     */
    public void batchDeliverByOrderIds(final String batchNumber, final List<String> orderIds, final List<String> imgs, IUmbraListener listener, int request) {
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                if (addressEntity != null) {
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;
                    BatchDeliverByOrderids req = new BatchDeliverByOrderids();
                    req.batchNumber = batchNumber;
                    req.orderIds = orderIds;
                    req.imgs = imgs;
                    req.addressNode = addressNode;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                } else {
                    BatchDeliverByOrderids req = new BatchDeliverByOrderids();
                    req.batchNumber = batchNumber;
                    req.orderIds = orderIds;
                    req.imgs = imgs;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                BatchDeliverByOrderids req = new BatchDeliverByOrderids();
                req.batchNumber = batchNumber;
                req.orderIds = orderIds;
                req.imgs = imgs;
                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });
    }

    /**
     * Signs for an entire batch using the same location flow as batchDeliverByBatchNumber, with
     * the sign request type.
     */
    public void batchSignByBatchNumber(final String batchNumber, final List<String> image, IUmbraListener listener, int request) {
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                // Non-null location adds an AddressNode; otherwise only batch number and images
                // are sent.
                if (addressEntity != null) {
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;
                    BatchSignByBatchNumber req = new BatchSignByBatchNumber();
                    req.batchNumber = batchNumber;
                    req.imgs = image;
                    req.addressNode = addressNode;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                } else {
                    BatchSignByBatchNumber req = new BatchSignByBatchNumber();
                    req.batchNumber = batchNumber;
                    req.imgs = image;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                BatchSignByBatchNumber req = new BatchSignByBatchNumber();
                req.batchNumber = batchNumber;
                req.imgs = image;
                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });

    }

    /**
     * Uploads receipt images for an order; unlike the sign and deliver calls it skips the location
     * lookup and submits at once. The type value is forwarded without checking.
     */
    public void addImage(final String orderNumber, final String packNumber,final int type, final List<String> image, IUmbraListener listener, int request) {
        UploadReceiptsForTtmsOrder order = new UploadReceiptsForTtmsOrder();
        order.orderNumber = orderNumber;
        order.packNumber = packNumber;
        order.type = type;
        order.imgs = image;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(order).submit(request);
    }

    /**
     * Signs for selected orders in a batch, following the same three-way location flow as the
     * deliver methods.
     */
    public void batchSignByOrderIds(final String batchNumber, final List<String> orderIds, final List<String> imgs, IUmbraListener listener, int request) {
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity addressEntity) {
                if (addressEntity != null) {
                    AddressNode addressNode = new AddressNode();
                    addressNode.cityName = addressEntity.cityName;
                    addressNode.province = addressEntity.province;
                    addressNode.district = addressEntity.district;
                    addressNode.position = new GEOPosition();
                    addressNode.position.lat = addressEntity.lat;
                    addressNode.position.lng = addressEntity.lng;
                    addressNode.fullAddress = addressEntity.address;
                    BatchSignByOrderIds req = new BatchSignByOrderIds();
                    req.batchNumber = batchNumber;
                    req.imgs = imgs;
                    req.orderIds = orderIds;
                    req.addressNode = addressNode;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                } else {
                    BatchSignByOrderIds req = new BatchSignByOrderIds();
                    req.batchNumber = batchNumber;
                    req.imgs = imgs;
                    req.orderIds = orderIds;
                    new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                // Location failure still submits the sign request, without addressNode.
                BatchSignByOrderIds req = new BatchSignByOrderIds();
                req.batchNumber = batchNumber;
                req.imgs = imgs;
                req.orderIds = orderIds;
                new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(request);
            }
        });
    }

    /**
     * Reuses the order-list DTO but copies only page, size and batchNumber; the other DTO filters
     * are not sent here.
     */
    public void findDriverBatchOrder(DriverOrderListRequestDTO dto, int requst, IUmbraListener listener) {
        FindDriverBatchOrder req = new FindDriverBatchOrder();
        req.page = dto.page;
        req.size = dto.size;
        req.batchNumber = dto.batchNumber;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * Sends a TakeBatch request carrying only the batch number.
     */
    public void takeBatch(String batchNumber, int requst, IUmbraListener listener) {
        TakeBatch req = new TakeBatch();
        req.batchNumber = batchNumber;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * Requests the abnormal records for one order id.
     */
    public void findTtmsOrderAbnormal(String orderId, int requst, IUmbraListener listener) {
        FindTtmsOrderAbnormal req = new FindTtmsOrderAbnormal();
        req.orderId = orderId;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(req).submit(requst);
    }

    /**
     * The module holds no instance state, so none of the BaseModule lifecycle hooks below has
     * anything to set up or clear.
     */
    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
    public void becomeLogin() {

    }

    @Override
    public void becomLoginOut() {

    }
}
