/*
 * Runs the password-reset screen: the user types an 11-character phone number, asks for an SMS
 * code, then submits the code with a new password typed twice. Text watchers on the phone and code
 * fields enable or disable the "get code" and "next" buttons, and codeHadSend keeps the code
 * button off while a countdown runs. Both network calls go through BizLayer's user module, tagged
 * REQUEST_AUTH or REQUEST_REGISTER, and their outcomes are handled in onHandlerResult and onError
 * by switching on those ids. A successful code request starts a Timer that calls resetTimer on the
 * UI thread once a second, counting mCountDown down from REGISTER_COUNT_DOWN_TIME; onDestroy
 * cancels it.
 */
package com.alsalio.driver.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {
    /**
     * Countdown length in seconds, because the timer ticks every 1000 ms; it is not final, so
     * other code may change it before a code request.
     */
    public static int REGISTER_COUNT_DOWN_TIME = 120;
    public static final int REQUEST_REGISTER = 300;
    public static final int REQUEST_AUTH = 301;

    static final String TAG = "RegisterStep1Activity";

    private EditText phoneNumber;
    private EditText authCodeEditText;

    private TextView getSMSBtn;

    private EditText mNewEdit;
    private EditText repeatPass;
    TextInputLayout passLayout, passRepeteLayout;

    private Button nextBtn;

    /**
     * True from a successful code reply until the countdown reaches zero; while it is true, the
     * phone watcher leaves the code button disabled.
     */
    private boolean codeHadSend;

    /**
     * Last full 11-character phone number seen; typing a different one cancels any running
     * countdown.
     */
    private String currUserId;
    private Timer timer;
    String mPhoneNumber = "";
    String pass = "";


    /**
     * Seconds left on the resend countdown; resetTimer treats 0 or less, including the initial -1,
     * as idle.
     */
    private int mCountDown = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void initView() {
        setTitle("找回密码");
        setupUI(findViewById(R.id.root_layout));

        phoneNumber = (EditText) findViewById(R.id.register_phone);
        authCodeEditText = (EditText) findViewById(R.id.register_auth_code);
        getSMSBtn = (TextView) findViewById(R.id.register_get_authcode);

        nextBtn = (Button) findViewById(R.id.next_btn);
        // Both buttons stay disabled until the phone watcher sees at least 11 characters.
        nextBtn.setEnabled(false);
        getSMSBtn.setEnabled(false);

        mNewEdit = (EditText) findViewById(R.id.find_pwd_new_password);
        repeatPass = (EditText) findViewById(R.id.repeat_new_password);
        passLayout = (TextInputLayout) findViewById(R.id.pass_layout);
        passRepeteLayout = (TextInputLayout) findViewById(R.id.pass_repete_layout);

        phoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With 11 or more characters the code button is enabled unless a countdown is
                // running, and "next" is enabled only if a code is already typed; a shorter
                // number, such as 10 digits, disables both.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reaching exactly 11 characters with a new number forces mCountDown to 0, so
                // resetTimer stops the timer, clears codeHadSend and re-enables the button,
                // letting the new number request a code at once; retyping the same number keeps
                // the countdown.
                if (phoneNumber.length() == 11) {
                    if (!editable.toString().equals(currUserId)) {
                        currUserId = editable.toString();
                        mCountDown = 0;
                        resetTimer();
                    }
                }
            }
        });

        authCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // "Next" needs a non-empty code and a phone of exactly 11 characters, which is
                // stricter than the phone watcher's 11-or-more check.
                if (s == null || s.length() == 0) {
                    nextBtn.setEnabled(false);
                } else {
                    if (phoneNumber.getText().length() == 11) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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

    /**
     * Disables the code button before sending so repeated taps do not send twice; onError
     * re-enables it for REQUEST_AUTH, and sendGetAuthCodeRequest shows its own progress dialog
     * right after this one.
     */
    private void sendCheckUserIdRequest() {
        mPhoneNumber = phoneNumber.getText().toString();
        if (mPhoneNumber.equals("")) {
            showTips("手机号码不能为空！");
            return;
        } else if (mPhoneNumber.length() != 11) {
            showTips("请输入正确的手机号码！");
            return;
        }
        getSMSBtn.setEnabled(false);
        showProgressDialog("正在验证", 30000);
        sendGetAuthCodeRequest();
    }

    private void sendGetAuthCodeRequest() {
        showProgressDialog("正在获取验证码...", 30000);
        // The reply arrives tagged REQUEST_AUTH, which starts the countdown on success.
        BizLayer.getInstance().getUserModule().getAuthCode(1, mPhoneNumber, this, REQUEST_AUTH);
    }

    /**
     * Runs once per timer tick and when the phone number changes. If mCountDown is 0 or less, it
     * stops the timer and restores the button; otherwise it decrements and shows the remaining
     * seconds. From 120, the first tick, which is immediate, shows "119s", the 120th shows "0s",
     * and the 121st restores "验证".
     */
    private void resetTimer() {
        if (mCountDown <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            getSMSBtn.setEnabled(true);
            codeHadSend = false;
            getSMSBtn.setText("验证");
        } else {
            mCountDown--;
            getSMSBtn.setText(String.format("%ds", new Object[]{Integer.valueOf(mCountDown)}));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Passes LoginActivity's success code back to the caller, but only for request
                // code 0 with RESULT_OK.
                this.setResult(LoginActivity.RESULT_CODE_SUCCESS);
                this.finish();
            }
        }
    }

    protected void sendRegisterRequest() {
        // Clears errors from a previous attempt so only the first failing check below is shown;
        // phone and code problems go to tips, and password problems go to the field layouts.
        passLayout.setErrorEnabled(false);
        passRepeteLayout.setErrorEnabled(false);
        String mobile = phoneNumber.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        if (mobile.equals("")) {
            showTips("手机号码不能为空！");
            return;
        } else if (!ValidateUtil.validateMobile(mobile)) {
            showTips("手机号码格式不正确！");
            return;
        } else if (authCode.equals("")) {
            showTips("验证码不能为空！");
            return;
        }

        pass = mNewEdit.getText().toString();
        String repeatPassword = repeatPass.getText().toString();

        if (pass.length() == 0) {
            passLayout.setError("密码不能为空");
            return;
        } else if (pass.length() < 6) {
            passLayout.setError("密码不能少于6位");
            return;
        } else if (!ValidateUtil.validatePassword(pass)) {
            passLayout.setError("密码只能是字母和数字");
            return;
        } else if (repeatPassword.length() == 0) {
            passRepeteLayout.setError("请再次输入密码");
            return;
        } else if (!repeatPassword.equals(pass)) {
            // A mismatch is flagged on both fields, since either one may be the mistyped one.
            passLayout.setError("两次密码输入不一致，请重新输入");
            passRepeteLayout.setError("两次密码输入不一致，请重新输入");
            return;
        }

        showProgressDialog("请稍候", 30000);
        // Unlike getAuthCode, the request id comes before the listener in this call; the result
        // returns as REQUEST_REGISTER.
        BizLayer.getInstance().getUserModule().findPassword(mobile, authCode, pass, REQUEST_REGISTER, this);
    }

    @Override
    public void onHandlerResult(int requestId, Object obj) {
        super.onHandlerResult(requestId, obj);
        switch (requestId) {
            case REQUEST_REGISTER:
                // The dialog is hidden only while the activity is not already finishing.
                if (!isFinishing()) {
                    hideProgressDialog();
                }
                nextBtn.setEnabled(true);

                showTips("修改成功，请重新登录");
                this.finish();
                break;
            case REQUEST_AUTH:
                hideProgressDialog();
                // The button stays disabled for the countdown; resetTimer re-enables it when the
                // countdown reaches zero.
                getSMSBtn.setEnabled(false);
                // Cancels any earlier timer so only one countdown runs; a new Timer is needed
                // because a cancelled java.util.Timer cannot schedule again.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                codeHadSend = true;
                mCountDown = REGISTER_COUNT_DOWN_TIME;
                // TimerTask runs on the timer's background thread, so resetTimer, which changes
                // views, is posted with runOnUiThread; once the activity is finishing, the task
                // cancels the timer instead.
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
            default:
                break;
        }
    }

    @Override
    public void onError(int requestId, String message, AsynEventException exception) {
        super.onError(requestId, message, exception);
        switch (requestId) {
            case REQUEST_REGISTER:
                if (!isFinishing()) {
                    hideProgressDialog();
                }
                showTips(message);
                // Re-enabled so the user can retry after a failed reset.
                nextBtn.setEnabled(true);
                break;
            case REQUEST_AUTH:
                hideProgressDialog();
                // Undoes the disable done in sendCheckUserIdRequest so another code can be
                // requested.
                getSMSBtn.setEnabled(true);
                showTips(message);
                break;
            default:
                break;
        }
    }
}
