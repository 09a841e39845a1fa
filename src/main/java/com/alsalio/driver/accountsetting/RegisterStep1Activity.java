/*
 * Driver registration screen. The user enters a phone number, requests an SMS code, types the code
 * and the password twice, and submits. Text watchers enable the code and next buttons, and they
 * share codeHadSend, mCountDown and currUserId with resetTimer. After each successful code request
 * a Timer ticks once a second and posts resetTimer to the UI thread, counting down from
 * REGISTER_COUNT_DOWN_TIME before the code button is enabled again. Replies come to
 * onHandlerResult and onError keyed by REQUEST_AUTH or REQUEST_REGISTER; a successful registration
 * opens DriverInfoActivity and closes this screen. The title bar offers close and a switch to
 * password login.
 */
package com.alsalio.driver.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.base.view.widget.ActionBarButton;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.util.PermissionUtils;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterStep1Activity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String TAG = "RegisterStep1Activity";
    public static final int REQUEST_REGISTER = 300;
    public static final int REQUEST_AUTH = 301;
    /**
     * Countdown length in seconds, copied into mCountDown on each successful code request; it is
     * static and not final, so changing it affects every later countdown.
     */
    public static int REGISTER_COUNT_DOWN_TIME = 120;

    private EditText phoneNumber;
    private EditText authCodeEditText;
    private TextView getSMSBtn;
    private EditText mNewEdit;
    private EditText repeatPass;
    private Button nextBtn;
    /**
     * Number captured when the code is requested and sent with getAuthCode; sendRegisterRequest
     * reads the field again instead of using this.
     */
    String mPhoneNumber = "";
    String pass = "";

    TextInputLayout passLayout;
    TextInputLayout passRepeteLayout;

    private Timer timer;
    /**
     * -1 before any code is sent, then REGISTER_COUNT_DOWN_TIME, lowered by resetTimer once per
     * tick; zero or less means no countdown is running.
     */
    private int mCountDown = -1;

    /**
     * True while a countdown runs; it keeps the phone watcher from enabling the code button again.
     */
    private boolean codeHadSend;
    /**
     * Last 11-character number that reset the countdown, so re-entering the same number does not
     * reset it.
     */
    private String currUserId;

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step_first);
        initTopButton();
        initView();
    }

    private void initTopButton() {
        setTitle("\u65b0\u7528\u6237");
        ImageView leftButton = getLeftButton();
        leftButton.setImageResource(R.drawable.close_black);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBarButton rightButton = getRightButton();
        rightButton.setText("\u51ed\u5bc6\u7801\u767b\u5f55");
        rightButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.startPassLogin(RegisterStep1Activity.this);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from posting resetTimer after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void initView() {
        setupUI(findViewById(R.id.root_layout));
        phoneNumber = (EditText) findViewById(R.id.register_phone);
        authCodeEditText = (EditText) findViewById(R.id.register_auth_code);
        getSMSBtn = (TextView) findViewById(R.id.register_get_authcode);
        nextBtn = (Button) findViewById(R.id.next_btn);
        // Both buttons stay disabled until the phone field reaches 11 characters.
        nextBtn.setEnabled(false);
        getSMSBtn.setEnabled(false);

        mNewEdit = (EditText) findViewById(R.id.find_pwd_new_password);
        repeatPass = (EditText) findViewById(R.id.repeat_new_password);
        passLayout = (TextInputLayout) findViewById(R.id.pass_layout);
        passRepeteLayout = (TextInputLayout) findViewById(R.id.pass_repete_layout);

        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = getString(R.string.agreement);
                startActivity(new Intent(RegisterStep1Activity.this, WebViewActivity.class)
                        .putExtra("title", "\u7528\u6237\u534f\u8bae")
                        .putExtra("url", baseUrl));
            }
        });

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 11 or more characters the code button is enabled unless a countdown is
                // running, and the next button needs a non-empty code as well; below 11 both are
                // disabled, even mid-countdown.
                if (s != null && s.length() >= 11) {
                    if (authCodeEditText.getText().length() > 0) {
                        nextBtn.setEnabled(true);
                        if (!codeHadSend) {
                            getSMSBtn.setEnabled(true);
                        }
                    } else {
                        if (!codeHadSend) {
                            getSMSBtn.setEnabled(true);
                        }
                    }
                } else {
                    nextBtn.setEnabled(false);
                    getSMSBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入了新的手机号码时结束倒计时
                if (phoneNumber.length() == 11 && !s.toString().equals(currUserId)) {
                    currUserId = s.toString();
                    mCountDown = 0;
                    resetTimer();
                }
            }
        });

        authCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    // The next button needs exactly 11 phone characters here, while the phone
                    // watcher accepts 11 or more.
                    if (phoneNumber.getText().length() == 11) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                } else {
                    nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getSMSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckUserIdRequest();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRegisterRequest();
            }
        });
    }

    private void showCodePromptDialog() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, false);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.voice_code_prompt));
        dialog.setConfirmButton("\u6211\u77e5\u9053\u4e86", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissOrShow();
            }
        });
    }

    /**
     * An empty number or a length other than 11 shows a tip and stops; otherwise the code button
     * is disabled so it cannot be pressed again while the request is pending.
     */
    private void sendCheckUserIdRequest() {
        mPhoneNumber = phoneNumber.getText().toString();

        if (mPhoneNumber.equals("")) {
            showTips("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (mPhoneNumber.length() != 11) {
            showTips("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01");
            return;
        }

        getSMSBtn.setEnabled(false);
        showProgressDialog("\u6b63\u5728\u9a8c\u8bc1", 30 * 1000L);
        sendGetAuthCodeRequest();
    }

    private void sendGetAuthCodeRequest() {
        showProgressDialog("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...", 30000L);
        //获取验证码
        BizLayer.getInstance().
                getUserModule().getAuthCode(0, mPhoneNumber, this, REQUEST_AUTH);
    }

    /**
     * Called on the UI thread by every tick and by the phone watcher. Starting at 120, the first
     * tick (delay 0) shows "119s", the 120th shows "0s", and the 121st cancels the timer and
     * enables the button, about 120 seconds after the code was sent.
     */
    private void resetTimer() {
        if (mCountDown <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            getSMSBtn.setEnabled(true);
            codeHadSend = false;
            getSMSBtn.setText("\u9a8c\u8bc1");
        } else {
            mCountDown--;
            getSMSBtn.setText(String.format("%ds", mCountDown));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled; it passes
        // LoginActivity.RESULT_CODE_SUCCESS back to the caller and closes.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                setResult(LoginActivity.RESULT_CODE_SUCCESS);
                finish();
            }
        }
    }

    protected void sendRegisterRequest() {
        // Checks run in order: empty phone, mobile format, empty code, empty password, fewer than
        // 6 characters, validatePassword, empty repeat, mismatch. The first failure stops; phone
        // and code problems show as tips, password problems on the layouts. For example "abc12"
        // fails the length check.
        passLayout.setErrorEnabled(false);
        passRepeteLayout.setErrorEnabled(false);
        String phone = phoneNumber.getText().toString();
        String authCode = authCodeEditText.getText().toString();

        if (phone.equals("")) {
            showTips("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }

        if (!ValidateUtil.validateMobile(phone)) {
            showTips("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
            return;
        }

        if (authCode.equals("")) {
            showTips("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        pass = mNewEdit.getText().toString();
        String repeatPassword = repeatPass.getText().toString();
        if (pass.length() == 0) {
            passLayout.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (pass.length() < 6) {
            passLayout.setError("\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d");
            return;
        }

        if (!ValidateUtil.validatePassword(pass)) {
            passLayout.setError("\u5bc6\u7801\u53ea\u80fd\u662f\u5b57\u6bcd\u548c\u6570\u5b57");
            return;
        }

        if (repeatPassword.length() == 0) {
            passRepeteLayout.setError("\u8bf7\u518d\u6b21\u8f93\u5165\u5bc6\u7801");
            return;
        }

        // A mismatch marks both layouts so the user sees both fields flagged.
        if (!repeatPassword.equals(pass)) {
            passLayout.setError("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            passRepeteLayout.setError("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
            return;
        }

        // Permissions are requested only after all input checks pass; if they are not granted the
        // request is not sent.
        if (!PermissionUtils.requestMultiPermissions(this, mPermissionGrant)) {
            return;
        }

        showProgressDialog("\u6b63\u5728\u6ce8\u518c\u5e10\u53f7...", 30000L);
        // Here the request code comes before the callback, the reverse of getAuthCode's argument
        // order.
        BizLayer.getInstance().getUserModule()
                .driverRegister(phone, authCode, pass, REQUEST_REGISTER, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what) {
            case REQUEST_AUTH:
                hideProgressDialog();
                // Any earlier timer is cancelled before a new one is made, so only one countdown
                // ticks at a time.
                getSMSBtn.setEnabled(false);
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                codeHadSend = true;
                mCountDown = REGISTER_COUNT_DOWN_TIME;
                // The task runs on the timer's own thread, so view changes go through
                // runOnUiThread; once the activity is finishing the task cancels the timer
                // instead.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            timer.cancel();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resetTimer();
                                }
                            });
                        }
                    }
                }, 0, 1000);
                break;
            case REQUEST_REGISTER: {
                // The dialog is hidden only while the activity is not finishing.
                if (!isFinishing()) {
                    hideProgressDialog();
                }
                nextBtn.setEnabled(true);
                LoginDTO resultDTO = (LoginDTO) data;
                // Success means a non-null reply with a non-null account; anything else shows a
                // tip and leaves the form open for another try.
                if (resultDTO != null && resultDTO.account != null) {
                    Intent intent = new Intent(this, DriverInfoActivity.class);
                    intent.putExtra("isRegister", true);
                    startActivity(intent);
                    finish();
                } else {
                    showTips("\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    nextBtn.setEnabled(true);
                }
            }
            break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        super.onError(what, error, e);
        switch (what) {
            case REQUEST_AUTH:
                hideProgressDialog();
                // After a failed code request the button is enabled again for a retry; codeHadSend
                // and the timer are left unchanged.
                getSMSBtn.setEnabled(true);
                showTips(error);
                break;
            case REQUEST_REGISTER: {
                if (!isFinishing()) {
                    hideProgressDialog();
                }
                showTips(error);
                nextBtn.setEnabled(true);
            }
            break;
        }
    }
}
