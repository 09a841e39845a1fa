/*
 * Runs a full-screen barcode scanner for a driver's tasks: each decoded code is trimmed and
 * uppercased, then sent as a search key to the order module from BizLayer, and the asynchronous
 * reply comes back to onHandlerResult or onError under a request code. The "type" mode (0, 1 or 2)
 * and the checked radio button together pick which search runs and how its result is used. Mode 0
 * opens ScanSearchResultActivity with the matches, mode 1 submits a batch delivery, and mode 2
 * opens CTMSBatchSignActivity for signing. After a miss, an error or a finished delivery, scanning
 * restarts after two seconds. The camera runs between onResume and onPause, and the beep player
 * lives from onResume until onDestroy.
 */
package com.alsalio.driver.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.zxing.Result;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.http.entity.tms.driver.FindDriverBatchListDTO;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.R;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * scan
 */
public class MyTaskScanActivity extends BaseActivityNoTitle implements ZXingScannerView.ResultHandler {

    /**
     * Bundle key under which onSaveInstanceState writes the flash state.
     */
    private static final String FLASH_STATE = "FLASH_STATE";

    private ZXingScannerView mScannerView;
    private boolean mFlash;

    private int type = 0;//0:order,1:che,2:client;
    /**
     * Request codes for batch-list searches, one per mode; requestSearch maps each one to its
     * order-search counterpart below, so 1880 becomes 1883, 1881 becomes 1884 and 1882 becomes
     * 1885.
     */
    private static final int WHAT_CHE_LIST_ORDER = 1880;
    private static final int WHAT_CHE_LIST_CHE = 1881;
    private static final int WHAT_CHE_LIST_CLIENT = 1882;

    private static final int WHAT_ORDER_OR_CLIENT_ORDER = 1883;
    private static final int WHAT_ORDER_OR_CLIENT_CHE = 1884;
    private static final int WHAT_ORDER_OR_CLIENT_CLIENT = 1885;

    /**
     * Request code shared by both delivery calls in commitBatchDelivery, and matched in both
     * onHandlerResult and onError.
     */
    private static final int WHAT_DELIVER = 1886;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStatusBarColor(Color.BLACK, false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕高亮,不会锁屏
        // The saved bundle is checked before the intent, so a recreated activity keeps its mode;
        // without either value the mode falls back to 0.
        if (state != null) {
            type = state.getInt("type", 0);
        } else {
            type = getIntent().getIntExtra("type", 0);
        }
        setContentView(R.layout.activity_my_task_scan_view);
        initView();
        // Created on the main thread during onCreate, so the delayed runnable in resumeScan runs
        // on the UI thread.
        handler = new Handler();
    }

    private void initView() {
        mScannerView = (ZXingScannerView) findViewById(R.id.zxing_scan_view);
        findViewById(R.id.head_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((CheckBox) findViewById(R.id.checkbox_flash_id)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleFlash(isChecked);
            }
        });
        rbOrder = (RadioButton) findViewById(R.id.rb_scan_order_id);
        rbChe = (RadioButton) findViewById(R.id.rb_scan_car_id);
        rbClient = (RadioButton) findViewById(R.id.rb_scan_client_id);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putInt("type", type);
    }

    /**
     * Called by the flash checkbox; the value is kept in mFlash so onResume can apply it again
     * after the camera restarts.
     */
    public void toggleFlash(boolean isChecked) {
        mFlash = isChecked;
        mScannerView.setFlash(mFlash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before startCamera so that decoded codes reach handleResult.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.setAspectTolerance(0.5f);
        mScannerView.startCamera(); // Start camera on resume
        mScannerView.setFlash(mFlash);

        // The beep is allowed only in normal ringer mode, and this is checked again on each
        // resume; vibration is switched on every time.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while paused, and onResume starts it again.
        mScannerView.stopCamera(); // Stop camera on pause
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 1.00f;
    private static final long VIBRATE_DURATION = 200L;
    private boolean vibrate;

    /**
     * Builds the player only once, because an existing mediaPlayer is kept. If loading or
     * preparing the sound throws IOException, the player is dropped, so playBeepSoundAndVibrate
     * skips the sound but still vibrates.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource is opened as a descriptor, and its start offset and length tell the
            // player where the sound lies inside the package.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.scan);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (null != vibrator) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void handleResult(Result result) {
        playBeepSoundAndVibrate();

        Log.v("handleResult", result.getText());
        // Trimming and uppercasing give a clean key; for example, " ab12 " becomes "AB12". A key
        // that is empty after trimming shows a tip and restarts scanning without sending a
        // request.
        String scanSearchKey = result.getText().trim().toUpperCase();
        if (TextUtils.isEmpty(scanSearchKey)) {
            showCustomTips("搜索无此单号", false);
            resumeScan();
            return;
        }
        showLoadingDialog("加载中...");
        switch (type) {
            case 0:
                // Only mode 0 records the keyword, because only the replies 1880 and 1883, which
                // belong to mode 0, pass it on to ScanSearchResultActivity.
                scanKeyword = scanSearchKey;
                requestSearch(scanSearchKey, WHAT_CHE_LIST_ORDER);
                break;
            case 1:
                requestSearch(scanSearchKey, WHAT_CHE_LIST_CHE);
                break;
            case 2:
                requestSearch(scanSearchKey, WHAT_CHE_LIST_CLIENT);
                break;
        }
    }

    private Handler handler;

    private void resumeScan() {
        // The preview restarts after a 2000 ms delay, and the camera stays paused until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(MyTaskScanActivity.this);
            }
        }, 2000);
    }

    private RadioButton rbOrder;
    private RadioButton rbChe;
    private RadioButton rbClient;

    private void requestSearch(String key, int requestWhat) {
        // Works out the order-search code that matches the batch-search code; any code other than
        // 1880 or 1881 maps to 1885.
        int orderClientWhat = (WHAT_CHE_LIST_ORDER == requestWhat ? WHAT_ORDER_OR_CLIENT_ORDER : (WHAT_CHE_LIST_CHE == requestWhat ? WHAT_ORDER_OR_CLIENT_CHE : WHAT_ORDER_OR_CLIENT_CLIENT));
        // The order and client buttons both search orders by any number and use the mapped code.
        // The car button searches the batch list with the original code, so mode 1 with the client
        // button checked replies under 1884.
        if (rbOrder.isChecked()) {
            findDriverOrderListByAnyNumber(key, orderClientWhat);
        } else if (rbChe.isChecked()) {
            BizLayer.getInstance().getOrderModule().searchDriverBatchList(key, this, requestWhat);
        } else if (rbClient.isChecked()) {
            findDriverOrderListByAnyNumber(key, orderClientWhat);
        }
    }

    private String scanKeyword = "";

    @Override
    public void onHandlerResult(int what, Object data) {
        // The loading dialog shown in handleResult is closed for every reply before it is sent on
        // by code.
        dismissLoadingDialog();
        switch (what) {
            case WHAT_CHE_LIST_ORDER: {
                List<FindDriverBatchListDTO> orders = (List<FindDriverBatchListDTO>) data;
                if (orders != null && orders.size() > 0) {
                    // This path leaves the screen, so it does not call resumeScan; onResume
                    // restarts the camera when the user comes back.
                    Intent intent = new Intent(MyTaskScanActivity.this, ScanSearchResultActivity.class);
                    intent.putExtra("searchList", (Serializable) orders);
                    intent.putExtra("keyword", scanKeyword);
                    startActivity(intent);
                } else {
                    showCustomTips("搜索无此车次号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_CHE_LIST_CHE: {
                List<FindDriverBatchListDTO> orders = (List<FindDriverBatchListDTO>) data;
                if (orders != null && orders.size() > 0) {
                    // Only the first batch is looked at. If its extend.orderState2 is positive,
                    // the whole batch is delivered by batch number, with ids passed as null.
                    FindDriverBatchListDTO order = orders.get(0);
                    if (order.extend != null && order.extend.orderState2 > 0) {
                        commitBatchDelivery(order.batchNumber, null);
                    } else {
                        showCustomTips("没有待装货的车次号", false);
                        resumeScan();
                    }
                } else {
                    showCustomTips("搜索无此车次号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_CHE_LIST_CLIENT: {
                List<FindDriverBatchListDTO> orders = (List<FindDriverBatchListDTO>) data;
                if (orders != null && orders.size() > 0) {
                    FindDriverBatchListDTO order = null;
                    // Picks the first batch whose extend.orderState3 is positive and opens signing
                    // for that whole batch, with ids passed as null.
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).extend != null && orders.get(i).extend.orderState3 > 0) {
                            order = orders.get(i);
                            break;
                        }
                    }
                    if (order == null) {
                        showCustomTips("没有待签收的车次号", false);
                        resumeScan();
                    } else {
                        intentToSignHandle(order.batchNumber, null);
                    }
                } else {
                    showCustomTips("搜索无此车次号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_ORDER_OR_CLIENT_ORDER: {
                List<OrderInfo> orders = (List<OrderInfo>) data;
                if (orders != null && orders.size() > 0) {
                    Intent intent = new Intent(MyTaskScanActivity.this, ScanSearchResultActivity.class);
                    intent.putExtra("listOrders", (Serializable) orders);
                    intent.putExtra("keyword", scanKeyword);
                    startActivity(intent);
                } else {
                    showCustomTips("搜索无此单号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_ORDER_OR_CLIENT_CHE: {
                List<OrderInfo> orders = (List<OrderInfo>) data;
                if (orders != null && orders.size() > 0) {
                    String batchNumber = null;
                    ArrayList<String> ids = new ArrayList<>();
                    for (OrderInfo orderInfo : orders) {
                        // Only orders in state 2 count. The batch number comes from the first such
                        // order that has one, and only orders in that same batch are gathered. For
                        // example, A(2,B1), B(3,B1), C(2,B2) and D(2,B1) give batch B1 with ids
                        // [A, D].
                        if (orderInfo.getState() != 2) continue;
                        if (TextUtils.isEmpty(batchNumber)) {
                            batchNumber = orderInfo.batchNumber;
                        }
                        if (!TextUtils.isEmpty(batchNumber) && batchNumber.equals(orderInfo.batchNumber)) {
                            ids.add(orderInfo.getOrderid());
                        }
                    }
                    if (ids.size() > 0) {
                        commitBatchDelivery(batchNumber, ids);
                    } else {
                        showCustomTips("没有待装货的单号", false);
                        resumeScan();
                    }
                } else {
                    showCustomTips("搜索无此单号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_ORDER_OR_CLIENT_CLIENT: {
                List<OrderInfo> orders = (List<OrderInfo>) data;
                if (orders != null && orders.size() > 0) {
                    String batchNumber = null;
                    ArrayList<String> ids = new ArrayList<>();
                    for (OrderInfo orderInfo : orders) {
                        // Same gathering as the state-2 case above, but for orders in state 3; the
                        // gathered ids go to signing instead of delivery.
                        if (orderInfo.getState() != 3) continue;
                        if (TextUtils.isEmpty(batchNumber)) {
                            batchNumber = orderInfo.batchNumber;
                        }
                        if (!TextUtils.isEmpty(batchNumber) && batchNumber.equals(orderInfo.batchNumber)) {
                            ids.add(orderInfo.getOrderid());
                        }
                    }
                    if (ids.size() > 0) {
                        intentToSignHandle(batchNumber, ids);
                    } else {
                        showCustomTips("没有待签收的单号", false);
                        resumeScan();
                    }
                } else {
                    showCustomTips("搜索无此单号", false);
                    resumeScan();
                }
                break;
            }
            case WHAT_DELIVER: {
                // The reply must be a Boolean. Scanning restarts whether the delivery worked or
                // not, so the driver can go on to the next code.
                dismissProgressDialog();
                boolean success = (Boolean) data;
                if (success) {
                    showCustomTips("装货成功!", true);
                    // Marks that something changed, so leaving this screen reports RESULT_OK.
                    resultOk = true;
                } else {
                    showCustomTips("装货失败!", true);
                }
                resumeScan();
                break;
            }
            default:
                break;
        }
    }

    private boolean resultOk = false;

    @Override
    public void onBackPressed() {
        // If a delivery or a signing worked, RESULT_OK is set before the screen closes.
        if (resultOk) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * ids is null when a whole batch was chosen. Request code 3121 ties this launch to the check
     * in onActivityResult.
     */
    private void intentToSignHandle(String batchNumber, ArrayList<String> ids) {
        Intent intent = new Intent(MyTaskScanActivity.this, CTMSBatchSignActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("batchNum", batchNumber);
        intent.putExtra("isFromScan", true);
        startActivityForResult(intent, 3121);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK coming back from the signing screen started with code 3121 counts as a
        // successful signing.
        if (RESULT_OK == resultCode && 3121 == requestCode) {
            showCustomTips("签收成功", true);
            resultOk = true;
        }
    }

    private void findDriverOrderListByAnyNumber(String scanSearchKey, int requestWhat) {
        BizLayer.getInstance().getOrderModule().findDriverOrderListByAnyNumber(scanSearchKey, requestWhat, this);
    }

    /**
     * A null ids list submits the delivery by batch number; otherwise only the listed order ids in
     * that batch are submitted. Both calls reply under WHAT_DELIVER.
     */
    private void commitBatchDelivery(String batchNumber, ArrayList<String> ids) {
        if (ids == null) {
            BizLayer.getInstance().getOrderModule().batchDeliverByBatchNumber(batchNumber, null, this, WHAT_DELIVER);
        } else {
            BizLayer.getInstance().getOrderModule().batchDeliverByOrderIds(batchNumber, ids, null, this, WHAT_DELIVER);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        dismissLoadingDialog();
        switch (what) {
            case WHAT_DELIVER:
                if (message != null && message.length() > 0) {
                    showCustomTips(message, false);
                } else {
                    showCustomTips("装货失败!", false);
                }
                break;
            default:
                if (message != null && message.length() > 0) {
                    showCustomTips(message, false);
                }
                break;
        }
        resumeScan();
    }

}
