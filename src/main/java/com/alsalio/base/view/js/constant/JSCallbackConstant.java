/*
 * String constants shared by the web callback handling: the prefix a callback URL starts with, the
 * action names parsed from it, the event keys sent to the listener, and the intent action strings
 * those names map to.
 */
package com.alsalio.base.view.js.constant;

public class JSCallbackConstant {
    /**
     * Only checked as a prefix; the parser splits at the first colon, so 'kcapp:share' yields the
     * action share.
     */
    public static final String HEAD = "kcapp";

    /**
     * keys of callback action
     */
    public static class CallbackActionKeys {
        public static final String ORDER_PUBLISH_PAGE = "orderPage";
        public static final String COUPON_PAGE = "couponPage";
        public static final String SHARE_EVENT = "share";
        public static final String CREAT_SHOP_COUPON_PAGE = "creatShopCoupon";
        /**
         * Has no intent action in the map, so it is routed as an event rather than an activity
         * jump.
         */
        public static final String CALL_EVENT = "callEvent";
        public static final String KTMS_ORDER_DETAIL = "showKtmsOrderDetail";
        public static final String CTMS_ORDER_DETAIL = "showMyTaskOrderDetail";
    }

    /**
     * keys of callback
     */
    public static class CallbackKeys {
        public static final String KEY_INTENT = "intent";
        public static final String KEY_CALL_EVENT = "call_event";
    }

    /**
     * actions of callback
     */
    public static class CallbackActions {
        public static final String ORDER_PUBLISH_ACTION = "com.alsalio.freight.PublishOrder";
        public static final String COUPON_ACTION = "com.alsalio.freight.Coupon";
        public static final String SOCIAL_SHARE_ACTION = "com.alsalio.freight.SocialShare";
        public static final String CREAT_SHOP_COUPON_ACTION = "com.alsalio.freight.activity.action.COUPON_MANAGE";
        public static final String KTMS_ORDER_DETAIL_ACTION = "com.alsalio.freight.activity.action.NKTMSDetailActivity";
        public static final String CTMS_ORDER_DETAIL_ACTION = "com.alsalio.driver.activity.action.ORDERDETAIL";
    }
}
