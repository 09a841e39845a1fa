/*
 * Password login screen. It fills the user field with the account id saved in preferences and
 * enables the login button only while both fields hold text. It checks the phone number and
 * password, then sends the login through the business layer under REQUEST_PASS_LOGIN. The reply
 * comes back through onLoading, beforeHandlerMessage, onError and onHandlerResult, which manage
 * the progress dialog and send the user either to the main screen or to driver info, depending on
 * the stored driver. The register and find-password links open other activities, and
 * showDriverView and showFreightView switch the avatar and bottom links on or off.
 */
package com.alsalio.driver.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.LoginDTO;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.view.fragment.BaseLoginFragment;
import com.alsalio.base.view.ui.round.RoundedImageView;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.util.PermissionUtils;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

/**
 * 登录模块
 */
public class PassLoginFragment extends BaseLoginFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code passed to passLogin and compared in onHandlerResult, so only the login reply
     * triggers the navigation logic.
     */
    private static final int REQUEST_PASS_LOGIN = 8800;
    public static final int RESULT_CODE_SUCCESS = 1000;
    /**
     * True only while updateData is filling the user field from code; the user-field watcher reads
     * it but takes no action on it.
     */
    boolean isEdit;
    private EditText mUserIdEdit;
    private EditText mPwdEdit;
    private TextInputLayout inputUserName;
    private TextInputLayout inputPwd;

    private Button loginBtn;

    private boolean passIsShow;

    /**
     * Shared by the permission request and the permission result; it does nothing, so granting a
     * permission does not resume a login and the user has to press the button again.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pass_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to the host activity when the base class has not set a context yet, before
        // initView runs.
        if (mContext == null) {
            mContext = getActivity();
        }
        initView(view);

        String userId = SharedPreferenceUtil.getString("userId");
        // Prefills only when the field is still empty, so text already in the field is not
        // replaced by the saved id.
        if (userId != null) {//当前保存的账号存在
            if (mUserIdEdit.getText().length() == 0) {
                updateData(userId);//更新当前保存的账号
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initView(View view) {
        inputUserName = (TextInputLayout)view.findViewById(R.id.activity_login_input_userid);
        inputPwd = (TextInputLayout)view.findViewById(R.id.activity_login_input_pwd);
        loginBtn = (Button)view.findViewById(R.id.pass_login_btn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                sendLoginRequest();
            }
        });

        // The button starts disabled; the two watchers below enable it only when both fields are
        // non-empty, for example user "138" with an empty password stays disabled until one
        // password character is typed.
        loginBtn.setEnabled(false);
        mUserIdEdit = (EditText) view.findViewById(R.id.pass_login_userid);
        mPwdEdit = (EditText) view.findViewById(R.id.pass_login_password);

        View rigsterBtn = view.findViewById(R.id.pass_login_register);
        rigsterBtn.setVisibility(View.VISIBLE);
        rigsterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBaseActivity().hideSoftInputFromWindow(v);
                Intent intent = new Intent(getActivity(), RegisterStep1Activity.class);
                // Started from the host activity, so the result for REQUEST_CODE_REGISTER goes to
                // the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, LoginActivity.REQUEST_CODE_REGISTER);
            }
        });

        view.findViewById(R.id.pass_login_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindPasswordActivity.class);
                startActivity(intent);
            }
        });

        mUserIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty user field enables the button only if the password also has text;
                // clearing the field always disables it.
                if (s != null && s.length() != 0) {
                    if (mPwdEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                    }
                } else {
                    loginBtn.setEnabled(false);
                }
                if (!isEdit) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    if (mUserIdEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                    }
                } else {
                    loginBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showConvertView() {

    }

    /**
     * 将账号填入输入框
     *
     * @param userId
     */
    public void updateData(String userId) {

        // isEdit brackets the programmatic setText so the user-field watcher can tell filled text
        // from typed text.
        isEdit = true;

        // Leaves early when the views are not created yet and there is an id to show; isEdit then
        // stays true.
        if (mUserIdEdit == null && userId != null && userId.length() > 0) {
            return;
        }

        // The text is written only when ValidateUtil.validateEmpty returns false for the id.
        if (!ValidateUtil.validateEmpty(userId)) {
            mUserIdEdit.setText(userId);
        }
        isEdit = false;
    }

    /**
     * Returns the raw field text with no trimming or validation.
     */
    public String getInputphoneNum() {
        return mUserIdEdit.getText().toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

    private void sendLoginRequest() {

        // Permissions come first; while requestMultiPermissions returns false, the method stops
        // and nothing is validated or sent.
        if (!PermissionUtils.requestMultiPermissions(getActivity(), mPermissionGrant)) {
            return;
        }

        String userId = mUserIdEdit.getText().toString();
        String password = mPwdEdit.getText().toString();

        // Clears old errors, so only the first failing check below shows one.
        inputUserName.setErrorEnabled(false);
        inputPwd.setErrorEnabled(false);

        // Checks run in order (empty number, mobile format, empty password), and each one sets its
        // error and stops.
        if (userId.equals("")) {
            inputUserName.setError("\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        if (!ValidateUtil.validateMobile(userId)) {
            inputUserName.setError("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
            return;
        }

        if (password.equals("")) {
            inputPwd.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // 30000 is the timeout argument for the dialog; beforeHandlerMessage and onHandlerResult
        // close it when a reply arrives.
        getBaseActivity().showProgressDialog("\u6b63\u5728\u767b\u5f55", 30000L);
        // The fragment is the callback, so the reply comes to the handler methods below with what
        // equal to REQUEST_PASS_LOGIN.
        BizLayer.getInstance().getUserModule().passLogin(userId, password, this, REQUEST_PASS_LOGIN);
    }

    @Override
    public void showFreightView(View view) {
        view.findViewById(R.id.pass_bottom_layout).setVisibility(View.GONE);
        view.findViewById(R.id.driver_head_iv).setVisibility(View.GONE);
    }

    @Override
    public void showDriverView(View view) {

        view.findViewById(R.id.pass_bottom_layout).setVisibility(View.VISIBLE);
        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.driver_head_iv);
        roundedImageView.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.driver_head)
                .error(R.drawable.driver_head)
                .priority(Priority.HIGH);
        // Placeholder and error image are both driver_head, so a missing or failed avatar URL
        // still shows the default head.
        Glide.with(this).load(SharedPreferenceUtil.getString("driver_head_icon_url"))
                .apply(requestOptions)
                .into(roundedImageView);
    }

    @Override
    public void onLoading(int what) {
        getBaseActivity().showProgressDialog("\u6b63\u5728\u4e3a\u60a8\u767b\u5f55...", 30000L);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // Runs before a result or an error is handled, so the dialog from sendLoginRequest or
        // onLoading is dismissed on both paths.
        getBaseActivity().dismissProgressDialog();
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        // Empty messages are not shown; the button stays enabled, so the user can retry at once.
        if (!TextUtils.isEmpty(error)) {
            getBaseActivity().showTips(error);
        }
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        // Replies with any other what code are ignored.
        if (what == REQUEST_PASS_LOGIN) {
            final LoginDTO loginDTO = (LoginDTO) data;

            saveRememberUserOpt();
            getBaseActivity().hideProgressDialog();
            toastShow("\u767b\u5f55\u6210\u529f");
            getBaseActivity().hideSoftKeyboard();

            // hasPassword is stored as a string, for example the int 1 becomes "1".
            SharedPreferenceUtil.setValue("has_password", Integer.toString(loginDTO.account.hasPassword));

            DriverEntity driverEntity = AccountUtil.getCurrDriver();

            // A driver with a non-empty name goes to the main screen and the login activity
            // finishes; otherwise driver info opens with isRegister true and the login activity
            // stays underneath.
            if (driverEntity != null && driverEntity.getDriverName() != null && driverEntity.getDriverName().length() != 0) {

                // Only a tip is shown when the car number is empty or carMode is 0; navigation
                // still goes ahead.
                if (driverEntity.getCarNumber() == null || driverEntity.getCarNumber().length() == 0 || driverEntity.getCarMode() == 0) {
                    ToastUtils.showTips("\u60a8\u7684\u8f66\u8f86\u4fe1\u606f\u5c1a\u672a\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u63a5\u5355");
                }

                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("ischeckupdate", true);
                startActivity(intent);
                // The result is set before finish so the activity that opened login receives
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), DriverInfoActivity.class);
                intent.putExtra("isRegister", true);
                startActivity(intent);
            }
        }
    }

    private void saveRememberUserOpt() {
        // 保存当前的帐号到持久化
        SharedPreferenceUtil.setValue("userId", SharedPreferenceUtil.getString("userId"));

    }
}
