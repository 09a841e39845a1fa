/*
 * Runs a one-shot diagnosis of the device's connectivity and location and shows the results on
 * screen. Once the user confirms the start dialog, startDiagnose reads the WiFi state and checks
 * that some network is connected. It then starts a server check and a location check, which both
 * answer asynchronously, and logs the carrier and network type right away. The shared flags
 * isServer and isGPS mark those two pending checks, and whichever callback clears its flag second
 * writes the end marker and shows the upload button. Every message goes through log, which also
 * writes to Logcat and to LogManager, whose log file the upload button sends.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.biz.map.complete.IGetLocationInfo;
import com.alsalio.base.entity.KDLocationEntity;
import com.alsalio.base.utils.LoadManager;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;
import com.alsalio.driver.util.PermissionUtils;
import com.ralretia.common.bridge.pool.AsynEventException;

public class DiagnoseActivity extends BaseActivity {

    private static String TAG = "DiagnoseActivity";
    /**
     * True from the start of the server check until onHandlerResult or onError runs; it also
     * decides whether back asks for confirmation.
     */
    boolean isServer;
    /**
     * True from the start of the location request until either IGetLocationInfo callback runs.
     */
    boolean isGPS;
    private TextView logArea;
    private View uploadDiagnoseBtn;

    /**
     * Passed to every permission request and result; its grant handler does nothing, so granting a
     * permission does not change the diagnosis.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {

        @Override
        public void onPermissionGranted(int requestCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        setTitle("诊断");
        initView();
    }

    /**
     * The start dialog's confirm button is the only path into startDiagnose; cancelling it closes
     * the activity.
     */
    private void initView() {
        this.logArea = (TextView) findViewById(R.id.log_area);

        SimpleAlertDialog dialog = new SimpleAlertDialog(this,true);
        dialog.setTitle("准备开始");
        dialog.setMessage("诊断功能会检测此APP的基本环境，用于分析");
        dialog.setConfirmButton("开始诊断", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDiagnose();
            }
        });
        dialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        this.uploadDiagnoseBtn = findViewById(R.id.upload_diagnose);
        // Hidden until both asynchronous checks have reported, so the uploaded log holds a
        // complete run.
        this.uploadDiagnoseBtn.setVisibility(View.GONE);
        this.uploadDiagnoseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleAlertDialog uploadDialog = new SimpleAlertDialog(DiagnoseActivity.this,true);
                uploadDialog.setTitle("确认上报？");
                uploadDialog.setContentVisibility(View.GONE);
                uploadDialog.setConfirmButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uploads the file behind LogManager's logFilePath, which is the same log
                        // that every log call appends to.
                        LoadManager.getInstance().uploadLogFile(LogManager.getInstance().logFilePath);
                        showTips("已上报");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the server check is still pending, leaving needs a confirming dialog; otherwise
        // back closes the activity at once.
        if (isServer) {
            SimpleAlertDialog dialog = new SimpleAlertDialog(this,true);
            dialog.setTitle("退出诊断？");
            dialog.setContentVisibility(View.GONE);
            dialog.setConfirmButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Both branches run the same four checks when a network is connected and differ only in the
     * failure message. For example, WiFi enabled and joined to an access point returns 1, and with
     * no active connection the WiFi message is shown, not the mobile-data one. If neither network
     * is available, the end marker is written here and the upload button stays hidden.
     */
    private void startDiagnose() {
        log(true, "开始诊断\n");

        int wifiStatus = checkIsWifiOpenAndStatus();

        //判断WiFi是否打开并且连接
        if (wifiStatus == 1) {
            if (isNetworkAvailable()) {
                checkServerConnection();
                checkGPS();
                checkNetworkTypeAndStatus();
                checkPushService();

            } else {
                log(true, "WiFi网络异常，请检查您的路由器或热点，或者关闭WiFi");
                log(true, "\n诊断结束");
            }
        } else { // WiFi未关闭，但此时没有连接，或者没有 WiFi，应当考虑使用移动网络
            if (isNetworkAvailable()) {
                checkServerConnection();
                checkGPS();
                checkNetworkTypeAndStatus();
                checkPushService();

            } else {
                log(true, "运营商网络异常，请确认手机开启了 移动数据 功能");
                log(true, "\n诊断结束");
            }
        }
    }

    /**
     * 检查WiFi是否开启和当前状态
     * 检测当前手机WiFi功能是否开启，
     * 如果开启，则判断当前WiFi是否连接了路由器或热点
     */
    private int checkIsWifiOpenAndStatus() {
        // Returns 0 when WiFi is off, 1 when it is on and joined to a network, and 2 when it is on
        // but not joined; only 1 is treated specially by the caller.
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) {
            //查看当前WiFi是否处于连接状态
            WifiInfo mWifiInfo = wifiMgr.getConnectionInfo();

            if (mWifiInfo.getNetworkId() == -1) { //Id等于-1时，表示没有连接
                log(true, "WiFi处于开启状态，但并没有使用，建议关闭");
                return 2;
            } else {
                log(true, "WiFi处于开启状态，且已连接路由器或热点");

                return 1;
            }
        } else {
            log(false, "WiFi处于关闭状态");
            return 0;
        }
    }

    /**
     * A null subscriber ID stops the check before any carrier or network-type lookup.
     */
    private void checkNetworkTypeAndStatus() {
        TelephonyManager telManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSubscriberId();
        if (operator == null) {
            log(true, "没有移动运营商，手机可能未插电话卡");
            return;
        }

        String operatorStatus;

        // The carrier is chosen by the leading digits of the subscriber ID; any other prefix is
        // logged as unknown together with the full ID.
        if (operator.startsWith("46000")
                || operator.startsWith("46002") || operator.startsWith("46007")) {//中国移动
            operatorStatus = "中国移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006")) {//中国联通
            operatorStatus = "中国联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46005")) {//中国电信
            operatorStatus = "中国电信";
        } else {
            operatorStatus = "未知" + operator;
        }

        log(false, "运营商：" + operatorStatus);

        // Only the 2G and EVDO types produce an on-screen message; HSPA, TD-SCDMA and LTE are
        // written only to the logs, and any type not listed, such as UMTS, logs nothing.
        switch (telManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                log(true, operatorStatus + "2G网络，网速较慢");
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                log(false, "NETWORK_TYPE_EVDO");
                log(true, "中国电信3G网络，通话时网络连接会中断，消息推送会暂停");
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                log(false, "NETWORK_TYPE_HSPA");
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:

                log(false, "NETWORK_TYPE_TD_SCDMA");
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                log(false, "NETWORK_TYPE_LTE");
                break;
        }
    }

    /**
     * False both when there is no active network and when the active one is not yet connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        return info.isConnected();
    }

    /**
     * Sets isServer before issuing the request; onHandlerResult and onError clear it. The returned
     * value is always false.
     */
    private boolean checkServerConnection() {
        isServer=true;
        BizLayer.getInstance().getUserModule().analysisAccessToken(11111,this);
        return false;
    }

    private void checkPushService() {
    }

    /**
     * Sets isGPS before requesting a location so that a server reply cannot announce the end
     * before this check reports.
     */
    private void checkGPS() {
        isGPS = true;
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity entity) {
                if (entity != null) {
                    // A latitude or longitude of exactly 0 is reported as wrong coordinates, even
                    // though the callback counts as a success.
                    if (entity.lat == 0 || entity.lng == 0) {
                        log(true, "GPS正常，但是经纬度不正确");
                    } else {
                        log(true, "GPS正常");
                    }
                } else {
                    log(true, "GPS异常，对象为空");
                }
                isGPS =false;
                // The end marker appears only if the server check has already cleared isServer;
                // otherwise the server callback writes it.
                if(!isServer){
                    log(true, "\n诊断结束");
                    uploadDiagnoseBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {
                log(true, "GPS异常，无法获取当前位置");
                isGPS = false;
                if(!isServer){
                    log(true, "\n诊断结束");
                    uploadDiagnoseBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onHandlerResult(int tag, Object data) {
        super.onHandlerResult(tag, data);
        log(true, "服务器正常");
        isServer = false;
        if(!isGPS){
            log(true, "\n诊断结束");
            uploadDiagnoseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int tag, String errorCode, AsynEventException cause) {
        super.onError(tag, errorCode, cause);
        log(true, "服务器异常，请重试");
        isServer = false;
        if(!isGPS){
            log(true, "\n诊断结束");
            uploadDiagnoseBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With toScreen false the message reaches only Logcat and LogManager. Every message is written
     * at error level and stored in the log file that the upload button sends.
     */
    protected void log(boolean toScreen, String msg) {
        if (toScreen) {
            logArea.append("\n" + msg);
        }
        Log.e(TAG, msg);
        LogManager.getInstance().println(TAG, msg);
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so permissions are requested again each time the activity returns
        // to the foreground.
        super.onResume();
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionUtils with the same grant handler used in onResume.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
