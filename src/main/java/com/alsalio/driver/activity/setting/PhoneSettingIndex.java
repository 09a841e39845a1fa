/*
 * Shows a static phone-settings guide page and, every time the activity is created, stores a fixed
 * preference flag marking the guide as seen.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;

import com.alsalio.base.utils.ShareKeys;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;

/**
 * 手机设置指南：说明保持应用后台运行所需的系统设置。
 * 打开即记下指南已查看（MainActivity 据此不再显示“请查看指南”提示）。
 */
public class PhoneSettingIndex extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_setting);
        setTitle("手机设置指南");

        // The flag is written on each onCreate, so a recreated activity simply stores "1" again.
        SharedPreferenceUtil.setValue(ShareKeys.IS_XIAOMI_TIP_CLICKED, "1");
    }
}
