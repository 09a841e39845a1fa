/*
 * Splash screen that picks the next screen. If an account is already logged in, it starts
 * MainService and asks the user module to analyse the access token. If not, but a stored token,
 * uid and userId all exist, it requests the user model. Otherwise it goes straight to the delay.
 * Each async result or error ends in startWhichActivityTimer, which waits out the rest of the
 * launch time on a Timer thread. It then opens the main screen, the login screen, or first the
 * privacy popup.
 */
package com.alsalio.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.service.user.api.entities.Account;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.activity.WebViewActivity;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.config.AppConfig;
import com.alsalio.driver.popupwindow.PrivacyPopWindow;
import com.alsalio.driver.service.MainService;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class KDLaunch extends BaseActivityNoTitle {

    private Timer mTimer = new Timer();
    /**
     * Holds the creation time until startWhichActivityTimer turns it into elapsed milliseconds.
     */
    private long timeGap = System.currentTimeMillis();
    /**
     * The two request codes are passed to the user module and matched again in onHandlerResult and
     * onError.
     */
    private static final int WHAT_ACCESSTOKEN = 1111;

    private static final int WHAT_USERMODEL = 888;

    private PrivacyPopWindow privacyPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        setStatusBarColor(ContextCompat.getColor(this, R.color.ui_secondary), false);
        init();

    }

    private void init() {
        String token = SharedPreferenceUtil.getString("ttkkeee");
        String uid = SharedPreferenceUtil.getString("uid");
        String userId = SharedPreferenceUtil.getString("userId");
        if (AccountUtil.isLogin()) {
            startService();
            BizLayer.getInstance().getUserModule().analysisAccessToken(WHAT_ACCESSTOKEN, this);
        } else {
            // All three stored values must be present and non-empty; an empty string counts as
            // missing and leads to the plain delay.
            if (uid != null && token != null && userId != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)
                    && !TextUtils.isEmpty(userId)) {
                BizLayer.getInstance().getUserModule().getUserModel(WHAT_USERMODEL, this);
            } else {
                startWhichActivityTimer();
            }
        }
    }

    /**
     * 启动满2s后跳转页面
     */
    private void startWhichActivityTimer() {
        // Example: with a wait of 2000 ms and 700 ms since creation, the task is scheduled after
        // 1300 ms; if setup took 2500 ms the result is negative and the next lines clamp it to 0.
        timeGap = System.currentTimeMillis() - timeGap;
        long time = AppConfig.LAUNCH_WAIL_TIME - timeGap;
        time = time >= 0 ? time : 0;
        // The task runs on the Timer's own thread, which is why the popup branch below posts its
        // work to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity();
            }
        }, time);

    }

    private void startService() {
        Log.e("startService","startPushService()");
        Intent intent = new Intent(this, MainService.class);
        intent.setAction("com.alsalio.base.http.service.driver.action.SERVICESTART");
        startService(intent);
    }

    private void doLogin() {
        // Asks for an update check before the login screen; passlogin 1 is handed to LoginActivity
        // as an extra.
        AbsApplication.app.checkUpdate();
        startActivity(new Intent(KDLaunch.this, LoginActivity.class).putExtra("passlogin", 1));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 登录后进入应用首页，未登录时先同意隐私政策再进入登录页
     */
    private void startActivity() {
        if(AccountUtil.isLogin()){
            startActivity(new Intent(KDLaunch.this, MainActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else{
            // firstEnter equal to 1 marks that the privacy terms were agreed on an earlier launch
            // (set in the agree listener below), so login opens directly.
            if(SharedPreferenceUtil.getInt("firstEnter") == 1){
                doLogin();
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Prevents a second popup if this path runs again while one already
                        // exists.
                        if(privacyPopWindow != null){
                            return;
                        }
                        privacyPopWindow = new PrivacyPopWindow(KDLaunch.this).setPrivacyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = KDLaunch.this.getString(R.string.policy);
                                startActivity(new Intent(KDLaunch.this, WebViewActivity.class).putExtra("title", "隐私政策").putExtra("url", url));
                            }
                        }).setAgreeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Records agreement so later launches skip the popup.
                                SharedPreferenceUtil.setValue("firstEnter", "1");
                                doLogin();
                            }
                        }).setUnAgreeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining only shows a tip and does not navigate anywhere.
                                ToastUtils.showTips("请同意用户协议和隐私政策，否则无法使用哦！");
                            }
                        }).setServerListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = KDLaunch.this.getString(R.string.agreement);
                                startActivity(new Intent(KDLaunch.this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", url));
                            }
                        });

                        try {
                            // Skips showing the window on an activity that is closing; any
                            // exception from show is caught and printed, so the splash does not
                            // crash.
                            if (!isFinishing() && privacyPopWindow != null) {
                                privacyPopWindow.show();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void setLoginTime() {

        try {
            // Stores the login time in whole seconds, e.g. 1700000000123 ms becomes "1700000000";
            // any failure is ignored.
            SharedPreferenceUtil.setValue("user.login.time", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {

        }
    }

    @Override
    public void onHandlerResult(int what, Object pObject) {
        super.onHandlerResult(what, pObject);
        switch (what) {
            // Saves the user id only when it is non-empty, then stores the account as the current
            // driver. A null result still reaches the timer, so the splash always moves on.
            case WHAT_USERMODEL: {
                if (pObject != null) {
                    Account account = (Account) pObject;
                    if (account.user != null && !ValidateUtil.validateEmpty(account.user.userid)) {
                        SharedPreferenceUtil.setValue("userId", account.user.userid);
                    }
                    AccountUtil.castDriverAndSave(account);
                }
                startWhichActivityTimer();
            }
            break;
            // Token analysis succeeded: records the login time and switches the business layer to
            // the logged-in state before navigating.
            case WHAT_ACCESSTOKEN: {
                setLoginTime();
                BizLayer.getInstance().becomeLogin();
                startWhichActivityTimer();
                break;
            }
        }
    }

    @Override
    public void onError(int pWhat, String pMessage, AsynEventException obj) {
        super.onError(pWhat, pMessage, obj);
        // Errors still advance to the next screen. A token error records the login time but skips
        // becomeLogin.
        switch (pWhat) {
            case WHAT_USERMODEL:
                startWhichActivityTimer();
                break;
            case WHAT_ACCESSTOKEN:
                setLoginTime();
                startWhichActivityTimer();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending navigation task from starting activities after this screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
        try{
            // Dismisses a visible popup so its window is not left attached to the destroyed
            // activity.
            if(privacyPopWindow != null && privacyPopWindow.isShowing()){
               privacyPopWindow.dismiss();
               privacyPopWindow = null;
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
