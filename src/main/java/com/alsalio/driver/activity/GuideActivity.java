/*
 * Help screen with four entries. Three of them open another screen: the phone-setting guide,
 * network diagnosis, or the privacy policy in a web view. The log-upload entry builds a
 * confirmation dialog whose confirm button sends the current log file. None of these entries
 * return a result to this screen.
 */
package com.alsalio.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.base.utils.LoadManager;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.setting.PhoneSettingIndex;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        initView();
    }

    private void initView() {
        setTitle("帮助");

        findViewById(R.id.setting_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, PhoneSettingIndex.class);
                startActivity(intent);
            }
        });

        //网络诊断
        findViewById(R.id.setting_diagnose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, DiagnoseActivity.class);
                startActivity(intent);
            }
        });

        //手动上报日志
        findViewById(R.id.setting_upload_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The true flag is passed to SimpleAlertDialog's constructor. The message area is
                // hidden, so the dialog carries only its title and buttons.
                final SimpleAlertDialog dialog = new SimpleAlertDialog(GuideActivity.this, true);
                dialog.setTitle("确认上报日志？");
                dialog.setContentVisibility(View.GONE);
                dialog.setConfirmButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file at LogManager's current logFilePath is handed to LoadManager
                        // for upload. The "已上报" tip appears right after the call returns.
                        LoadManager.getInstance().uploadLogFile(LogManager.getInstance().logFilePath);
                        showTips("已上报");
                    }
                });
            }
        });

        findViewById(R.id.privacy_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy address comes from a string resource, so it can be changed without
                // touching this code.
                String url = getString(R.string.policy);
                Intent mIntent = new Intent(GuideActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "隐私政策");
                mIntent.putExtra("url", url);
                GuideActivity.this.startActivity(mIntent);
            }
        });
    }
}
