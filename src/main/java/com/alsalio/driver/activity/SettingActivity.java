/*
 * Builds the settings screen: two notification switches saved straight to shared preferences, a
 * change-password form, a link to the version screen and a logout button. Password change and
 * logout go to BizLayer modules with a request code and this activity as callback. The answer
 * comes back through onHandlerResult or onError with that code as what. Logout ends in the local
 * logout on either callback and then returns MainActivity.RESULT_CODE_LOGOUT to the caller.
 */
package com.alsalio.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.ShareKeys;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.setting.VersionInfoActivity;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

/**
 * 设置界面：新订单提醒方式、修改密码、版本信息、退出登录
 */
public class SettingActivity extends BaseActivity {

    /**
     * These codes tell the callbacks which request answered, so they must stay distinct.
     */
    private static final int REQUEST_LOGOUT = 0x1101;
    private static final int REQUEST_MODIFY_PASSWORD = 0x1102;

    private EditText oldPassword;
    private EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        initView();
    }

    private void initView() {
        // MainService treats an unset value (0) and 1 as on, anything else as off.
        bindSwitch((CheckBox) findViewById(R.id.setting_voice), ShareKeys.NOTIFICATION_VOICE);
        bindSwitch((CheckBox) findViewById(R.id.setting_vibrate), ShareKeys.NOTIFICATION_VIBRATE);

        oldPassword = (EditText) findViewById(R.id.setting_old_password);
        newPassword = (EditText) findViewById(R.id.setting_new_password);
        findViewById(R.id.setting_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });

        findViewById(R.id.setting_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, VersionInfoActivity.class));
            }
        });

        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("正在退出");
                BizLayer.getInstance().getUserModule().userLogout(REQUEST_LOGOUT, SettingActivity.this);
            }
        });
    }

    private void bindSwitch(CheckBox checkBox, final String key) {
        int value = SharedPreferenceUtil.getInt(key);
        // A stored 0 (never set) or 1 shows the switch on and anything else shows it off. Toggling
        // writes "1" or "2", so a stored 2 starts unchecked.
        checkBox.setChecked(value == 0 || value == 1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.setValue(key, isChecked ? "1" : "2");
            }
        });
    }

    private void modifyPassword() {
        String oldPass = oldPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        // The checks run in order and stop at the first failure: an empty old password, then a new
        // one shorter than 6 characters (so "abc12" fails here), then ValidateUtil.
        if (oldPass.length() == 0) {
            showTips("请输入原密码");
            return;
        }
        if (newPass.length() < 6) {
            showTips("新密码至少6位");
            return;
        }
        if (!ValidateUtil.validatePassword(newPass)) {
            showTips("新密码只能包含字母和数字");
            return;
        }
        showProgressDialog("正在提交");
        BizLayer.getInstance().getSettingModule().updatePassword(oldPass, newPass, this, REQUEST_MODIFY_PASSWORD);
    }

    private void logout() {
        AccountUtil.userLogout();
        // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task and removes every
        // activity of the old one, so Back cannot return to signed-in screens.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The result is set before finish so the calling screen receives it.
        setResult(MainActivity.RESULT_CODE_LOGOUT);
        finish();
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        // Dismissed for every callback, since both requests open the dialog first.
        dismissProgressDialog();
        switch (what) {
            case REQUEST_LOGOUT:
                logout();
                break;
            case REQUEST_MODIFY_PASSWORD:
                // Only a Boolean true counts as success. Null or any other object is a failure,
                // and the typed passwords are then kept for a retry.
                if (obj instanceof Boolean && (Boolean) obj) {
                    oldPassword.setText("");
                    newPassword.setText("");
                    showTips("密码已修改");
                } else {
                    showTips("密码修改失败");
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        dismissProgressDialog();
        if (what == REQUEST_LOGOUT) {
            // The local session ends even when the server cannot be told.
            logout();
        } else {
            showTips(msg);
        }
    }
}
