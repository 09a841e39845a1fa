package com.alsalio.base.biz.order;

/**
 *  订单模式
 */

public class PublishMode {

    /**一般订单发布模式(手动订单), 系统默认**/
    public static final int DEFAULT_MODE = 0;

    /**顶价订单发布模式**/
    public static final int FIXED_PRICE_MODE = 1;

    /**快捷订单默认发布模式**/
    public static final int QUICK_DEFAULT_MODE = 10;

    /**快捷订单语音发布模式**/
    public static final int QUICK_VOICE_MODE = 11;

}
