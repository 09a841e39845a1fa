/*
 * Shows the login screen, with password login and code login as two fragments sharing one
 * container and toggled by a text button. Below them, an agreement sentence carries two clickable
 * titles that open WebViewActivity with the matching URL. onCreate also requests permissions
 * through PermissionUtils, and onResume logs out any logged-in account, so the screen always
 * starts logged out. Every async callback (onLoading, onError, beforeHandlerMessage,
 * onHandlerResult) is forwarded only to the password fragment, whichever fragment is showing.
 */
package com.alsalio.driver.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.util.PermissionUtils;
import com.ralretia.common.bridge.pool.AsynEventException;

/**
 * 用户登录Activity
 */
public class LoginActivity extends BaseActivityNoTitle implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int REQUEST_LOGIN = 9527;
    /**
     * FindPasswordActivity also sets this value as its result on success.
     */
    public static final int RESULT_CODE_SUCCESS = 1000;
    public static final int RESULT_CODE_BACK = 1001;
    public static final int REQUEST_CODE_REGISTER = 2000;
    private TextView switchFragmentBtn;

    private PassLoginFragment mPassFragment;
    private CodeLoginFragment mCodeFragment;

    /**
     * Uses startActivity, not startActivityForResult, so the caller gets none of the result codes
     * above.
     */
    public static void startPassLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("passlogin", 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mPassFragment = new PassLoginFragment();
        mCodeFragment = new CodeLoginFragment();
        // currFragment records which fragment is in the container; the switch button compares it
        // against the two fields to decide which way to toggle.
        currFragment = mPassFragment;
        getTransaction().setTransition(4099).add(R.id.login_fragment_container, currFragment).commit();
        initView();
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so an account still logged in is logged out before
        // the user signs in again.
        if (AccountUtil.isLogin()) {
            AccountUtil.userLogout();
        }
    }

    protected void initView() {
        setStatusBarColor(getResources().getColor(R.color.background), true);
        TextView tvContent = (TextView) findViewById(R.id.register_content);
        String content = "我已阅读并同意《用户注册及服务协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(content);
        //设置高亮颜色
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_text));
        ForegroundColorSpan yellowSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.btn_common_text));

        // Both titles must appear verbatim in content. Here "《用户注册及服务协议》" starts at 7 and is 11
        // characters long, so the span is 7–18, and "《隐私政策》" gives 19–25.
        int spanStart = content.indexOf("《用户注册及服务协议》");
        int spanEnd = spanStart + "《用户注册及服务协议》".length();

        int spanStart2 = content.indexOf("《隐私政策》");
        int spanEnd2 = spanStart2 + "《隐私政策》".length();


        // Overriding updateDrawState without calling super skips the default link styling, so only
        // the ForegroundColorSpan colour applies and there is no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String url = getString(R.string.agreement);
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", url));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                String url = getString(R.string.policy);
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("url", url));
            }
        };
        // Each range gets both a click span and a colour span.
        spannableString.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, spanStart2, spanEnd2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(yellowSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(yellowSpan2, spanStart2, spanEnd2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        setupUI(findViewById(R.id.root_layout));
        switchFragmentBtn = (TextView) findViewById(R.id.change_login_way);
        switchFragmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text always names the mode the user can switch to, not the one now
                // shown.
                if (currFragment == mCodeFragment) {
                    currFragment = mPassFragment;
                    switchFragmentBtn.setText("使用验证码登录");
                } else {
                    currFragment = mCodeFragment;
                    switchFragmentBtn.setText("使用密码登录");
                }
                getTransaction().setTransition(4099)
                        .replace(R.id.login_fragment_container, currFragment).commit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_REGISTER) {
            // A successful registration flow closes this screen too and reports RESULT_OK to
            // whoever opened it.
            if (resultCode == RESULT_CODE_SUCCESS) {
                this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards to mPassFragment even when the code fragment is showing; the code fragment receives
     * none of these callbacks through this activity.
     */
    @Override
    public void onLoading(int requestId) {
        if (mPassFragment != null) {
            mPassFragment.onLoading(requestId);
        }
    }

    @Override
    public void onError(int requestId, String message,
                        AsynEventException exception) {
        if (mPassFragment != null) {
            mPassFragment.onError(requestId, message, exception);
        }

    }

    @Override
    public void beforeHandlerMessage(int requestId) {
        if (mPassFragment != null) {
            mPassFragment.beforeHandlerMessage(requestId);
        }
    }

    @Override
    public void onHandlerResult(int requestId, Object obj) {
        if (mPassFragment != null) {
            mPassFragment.onHandlerResult(requestId, obj);
        }
    }

    /**
     * The grant callback does nothing, so a granted permission triggers no follow-up here.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the results back to PermissionUtils with the same callback used for the request.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
