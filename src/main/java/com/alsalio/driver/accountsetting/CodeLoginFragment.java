/*
 * Fragment for logging in with a phone number and an SMS code. Text watchers enable the get-code
 * view once the number has 11 characters, and the login button once both fields have text. Tapping
 * get-code checks the number and requests a code. On success a one-second Timer counts down from
 * 120 on the UI thread, and codeHadSend keeps the get-code view disabled meanwhile. Typing a
 * different 11-digit number resets the countdown. Login checks permissions and inputs, then calls
 * codeLogin. On success it opens the main screen if the stored driver has a name, otherwise driver
 * info.
 */
package com.alsalio.driver.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.round.RoundedImageView;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.util.PermissionUtils;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CodeLoginFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for RegisterStep1Activity; the result returns to the host activity, not this
     * fragment.
     */
    public static final int REQUEST_CODE_REGISTER = 2000;

    public static final int RESULT_CODE_SUCCESS = 1000;

    private EditText mUserIdEdit;

    private EditText mAuthCodeEdit;

    private Button loginBtn;

    /**
     * Request codes for the two async user-module calls, matched in onHandlerResult and onError.
     */
    private static final int REQUEST_PASS_LOGIN = 8800;

    public static final int REQUEST_AUTH = 301;
    private TextView authCodeTv;
    /**
     * True only while updateData sets the number, so the watcher skips its countdown reset for
     * programmatic text.
     */
    boolean isEdit;
    /**
     * Last full 11-character number seen, used to detect that the user switched numbers.
     */
    private String currUserId;

    /**
     * Countdown length in seconds after a code is sent.
     */
    private static final int REGISTER_COUNT_DOWN_TIME = 120;
    /**
     * Remaining seconds; -1 before any code, and 0 or less means no countdown is running.
     */
    private int mCountDown = -1;
    private Timer timer;
    /**
     * True while a countdown runs; it stops the watchers from re-enabling the get-code view early.
     */
    private boolean codeHadSend;

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.code_login,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to the host activity when the base class has not set mContext yet.
        if (mContext == null)
            mContext = getActivity();

        initView(view);
        String userId = SharedPreferenceUtil.getString("userId");
        // Pre-fills the saved user id only when the field is empty, so text already in the field
        // is kept.
        if (userId != null && mUserIdEdit.getText().length() == 0) {
            updateData(userId);
        }
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initView(View view) {
        authCodeTv = (TextView) view.findViewById(R.id.code_login_get_authcode);
        loginBtn = (Button) view.findViewById(R.id.code_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideSoftKeyboard();
                sendLoginRequest();
            }
        });
        // Stays disabled until the watchers see input in both fields.
        loginBtn.setEnabled(false);
        view.findViewById(R.id.code_login_find_pwd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBaseActivity().hideSoftInputFromWindow(v);
                Intent intent = new Intent(getActivity(), RegisterStep1Activity.class);
                // Started from the activity, so the result goes to the activity's
                // onActivityResult.
                getActivity().startActivityForResult(intent, REQUEST_CODE_REGISTER);
            }
        });
        mUserIdEdit = (EditText) view.findViewById(R.id.code_login_userid);
        mAuthCodeEdit = (EditText) view.findViewById(R.id.code_login_password);
        mUserIdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Under 11 characters both controls are disabled; at 11 or more the get-code view
                // is enabled only if no countdown is pending.
                if (s == null || s.length() < 11) {

                    loginBtn.setEnabled(false);
                    authCodeTv.setEnabled(false);
                } else {
                    if (mAuthCodeEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                        if (!codeHadSend) {
                            authCodeTv.setEnabled(true);
                        }
                    } else {
                        if (!codeHadSend) {
                            authCodeTv.setEnabled(true);
                        }
                    }
                }

                // Programmatic text from updateData must not reset the countdown.
                if (isEdit)
                    return;
                String currUserName = mUserIdEdit.getText().toString();
                // Example: after a code is sent to one number, typing a different 11-digit number
                // sets mCountDown to 0. resetTimer then cancels the timer, re-enables get-code and
                // restores its label.
                if (currUserName.length() == 11 && !currUserName.equals(currUserId)) {
                    currUserId = currUserName;
                    mCountDown = 0;
                    resetTimer();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
        mAuthCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Any non-empty number enables the button here; sendLoginRequest still checks the
                // format before sending.
                if (s == null || s.length() == 0) {
                    loginBtn.setEnabled(false);
                } else {
                    if (mUserIdEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        authCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mUserIdEdit.getText().toString();
                // Empty number and bad format get separate messages; the format check runs only on
                // non-empty input.
                if ("".equals(phone)) {
                    toastShow("手机号码不能为空");
                    return;
                }
                if (phone.length() < 11 || !ValidateUtil.validateMobile(phone)) {
                    toastShow("手机号码格式不正确");
                    return;
                }
                // The progress dialog is capped at 15 seconds in case no callback arrives.
                getBaseActivity().showProgressDialog("获取验证码中", 15 * 1000);
                BizLayer.getInstance().getUserModule().getAuthCode(2, phone, CodeLoginFragment.this, REQUEST_AUTH);
            }
        });
        view.findViewById(R.id.code_login_find_pwd).setVisibility(View.VISIBLE);

        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.driver_head_iv);
        roundedImageView.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.driver_head)
                .error(R.drawable.driver_head)
                .priority(Priority.HIGH);
        // Loads the cached head icon URL; the default head drawable shows while loading and when
        // loading fails.
        Glide.with(this)
                .load(SharedPreferenceUtil.getString("driver_head_icon_url"))
                .apply(options)
                .into(roundedImageView);
    }

    /**
     * Called once per tick. Starting from 120, ticks show 119s down to 0s. The next tick sees 0,
     * cancels the timer, clears codeHadSend and re-enables the view, so the full cycle takes about
     * 121 seconds.
     */
    private void resetTimer() {
        if (mCountDown <= 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            authCodeTv.setEnabled(true);
            codeHadSend = false;
            authCodeTv.setText("验证");
        } else {
            mCountDown--;
            authCodeTv.setText(mCountDown + "s");
        }
    }

    public void updateData(String userId) {
        // Returns only when the view is not yet created and there is a non-empty id to set.
        if (mUserIdEdit == null && userId != null && userId.length() > 0)
            return;
        isEdit = true;
        if (!ValidateUtil.validateEmpty(userId)) {
            mUserIdEdit.setText(userId);
        }
        isEdit = false;
    }

    public String getInputphoneNum() {
        return mUserIdEdit.getText().toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 发送登陆请求。
     */
    private void sendLoginRequest() {
        // When this returns false the login stops; mPermissionGrant does nothing on grant, so
        // login proceeds only on a later tap.
        if (!PermissionUtils.requestMultiPermissions(getActivity(), mPermissionGrant)) {
            return;
        }
        String sUserId = mUserIdEdit.getText().toString();
        String sPassword = mAuthCodeEdit.getText().toString();
        if (sUserId.equals("")) {
            // Messages are posted with runOnUiThread, so each check may stop the request before
            // any network call.
            getActivity().runOnUiThread(new ToaskThread("手机号码不能为空！"));
            return;
        }
        if (!ValidateUtil.validateMobile(sUserId)) {
            getActivity().runOnUiThread(new ToaskThread("手机号码格式不正确！"));
            return;
        }

        if (sPassword.equals("")) {
            getActivity().runOnUiThread(new ToaskThread("验证码不能为空！"));
            return;
        }

        // The login dialog is capped at 30 seconds.
        getBaseActivity().showProgressDialog("正在为您登录...", 30 * 1000);
        BizLayer.getInstance().getUserModule().codeLogin(sUserId, sPassword, this, REQUEST_PASS_LOGIN);
    }

    @Override
    public void onHandlerResult(int pWhat, Object pObject) {
        super.onHandlerResult(pWhat, pObject);
        switch (pWhat) {
            case REQUEST_PASS_LOGIN:
                // Assumes a non-null LoginDTO with an account, since hasPassword is read from it
                // below.
                final LoginDTO loginDTO = (LoginDTO) pObject;

                saveRememberUserOpt();

                getBaseActivity().hideProgressDialog();
                toastShow("登录成功");
                getBaseActivity().hideSoftKeyboard();

                // hasPassword is stored as the string form of its int.
                SharedPreferenceUtil.setValue("has_password", Integer.toString(loginDTO.account.hasPassword));

                DriverEntity entity = AccountUtil.getCurrDriver();
                // A driver with a name counts as registered: a missing car number or car mode 0
                // only warns. It then opens the main screen with an update check and returns
                // RESULT_OK. Without a name, driver info opens in register mode and the login
                // activity stays open.
                if (entity != null && entity.getDriverName() != null && entity.getDriverName().length() != 0) {
                    if (entity.getCarNumber() == null || entity.getCarNumber().length() == 0 || entity.getCarMode() == 0) {
                        ToastUtils.showTips("您的车辆信息尚未绑定，无法接单");
                    }
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("ischeckupdate", true);
                    startActivity(intent);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    Intent intent1 = new Intent(getActivity(), DriverInfoActivity.class);
                    intent1.putExtra("isRegister", true);
                    startActivity(intent1);
                }
                break;
            case REQUEST_AUTH: {
                getBaseActivity().hideProgressDialog();
                // Cancelling any earlier timer ensures only one countdown runs at a time.
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                authCodeTv.setEnabled(false);
                codeHadSend = true;
                mCountDown = REGISTER_COUNT_DOWN_TIME;
                // The first tick runs at once and then every 1000 ms on the Timer thread, so UI
                // changes are posted to the activity. Once the fragment is detached, the timer
                // cancels itself.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            timer.cancel();
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resetTimer();
                                }
                            });
                        }
                    }
                }, 0, 1000);
            }
            break;
        }
    }

    @Override
    public void onError(int pWhat, String pMessage, AsynEventException obj) {
        super.onError(pWhat, pMessage, obj);
        switch (pWhat) {
            case REQUEST_PASS_LOGIN:
                getBaseActivity().hideProgressDialog();
                // Login failures show a tip only when the server message is non-empty; auth-code
                // failures toast the message as given.
                if (!TextUtils.isEmpty(pMessage))
                    getBaseActivity().showTips(pMessage);
                break;
            case REQUEST_AUTH:
                getBaseActivity().hideProgressDialog();
                CodeLoginFragment.this.toastShow(pMessage);
                break;
        }
    }

    private void saveRememberUserOpt() {
        SharedPreferenceUtil.setValue("userId", SharedPreferenceUtil.getString("userId"));
    }
}
