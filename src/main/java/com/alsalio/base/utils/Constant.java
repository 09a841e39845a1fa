/*
 * Groups the app's shared values into static nested classes, one per topic: intent extra keys,
 * broadcast and service action strings, payment and coupon identifiers, status and type codes, and
 * the int codes used to tag messages and activity request or result calls. Each nested class is
 * only a namespace, so callers read values as, for example, Constant.OrderUtil.ONLINE_PAY. Fields
 * declared static final are compile-time constants, which the compiler copies into callers and
 * which can serve as switch case labels. Several classes reuse the same small numbers, so a value
 * only has meaning together with the class it was taken from.
 */
package com.alsalio.base.utils;

/**
 * Holds no fields of its own; every value lives in a static nested class, which needs no outer
 * instance to be read.
 */
public class Constant {
   /**
    * Driver group list filters 0, 1 and 2.
    */
   public static class  DRIVERGROUP {
       /**
        * These three fields are static but not final, so they are not compile-time constants: they
        * cannot be switch case labels, and any code can reassign them at run time.
        */
       public static int GROUP_LIST_TYPE_All = 0;
       public static int GROUP_LIST_TYPE_MINE = 1;
       public static int GROUP_LIST_TYPE_OTHER = 2;

   }
   public static class KEY{
       /**
        * The key text does not match the field name, so refer to it through this field rather than
        * retyping the string.
        */
       public static  final String CARLISTCHECH="ListCarInfo";
   }
    /**
     * Download states 0, 1 and 2; a status holding any other number matches none of them.
     */
    public static class DownloadState {
        public static final int DOWNLOAD_STATE_FAILED = 0;

        public static final int DOWNLOAD_STATE_SUCCESS = 1;

        public static final int DOWNLOAD_STATE_DOWNING = 2;
    }

    /**
     * Sources are numbered 1 to 3 with no 0, so an int field left at its default of 0 matches no
     * source.
     */
    public static class AddressSource {

        public static final int SOURCE_TYPE_SEARCH = 1;

        public static final int SOURCE_TYPE_NORMAL = 2;

        public static final int SOURCE_TYPE_LOCATION = 3;

    }

    /**
     * A single topic name, matched as an exact, case-sensitive string.
     */
    public static class Topic {
        public static final String CONTACT = "contact";
    }

    /**
     * Mixes several independent sets: month selectors 10 and 11, sources 0 to 4, status strings, a
     * repay result code and payment kinds 0 to 2; the source and payment sets both use 0, 1 and 2,
     * so 1 means account as a source and also KUAIHUAPAYMENT_ACCOUNT as a payment kind.
     */
    public static class Kuaihua {
        /**
         * 本月快付
         */
        public static final int CURRENT_MONTH  = 10;
        /**
         * The only source value not named after a single source; it sits between ACCOUNT (1) and
         * FREEZE (4) in the numbering.
         */
        public static final int KUAIHUA_SOURCE_ALL = 3;
        /**
         * 经营账户快付
         */
        public static final int KUAIHUA_SOURCE_ACCOUNT       = 1;

        /**
         * 余额快付
         */
        public static final int KUAIHUA_SOURCE_BALANCE       = 0;

        /**
         * 快花快付
         */
        public static final int KUAIHUA_SOURCE_KUAIHUA       = 2;


        /**
         * 额度冻结快付
         */
        public static final int KUAIHUA_SOURCE_FREEZE       = 4;

        /**
         * 下月快付
         */
        public static final int NEXT_MONTH  = 11;

        /**
         * Compared as text with String.equals, which is case-sensitive, so a lower-case status
         * would match neither value.
         */
        public static final String OVERFLOWED = "OVERFLOWED";
        public static final String FINISHED   = "FINISHED";

        /**
         * 257 lies outside both the 0 to 4 source range and the 0 to 2 payment range of this
         * class, so it collides with neither.
         */
        public static final int KUAIHUA_REPAY_SUCCESS  = 257;

        /**
         * 快付
         */
        public static final int KUAIHUAPAYMENT_AMOUNT  = 0;

        /**
         * 货款
         */
        public static final int KUAIHUAPAYMENT_ACCOUNT = 1;

        /**
         * 快花
         */
        public static final int KUAIHUAPAYMENT_KUAIHUA = 2;

    }

    /**
     * Two independent sets share this class: detail kinds (full 1, fragments 2 and 3) and roles 1
     * to 4; both start at 1, so 1 means SAMECITY_FULL in one set and SAMECITY_FREIGHT in the
     * other.
     */
    public static class BillDetailType {
        public static final int BILLDETAIL_SAMECITY_FRAG      = 2;
        public static final int BILLDETAIL_INTERCITY_FRAG     = 3;
        public static final int BILLDETAIL_SAMECITY_FULL      = 1;
        public static final int BILLDETAIL_ROLE_SAMECITY_FREIGHT      = 1;
        public static final int BILLDETAIL_ROLE_SAMECITY_DRIVER       = 2;
        public static final int BILLDETAIL_ROLE_INTERCITY_FERIGHT       = 3;
        public static final int BILLDETAIL_ROLE_INTERCITY_SPACIAL       = 4;
    }

    /**
     * Status values 0 to 3; because 0 is an int field's default, a status that was never set reads
     * as unauthenticated.
     */
    public static class AUTHEN {
        /*认证状态*/
        public static final int STATU_UNAUTH      = 0;
        public static final int STATU_AUTH_SUCCESS = 1;
        public static final int STATU_AUTH_ING     = 2;
        public static final int STATU_AUTH_FAIL    = 3;
    }

    /**
     * order常量
     */
    public static class OrderUtil {
        //返回请求码
        public static final int ORDER_OPERATE_DEFAULT = 0;
        /**
         * The first operate run uses 0 to 9 but skips 5; 5 appears only later as
         * RECEIPT_CONFIRMATION_COMPLAINT.
         */
        public static final int ORDER_OPERATE_PULL = 1;
        public static final int ORDER_OPERATE_PUSH = 2;
        public static final int ORDER_OPERATE_SIGN = 3;
        public static final int ORDER_OPERATE_CONFIRM_ARRIVE = 4;
        public static final int ORDER_OPERATE_GO_EVALUATE = 6;
        public static final int ORDER_OPERATE_HAVE_EVALUATE = 7;
        public static final int ORDER_OPERATE_HAVE_DONE = 8;
        public static final int ORDER_OPERATE_COMPLAINT_COMPLETE = 9;
        /**
         * From here a second operate set reuses 2 to 5: 3 equals SIGN, 2 equals PUSH and 4 equals
         * CONFIRM_ARRIVE, so a receiver comparing one value against both sets matches a name from
         * each.
         */
        public static final int ORDER_OPERATE_PUSH_FREIGHT = 3;
        public static final int ORDER_OPERATE_SUBMIT = 2;
        public static final int ORDER_OPERATE_RECEIPT = 4;
        public static final int ORDER_OPERATE_CONFIRM_CARRY = 3;
        public static final int ORDER_OPERATE_RECEIPT_CONFIRMATION_COMPLAINT = 5;

        //async状态
        public static final int ORDER_STATUS_WAIT = 0;
        /**
         * Status values 0 to 3 form one set, with WAIT at 0.
         */
        public static final int ORDER_STATUS_CARRY = 1;
        public static final int ORDER_STATUS_ARRIVE = 2;
        public static final int ORDER_STATUS_FINISH = 3;

        //是否呼叫
        public static final int ORDER_STATUS_HAS_CALLED = 1;
        //是否接收
        public static final int ORDER_STATUS_HAS_READ = 1;

        //是否需要验证码
        public static final int NEED_RECEIPT = 1;
        /**
         * A 1-means-yes, 0-means-no flag; NEED_RECEIPT equals HAS_CALLED and HAS_READ above by
         * value, since all three use 1 for yes.
         */
        public static final int NOT_NEED_RECEIPT = 0;

        //支付类型
        public static final int ONLINE_PAY = 1;
        /**
         * Pay types start at 1, so 0 matches none of them.
         */
        public static final int OFFLINE_PAY = 2;
        public static final int BACKLINE_PAY = 3;

        //普通型车厢
        public static final int CLOSE_SIDE_DOOR = 0;
        /**
         * Compartment door flag: 0 closed, 1 open.
         */
        public static final int OPEN_SIDE_DOOR = 1;

        //查看订单地址Type
        public static final int OPERATEWITHMAP = 0;
        /**
         * Address view type: 0 with map, 1 with path.
         */
        public static final int OPERATEWITPATH = 1;

        //分为几种车辆大小
        public static final int FULL_MODE = 1;
        /**
         * Two modes, 1 and 2; 0 matches neither.
         */
        public static final int VACANT_MODE = 2;

        //空车模式车辆容积最大为数字
        public static final int MAX_VOLUME = 30;
        /**
         * Limits for the vacant-mode inputs: volume 30, weight 10, number 100, one for each input
         * type 1 to 3 below.
         */
        public static final int MAX_WEIGHT = 10;
        public static final int MAX_NUMBER = 100;
        //三种可输入模式
        public static final int VANCAT_TYPE_VOLUEM = 1;
        /**
         * Input types 1 to 3, in the same order as the three limits above.
         */
        public static final int VANCAT_TYPE_WEIGHT = 2;
        public static final int VANCAT_TYPE_NUMBER = 3;

        public static final int ORDER_CLIENT_TYPE_FREIGHT = 1;
        /**
         * Client types 1 and 2; the same numbers appear in ActivityParam only as the key
         * clientType, not as values.
         */
        public static final int ORDER_CLIENT_TYPE_SPEICAL = 2;

        //跨城联盟因归属城市区别
        public static final int INTERCITY_RELATION_SMAECITY = 0;
        /**
         * City relation flag: 0 same city, 1 different city.
         */
        public static final int INTERCITY_RELATION_DIFFERENTCE = 1;

        public static final int PULLDELIVERYTYPE = 1;//提货方式
        public static final int PUSHDELIVERYTYPE = 2;//送货方式

        //跨城联盟接单拒单状态
        public static final int INTERCITY_ORDER_ACCEPT= 1;
        /**
         * Accept 1 and reject 2; 0 means neither.
         */
        public static final int INTERCITY_ORDER_REJECT= 2;

    }

    public static class IBaseVListenerWhat {
        /**
         * Int identifiers written in hex and grouped by their leading digits: 0x10x analysis,
         * 0x70x bind card, 0x80x balance, 0x90x coupons, 0x120x for this feature and 0x200x driver
         * groups. The order of declaration carries no meaning; only the values are compared.
         */
        public static final int ANALYZE_WHAT = 0x101;
        public static final int ANALYEZ_WHAT_PAY = 0x102;

        public static final int ANALYEZ_FULL_WHAT = 0x103;
        public static final int ANALYEZ_FULL_WHAT_PAY = 0x104;
        public static final int ANALYEZ_FRAG_MAX = 0x105;


        /**
         * 0x1311 is declared before 0x1310; both belong to the 0x13xx group, together with the
         * same-city and settings codes further down.
         */
        public static final int WEBAPI_DRIVER_EVALUATE = 0x1311;
        public static final int WEBAPI_GET_DRIVER_PATH = 0x1310;

        /*查询*/
        public static final int BIND_CARD_BINDSTATE = 0x701;
        /**
         * Uses 0x711 inside the 0x70x bind card group, outside its 0x700 to 0x707 run.
         */
        public static final int BIND_CARD_GETE_COUPON = 0x711;

        //手机通讯录与消息推送
        public static final int  STATUS_SET_ORDER_READ = 0x1101;
        /**
         * Read and contact codes 0x1101 to 0x1104 come in set/get pairs.
         */
        public static final int  STATUS_GET_PHONE_READ = 0x1102;
        public static final int  STATUS_SET_PHONE_CONTACT = 0x1103;
        public static final int  STATUS_GET_PHONE_CONTACT = 0x1104;

        /*获得省份支持银行列表*/
        public static final int BIND_CARD_GET_SUPPORT_BANK = 0x702;
        /*发送绑定短信*/
        public static final int BIND_CARD_SEND_BIND = 0x704;
        /*查询银行卡信息*/
        public static final int BIND_CARD_GET_CARDINGO = 0x707;
        /*提现*/
        public static final int BIND_CARD_GET_CASH = 0x706;
        /*获取短信验证码*/
        public static final int BIND_CARD_GET_SMSCODE = 0x705;
        /*删除银行卡*/
        public static final int BIND_CARD_SEND_DELETE = 0x703;
        /*查询支付密码是否正确 login*/
        public static final int BIND_CARD_CHECK_PWD = 0x700;
        //修改或改变运单状态
        public static final int WHAT_CODE_RECV = 0x1001;
        //订单上传经纬度
        public static final int LOCATION_UPLOAD_SUCCESS = 0x110;
        public static final int LOCATION_UPLOAD_FAIL = 0x111;
        public static final int GET_SPECIALINEINFO = 0x601;
        public static final int PUBLISH_EVALUATE = 0x602;
        public static final int GET_TTMS_ORDER_DETAIL_WHAT = 0x206;
        public static final int GET_TTMS_ORDER_DETELE_WHAT = 0x207;
        /**
         * 0x17001 has five hex digits, far above every other code here, but still fits easily in
         * an int.
         */
        public static final int PUBLISH_TTMS_ORDER = 0x17001;//发布拼货
        //跨城联盟专线列表detail
        public static final int GET_SPECIALLINELIST_WHAT = 0x201;
        /**
         * The 0x20x group continues with yellow page and intercity detail at 0x202 and 0x203.
         */
        public static final int GET_YELLOWPAGE_WHAT = 0x202;
        public static final int GET_INTERCITYORDERDETAIL_WHAT = 0x203;
        //拒单
        public static final int SET_INTERCITY_ACCEPTANDREJECT= 0x204;
        //货源刷新
        public static final int DELIVERY_ORDER_LIST_GET= 0x403;
        //获取评价记录
        public static final int GET_EVALUATE= 0x603;

        /**
         * 0x40x group: special line detail 0x401, offline bind 0x402 and the order list refresh
         * 0x403 above.
         */
        public static final int GET_SPECIALLINEDETAIL= 0x401;
        public static final int SET_ORDER_BIND_OFFLINE= 0x402;

        public static final int PUBLISHORDER_WHAT = 0x301;
        public static final int BALANCE_CASH_GET_RECORD = 0x801;
        public static final int BALANCE_ACCOUNT_DETAIL = 0x800;
        public static final int BALANCE_CASH_FREEZE_RECORD = 0x803;
        public static final int BALANCE_AVAILABLEAMOUNT = 0x802;
        public static final int TRADE_ADD_PRICE = 0x804;
        public static final int BALANCE_AVAILABLEAMOUNTFORLOOP = 0x804;
        public static final int KUAIHUA_GET_AVALIABLETYPE = 0x805;
        public static final int KUAIHUA_GETAVALIABLETYPEANDREPAY = 0x806;
        public static final int BALANCE_INCOMEANDEXPENSE = 0x806;
        //半荷单信息
        public static final int HISTORY_DELIVERT_TRUNK = 0x302;
        /**
         * History codes 0x302 to 0x306 follow PUBLISHORDER_WHAT at 0x301 in the same 0x30x range.
         */
        public static final int HISTORY_DELIVERT_STATUS_CARRY = 0x303;
        public static final int HISTORY_DELIVERT_STATUS_ARRIVE = 0x304;
        public static final int HISTORY_LONGHOAL_ORDERDETAIL_ADDPRICE = 0x305;
        public static final int ORDERDETAIL_ADDPRICE_GET_PAYMODE = 0x306;
        //优惠券
        public static final int  COUPON_BESTCOUPON  = 0x901;
        /**
         * Coupon codes run 0x901 to 0x905, declared out of numeric order.
         */
        public static final int  COUPON_TYPE_TRUNK_SHOP  = 0x904;
        public static final int  COUPON_TYPE_TRUNK_LINE  = 0x905;
        public static final int  COUPON_AVALABLE_COUPONLIST  = 0x903;

        public static final int  COUPON_ALLCOUPONLIST  = 0x902;
        //拼货停靠地址
        public static final int SET_ORDER_PATH = 0x501;
        /**
         * Path and freight location share the 0x50x range.
         */
        public static final int FREIGHT_UPLOAD_LOCATION = 0x502;
        //货源停靠地址
        public static final int WEBAPI_USER_SETTING_GET = 0x1308;

        public static final int WEBAPI_GET_DRIVER_LOCATION = 0x1309;
        //同城
        public static final int GET_CITIES = 0x1306;
        /**
         * Same-city and settings codes fill 0x1301 to 0x1312, spread across this class rather than
         * declared together.
         */
        public static final int SAMECITY_ORDERDETAIL = 0x1301;
        public static final int SAMECITY_ORDER_PAYORDER = 0x1302;
        public static final int UPDATE_USER_SETTING = 0x1307;

        public static final int COLLECTION_SERVICE_FEE = 0x810;
        public static final int COUPON_MANAGE_DELETE_COUPON   = 0x712;
        public static final int WEBAPI_ADDPRICE   = 0x1303;
        public static final int GETCARINFO= 0x106;
        /**
         * 0X and 0x are the same hex prefix in Java; these codes run 0x1201 to 0x1207.
         */
        public static final int KUAIHUA_GET_KUAIHUA_ACCCOUNT = 0X1201;
        public static final int KUAIHUA_GET_MONTH_DETAIL     = 0X1202;
        public static final int KUAIHUA_REPAY                = 0X1203;
        public static final int KUAIHUA_GET_HISTORY_BILL     = 0X1204;

        public static final int KUAIHUA_GET_MONTH_OPERATION      = 0X1205;
        public static final int KUAIHUA_GET_ZHANGQI_OPERATION    = 0X1206;
        public static final int KUAIHUA_GET_AMOUNT_DETAIL_OPERATION= 0X1207;


        /**
         * Each triple lists alipay, union and weixin in the same order, so each pay code is its
         * only code plus 3: 0x721 alipay becomes 0x724.
         */
        public static final int  RECHARG_ONLY_ALIPAY         = 0x721;
        public static final int  RECHARG_ONLY_UNION          = 0x722;
        public static final int  RECHARG_ONLY_WEIXIN         = 0x723;

        public static final int  RECHARG_PAY_ALIPAY         = 0x724;
        public static final int  RECHARG_PAY_UNION          = 0x725;
        public static final int  RECHARG_PAY_WEIXIN         = 0x726;

        /**
         * Driver group actions use 0x2001 to 0x2004; DRIVER_DETAIL below returns to the 0x13xx
         * group.
         */
        public static final int  DRIVER_QUIT_GROUP          = 0x2001;
        public static final int  DRIVER_GROUP_LIST          = 0x2002;
        public static final int  DRIVER_GROUP_INVATATE      = 0x2003;
        public static final int  DRIVER_GROUP_REMOVE        = 0x2004;
        public static final int  DRIVER_DETAIL       = 0x1312;
        public static final int  WEBAPI_PROVINCELIST       = 0x1304;
        public static final int  WEBAPI_PASSPORTLIST       = 0x1305;

    }

    /**
     * Rank scope: 0 all, 1 a single area.
     */
    public static class  DriverRankType {
        public static final int RANK_ALL = 0;
        public static final int RANK_ONE_AREA = 1;
    }

    /**
     * Payment channel names compared as exact strings; their mixed case must be kept as written.
     */
    public static class PayType {
        public static final String PAY_ALI = "alipay";
        public static final String PAY_WX = "wxPay";
        public static final String PAY_UNION = "unionPay";
    }

    /**
     * Coupon params: HAVE_DRIVER 1 and NO_DRIVER 0, coupon types and status strings.
     */
    public static class CouponParams {
        public static final int HAVE_DRIVER = 1;
        public static final int NO_DRIVER = 0;

        /**
         * These coupon types are 1 and 2, while IBaseVListenerWhat uses the same two names for
         * 0x905 and 0x904, so the class qualifier decides which number a caller gets.
         */
        public static final int COUPON_TYPE_TRUNK_LINE = 1;
        public static final int COUPON_TYPE_TRUNK_SHOP = 2;

        /**
         * Coupon status values matched as exact upper-case strings.
         */
        public static final String COUPON_STATUS_LEAD_END = "LEAD_END";
        public static final String COUPON_STATUS_OVERDUE = "OVERDUE";
        public static final String COUPON_STATUS_NORMAL = "NORMAL";
    }
    /**
     * Key strings for values passed between screens; several key texts differ from their field
     * names in case or spelling (BILLID, PAYID, ACTION, specailLineUid, mWalletPayAmount), and
     * keys are case-sensitive, so always go through these fields.
     */
    public static class ActivityParam {
        public static final String KEY_ORDER_ID = "orderId";
        public static final String KEY_BILL_ID = "BILLID";
        public static final String KEY_PAYID = "PAYID";
        public static final String KEY_ORDER = "order";
        public static final String KEY_KUAIHUA = "kuaihua";
        public static final String KEY_ORDER_NUMBER = "orderNumber";
        public static final String KEY_ISMYRECEIVED = "order_ismyreceived";
        public static final String KEY_ORDER_STATE = "order_state";
        public static final String KEY_KDLATLNG = "kdlatlng";//开单经纬度
        public static final String KEY_ACTION = "ACTION";
        public static final String KEY_EVALUATE = "evaluateInfo";//出发地与目的地封装在一个evaluateInfo对象中
        public static final String KEY_SPECIAL_UID = "specailLineUid";
        public static final String KEY_CARRIER_UID = "CARRIER_UID";
        public static final String KEY_CARRIER_NAME = "CARRIER_NAME";
        public static final String KEY_HASCONTACTED = "hasContacted";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_KUAIHUA_SELECT = "kuaihua_select";//快付的推荐选择
        public static final String KEY_TITLE = "activity_title";
        public static final String RECOMMEND_SHARE_CONTENT_ARRAY = "recommendShareContent";
        public static final String HAS_ACTIVE = "hasRecommendActive";
        public static final String KEY_WALLETPAYMENT = "mWalletPayAmount";
        public static final String KEY_PAYMENT = "payAmount";
        public static final String PAYMENT_TYPE = "paymentType";
        public static final String KEY_CLIENT_TYPE = "clientType";
        public static final String KEY_CALCULATEPRICETYPE = "calculatePriceType";
        /**
         * Unlike the string keys above, these last three fields are plain ints 0 to 2.
         */
        public static final int WECHAT_CONTENT = 0;
        public static final int MSG_CONTENT = 1;
        public static final int WECHAT_SHARE_ICON_URL = 2;
    }

    /**
     * Message keys and sources, compared as exact strings.
     */
    public static class MessageKey {
        public static final String MSG_KEY = "KHY_Client_Main_MSG";
        public static final String MSG_KEY_FROM_SERVER = "PUSH_MESSAGE_FROM_SERVER";
        public static final String MSG_KEY_FROM_CASH = "cash";
    }

    /**
     * Intent action strings are matched as exact text, so each must stay identical between sender
     * and receiver; the driver start and stop actions end in SERVICESTART and SERVICESTOP, while
     * the others add a SERVICE. segment.
     */
    public static class Action {
        public static final String ACTION_SERVICE_DRIVER_START = "com.alsalio.base.http.service.driver.action.SERVICESTART";//打开定位服务
        public static final String ACTION_SERVICE_DRIVER_STOP = "com.alsalio.base.http.service.driver.action.SERVICESTOP";//关闭定位服务
        public static final String ACTION_SERVICE_DRIVER_START_RECEIVER_ORDER = "com.alsalio.base.http.service.driver.action.SERVICE.STARTRECEIVERORDER";
        public static final String ACTION_SERVICE_DRIVER_STOP_RECEIVER_ORDER = "com.alsalio.base.http.service.driver.action.SERVICE.STOPRECEIVERORDER";
        public static final String ACTION_SERVICE_DRIVER_UPLOAD_POSITION = "com.alsalio.base.http.service.driver.action.SERVICE.UPLOADPOSITION";
        public static final String ACTION_SERVICE_FREIFHT_START = "com.alsalio.base.http.service.freight.action.SERVICESTART";
        public static final String ACTION_SERVICE_FREIFHT_STOP = "com.alsalio.base.http.service.freight.action.SERVICESTOP";
        public static final String ACTION_SERVICE_FREIFHT_KEEP = "com.alsalio.base.http.service.freight.action.KEEP";

        /**
         * Broadcast actions live under a separate prefix from the service actions above.
         */
        public static final String ACTION_BROADCAST_USER_LOGIN = "com.alsalio.broadcast.action.HASLOGIN";
        public static final String ACTION_BROADCAST_MESSAGEARRIVED = "com.alsalio.broadcast.action.MESSAGEARRIVED";
    }

    /**
     * 支付 选择城市
     */
    public static class Pay_CityChoice {

        /**
         * Request code 0x111, the only one in this class.
         */
        public static  final int  CITY_CHOICE_REQUES = 0x111;
    }

    /**
     * Codes 0x3000 to 0x3002.
     */
    public static class Handler_MsgWhat {
        public static final int ERROR = 0x3000;
        public static final int GETORDER = 0x3001;
        public static final int GETORDER_Add = 0x3002;

    }
    public static class  SELECT_TYPE_TO {

        /**
         * A single select type, value 1.
         */
        public static final int SELECT_TYPE_TO_SEARCH = 1;
    }

    /**
     * Source tags compared as exact strings; TYPE_SPLINE lacks the ORDER_ prefix of the others.
     */
    public static class Order_CustomerOrderFrom {
        public static final String ORDER_TYPE_PART = "part";
        public static final String ORDER_TYPE_WHOLE = "whole";
        public static final String TYPE_SPLINE = "spline";
        public static final String ORDER_TYPE_SEARCH = "search";
        public static final String ORDER_TYPE_ADDRESS_SELECT = "addressSelect";
        public static final String ORDER_TYPE_ADDRESS_SEARCH = "addressSearch";
    }

    /**
     * Order types: 0 same city, 1 long haul.
     */
    public static class Order_CustomerOrderType {
        public static final int ORDER_TYPE_SAMECITY = 0;
        public static final int ORDER_TYPE_LONGHOAL = 1;
    }

    /**
     * All result codes are positive, so none collides with Activity.RESULT_OK (-1) or
     * RESULT_CANCELED (0); the codes run 0x2000 to 0x2006, plus 0x2020 and 0x2051, and are
     * declared out of numeric order.
     */
    public static class Order_ActivityResultCode {
        public static final int RESULT_CREATE_ORDER_OFFLINE_EXTRAL = 0x2000;
        public static final int RESULT_CANCEL_ORDER_OFFLINE_EXTRAL = 0x2001;
        public static final int RESULT_CREATE_ORDER_OFFLINE = 0x2003;
        public static final int RESULT_CREATE_ORDER_SUCCESS = 0x2002;
        public static final int RESULT_CREATE_ORDER            = 0x2004;
        public static final int RESULT_ACCOUNT_RECHARGE        = 0x2005;
        public static final int RESULT_ACCOUNT_RECHARGE_FAILED = 0x2006;
        public static final int RESULT_SELECT_LONGHOALDRIVER_SUCCESS = 0x2051;

        public static final int RESULT_INSURANCE = 0x2020;
    }

    public static class Order_ActivityRequestCode {
        /**
         * Request codes 0x1000 to 0x1007 without 0x1001; all are non-negative, as
         * startActivityForResult needs a request code of zero or more for a result to be
         * delivered.
         */
        public static final int REQUEST_CODE_COUPON              = 0x1000;
        public static final int REQUEST_CREATE_ORDER_OFFLINE_EXTRAL = 0x1004;
        public static final int REQUEST_CREATE_ORDER                = 0x1002;
        public static final int REQUEST_LONGHOAL_SELECT             = 0x1003;
        public static final int REQUEST_ACCOUNT_RECHARGE            = 0x1005;
        public static final int REQUEST_CUSTOMER_SELECTADDRESS      = 0x1006;
        public static final int REQUEST_TRUNK_DETAIL                = 0x1007;
    }

    public static class MessageWhat {
        /**
         * orderStateMessage and MESSAGE_RECONNECT use 0x1003 and 0x1004.
         */
        public static final int orderStateMessage                   = 0x1003;
        public static final int MESSAGE_RECONNECT = 0x1004;
    }

    /**
     * 返回状态请求码常量
     */
    public static class ACTIVITYRESULT {
        /**
         * Decimal result codes: SUCCESS 100, FAILED 101 and BACK 102, declared out of numeric
         * order, with 201 for the repayment select result.
         */
        public static final int FAILED = 101;
        public static final int SUCCESS = 100;
        public static final int BACK = 102;

        public static final int RESULT_KUAIHUA_REPAYMENT_SELECT_TYPE = 201;

    }

    /**
     * 请求请求码常量
     */
    public static class ACTIVITYREQUEST {
        /**
         * Every value in this class is distinct, mixing hex and decimal: REQUEST_CODE_VERIFY 0X3E8
         * is 1000, REQUEST_CODE_RATTING is decimal 2000 and REQUEST_CODE_STANDBY_AREA 0X2000 is
         * 8192, so similar-looking digits are different codes.
         */
        public static final int REQUEST_RECEIPT = 0x201;
        public static final int REQUEST_EVALUATION = 0x101;

        /**
         * Codes 0x301 to 0x306 form one run; REQUEST_CODE_NEW_COUPON jumps to 0x1009.
         */
        public static final int REQUEST_KUAIHUA_REPAYMENT_SELECT_TYPE = 0x301;
        public static final int REQUEST_KUAIHUA_PRPAYMENT_PAYTOPUP = 0x302;
        public static final int REQUEST_KUAIHUA_OPEN_TRUNK = 0x303;
        public static final int REQUEST_KUAIHUA_OPEN_30BILL = 0x304;

        public static final int REQUEST_KUAIHUA_REPAY = 0x305;
        public static final int REQUEST_KUAIHUA_DETAIL = 0x306;
        public static final int REQUEST_CODE_NEW_COUPON = 0x1009;
        //跨城联盟
        public static final int REQUEST_CODE_PUBLISH_LINE = 0X1003;
        /**
         * 0X3E8 sits apart from the 0x100x run of neighbouring request codes.
         */
        public static final int REQUEST_CODE_VERIFY       = 0X3E8;
        public static final int REQUEST_CODE_BIND_CONTACT = 0X1004;
        public static final int REQUEST_CODE_PWD_CHECK = 0X1006;
        public static final int REQUEST_CODE_PWD_CHECK_DELETE = 0X1008;
        public static final int REQUEST_CODE_SELECT_BANK = 0X1005;
        public static final int REQUEST_CODE_SMS_CHECK = 0X1007;
        //停靠地设置
        public static final int REQUEST_CODE_STANDBY_AREA = 0X2000;
        /*运单评价页面评价成功*/
        public static final int   REQUEST_CODE_RATTING = 2000;
        //拼线
        public static final int  FROM_MATCHINGACTIVITY    = 0x1001;
        /**
         * FROM_ORDERDETAILACTIVITY 0x1000, FROM_MATCHINGACTIVITY 0x1001 and
         * REQUEST_TRUNK_DRIVER_SELECT 0x1002 fill the start of the 0x100x run used above.
         */
        public static final int  FROM_ORDERDETAILACTIVITY = 0x1000;
        public static final int  REQUEST_TRUNK_DRIVER_SELECT = 0x1002;
        //全局设置，查询主订单
        public static final int  REQUEST_ORDER_READ_FLAG = 0x4001;
    }

}
