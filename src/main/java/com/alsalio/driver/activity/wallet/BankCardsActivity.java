/*
 * Displays a fixed, titled page from its layout; nothing is loaded or sent.
 */
package com.alsalio.driver.activity.wallet;

import android.os.Bundle;

import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;

/**
 * 我的银行卡。服务端没有查询或绑定银行卡的接口，本页只显示无卡状态。
 */
public class BankCardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever the page shows comes entirely from this layout.
        setContentView(R.layout.activity_bank_cards);
        setTitle("我的银行卡");
    }
}
