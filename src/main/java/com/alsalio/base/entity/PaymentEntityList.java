/*
 * Describes payment options for display: paymentEntities holds the rows, and select holds the
 * current choice, starting at 0. Each row carries a title defaulting to an empty string, text, an
 * amount, an icon resource, a selection flag and a source. Nothing here keeps select in step with
 * any row's isSelect.
 */
package com.alsalio.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentEntityList implements Serializable {

    /**
     * 当前选择的支付方式
     */
    public int select = 0;

    /**
     * 要展示的支付方式
     */
    public List<PaymentEntity> paymentEntities = new ArrayList<>();

    public static class PaymentEntity implements Serializable{
        /**
         * 展示在左边的支付标题
         */
        public String title = "";

        /**
         * 展示在右边的文字
         */
        public String content;

        /**
         * 展示右边的钱的数额
         */
        public int amount;

        /**
         * 左边的支付方式的图标 用于展示支付方式
         */
        public int iconRes;

        /**
         * 左边的支付方式的 是否选择
         */
        public boolean isSelect;

        /**
         * 此支付方式 是从哪里来的
         */
        public int source;
    }

}
