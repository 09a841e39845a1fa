/*
 * Hosts the driver's home screen: a toolbar title, a slide-in drawer menu, a welcome layout that
 * covers the screen while the driver is off work, and an embedded batch order fragment. Car state
 * moves through three request tags sent to the setting module. Replies arrive in onHandlerResult
 * and failures in onError, and both lead into updateCarStateView, which keeps mCarState, the
 * title, the off-work button, the welcome layout and the fragment in step. Logged-out users are
 * sent to login from both onStart and onResume, while logged-in starts request permissions, reload
 * data and set up push. When the activity is destroyed while logged in, background location is
 * enabled with a foreground notification, and onResume disables it again.
 */
package com.alsalio.driver.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.DriverEntity;
import com.alsalio.base.http.entity.AnnouncementDTO;
import com.alsalio.base.http.entity.CarStateDTO;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.utils.broadcast.KHYBroadcastSender;
import com.alsalio.base.utils.params.CarState;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.base.view.widget.WelcomeLayout;
import com.alsalio.driver.R;
import com.alsalio.driver.accountsetting.LoginActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.PhoneSettingIndex;
import com.alsalio.driver.activity.wallet.MyWalletActivity;
import com.alsalio.driver.fragment.CTMSBatchOrderRobListFragment;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.driver.util.PermissionUtils;
import com.alsalio.driver.widget.SlideLeftView;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.NetWorkUtil;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives drawer item clicks through ISlideLeftView, registered in initView, and runtime
 * permission results, which it forwards to PermissionUtils.
 */
public class MainActivity extends BaseActivityNoTitle implements SlideLeftView.ISlideLeftView,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private static String TAG = "MainActivity";
    /**
     * Request tags sent with asynchronous requests and matched in onHandlerResult and onError to
     * tell which reply arrived, so they must stay distinct from each other and from
     * REQUEST_ANNOCMT.
     */
    private static final int REQUEST_TAG = 303;
    private static final int COMPUTE_CAR_STATE = 357;
    private static final int SET_CAR_OFFLINE = 976;
    private static final int SET_CAR_ONLINE = 378;
    /**
     * 公告
     */
    public static final int REQUEST_ANNOCMT = 555;

    private DrawerLayout mDrawerLayout; // 主页面
    /**
     * Mirrors the drawer through the listener set in initView; the click and back-key handlers ask
     * mDrawerLayout directly instead.
     */
    boolean isDrawerClosed = true;
    private SlideLeftView mSlideView; // 左侧导航菜单
    private TextView title; //顶部标题

    private WelcomeLayout welcome; // 下班布局

    /**
     * Created with the activity, so runnables posted to it run on the activity's main thread;
     * onEvent and updateCarStateView rely on this for UI work.
     */
    Handler mHandler = new Handler();
    /**
     * Last known car state; -1 means none has arrived yet, so setupCarState still queries. Once it
     * holds CAR_STATE_OFFLINE, setupCarState stops querying until another result replaces it.
     */
    private int mCarState = -1;
    float scale;

    /**
     * Settings is started with REQUEST_CODE_SETTING, and if it returns RESULT_CODE_LOGOUT,
     * onActivityResult finishes this activity.
     */
    public static final int REQUEST_CODE_SETTING = 0x1000;
    public static final int RESULT_CODE_LOGOUT = 0x2000;
    /**
     * Kept so showNewAppointOrderDialog can skip building a second dialog while one is still
     * shown.
     */
    SimpleAlertDialog newAppointOrderDialog;
    CTMSBatchOrderRobListFragment batchOrderRobListFragment;

    /**
     * 控件点击事件
     */
    protected View.OnClickListener clickEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // While the drawer is open, any click only closes it, so the buttons behind it do
            // nothing until it is shut.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return;
            }

            switch (v.getId()) {
                case R.id.to_user_center:
                    mDrawerLayout.openDrawer(Gravity.START); // 打开侧滑菜单栏
                    break;
                case R.id.my_task_tv:
                    startActivity(new Intent(MainActivity.this, MyTaskActivity.class)); // 跳转到我的任务列表
                    // Opening the task list also dismisses the fragment's batch order tip; this
                    // relies on initView having created the fragment.
                    batchOrderRobListFragment.closeBatchTip();
                    break;
            }

        }

    };

    /**
     * Time in milliseconds of the last back press that showed the exit tip; 0 means the next press
     * shows the tip again.
     */
    protected long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Runs after initView so the layout exists. The announcement reply comes back through
        // onHandlerResult under REQUEST_ANNOCMT.
        checkGPS();
        OrderManager.getInstance();
        AbsApplication.app.checkUpdate(); // 启动更新检查
        BizLayer.getInstance().getSettingModule().getAnnouncement(this, REQUEST_ANNOCMT);
    }

    /**
     * 检查是否开启GPS
     */
    private void checkGPS() {
        // Prompts only when GPS is off; the dialog offers the location settings screen or cancel.
        if(!NetWorkUtil.isGpsEnable(MainActivity.this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage("请开启GPS定位？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity handles the location settings action, the same intent is
                    // retried with the general settings action; a failure there is only printed.
                    try {
                        MainActivity.this.startActivity(intent);
                    } catch(ActivityNotFoundException ex){
                        intent.setAction(android.provider.Settings.ACTION_SETTINGS);
                        try {
                            MainActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Any exception from showing the dialog is caught and printed, so onCreate carries on.
            try {
                builder.create().show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        scale = getResources().getDisplayMetrics().density;
        welcome = (WelcomeLayout) findViewById(R.id.welcome_rl); // 下班布局
        // Fires when the welcome layout finishes a scroll; its visibility after the scroll tells
        // which way the driver slid.
        welcome.setOnCompletedListener(new WelcomeLayout.OnScrollCompletedListener() {
            @Override
            public void onCompleted() {
                // 上班滑动到下班
                if (welcome.isVisible()) {
                    title.setText("已下班");
                } else { // 下班划动，请求上班
                    // Going online sends the same broadcast used when going off work, then asks
                    // the server. The reply arrives as SET_CAR_ONLINE, and a failure turns the
                    // screen back to off work in onError.
                    new KHYBroadcastSender(MainActivity.this, "canv").sendMsg();
                    BizLayer.getInstance().getSettingModule().setCarOnline(MainActivity.this, SET_CAR_ONLINE);
                }
            }
        });
        title = (TextView) findViewById(R.id.main_title);

        findViewById(R.id.to_user_center).setOnClickListener(clickEvent); // 打开侧滑菜单
        findViewById(R.id.my_task_tv).setOnClickListener(clickEvent); // 跳转到我的任务列表

        mSlideView = (SlideLeftView) findViewById(R.id.main_left_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.scroll_ll);
        // 侧滑菜单状态监听
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                                            @Override
                                            public void onDrawerSlide(View drawerView, float slideOffset) {
                                                Log.d(TAG, "SlideOffset:" + slideOffset);
                                            }

                                            @Override
                                            public void onDrawerStateChanged(int newState) {

                                            }

                                            @Override
                                            public void onDrawerOpened(View drawerView) {
                                                isDrawerClosed = false;
                                            }

                                            @Override
                                            public void onDrawerClosed(View drawerView) {
                                                isDrawerClosed = true;
                                            }
                                        }
        );
        // Drawer item clicks come back to onItemTextViewCLick.
        mSlideView.setiSlideLeftView(this);
        final View keepAliveMode = findViewById(R.id.keep_alive_mode);
        DriverEntity driverEntity = AccountUtil.getCurrDriver(); // 当前司机
        // The car counts as unbound when there is no driver, the car number is null or empty, or
        // the car mode is 0. The banner then leads to DriverInfoActivity in register mode instead
        // of to the guide.
        if(driverEntity == null || driverEntity.getCarNumber()==null || driverEntity.getCarNumber().length()==0 || driverEntity.getCarMode()==0) { // 车辆信息未绑定
            ((TextView)keepAliveMode).setText("您的车辆信息未绑定，无法接单，点此查看");
            keepAliveMode.setVisibility(View.VISIBLE);
            keepAliveMode.setOnClickListener(new View.OnClickListener() { // “保活提示信息”的点击事件
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, DriverInfoActivity.class);
                    intent.putExtra("isRegister", true);
                    MainActivity.this.startActivity(intent);
                    // The banner hides after one tap but is set up again on the next initView, so
                    // it reappears when the activity is created again.
                    keepAliveMode.setVisibility(View.GONE);
                }
            });

        } else {

            // The guide banner shows only while the stored int under this key is 0; this class
            // never writes that key.
            if ( SharedPreferenceUtil.getInt("isxiaomitipclick") == 0) {
                ((TextView) keepAliveMode)
                        .setText("请查看指南，避免网络异常");
                keepAliveMode.setVisibility(View.VISIBLE);
                keepAliveMode.setOnClickListener(new View.OnClickListener() { // “保活提示信息”的点击事件
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, PhoneSettingIndex.class);
                        MainActivity.this.startActivity(intent);
                        keepAliveMode.setVisibility(View.GONE);
                    }
                });
            }
        }

        // The fragment is added once per creation; clickEvent, onEvent and updateCarStateView
        // reach it through this field.
        batchOrderRobListFragment = new CTMSBatchOrderRobListFragment();
        getTransaction()
                .add(R.id.frame_layout, batchOrderRobListFragment)
                .commit();
    }

    /**
     * 更新车辆状态UI显示
     *
     * @param carState
     */
    private void updateCarStateView(final int carState, final double weight, final double volume){
        // Stores the state first so setupCarState sees it; for example, an offline result stops
        // further state queries.
        mCarState = carState;
        refreshToolBarTitle(carState);
        // The three working states slide the welcome layout up after 300 ms if it still covers the
        // screen, and show the off-work button. Offline hides that button, closes the drawer and
        // slides the layout down on the next loop. Other values skip both branches and leave the
        // title unchanged.
        switch (mCarState) {
            case CarState.CAR_STATE_EMPTY:
            case CarState.CAR_STATE_FULL:
            case CarState.CAR_STATE_HALF:
                if (welcome.isVisible()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            welcome.scrollUp();
                        }
                    }, 300);
                }
                mSlideView.setOffWorkVisiable(true);
                break;
            case CarState.CAR_STATE_OFFLINE:
                mSlideView.setOffWorkVisiable(false);
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                if (!welcome.isVisible()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            welcome.scrollDown();
                        }
                    });
                }
                break;
        }
        // The fragment gets the state, weight and volume 500 ms later, after the 300 ms welcome
        // scroll has been posted; the runnable captures the final parameters.
        if(batchOrderRobListFragment!=null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    batchOrderRobListFragment.updateCarStateView(carState, weight, volume);
                }
            }, 500L);
        }
    }

    /**
     * Public, so it can set the title outside updateCarStateView. It also overwrites mCarState,
     * which changes whether setupCarState queries. Unknown states leave the title as it was.
     */
    public void refreshToolBarTitle(int mCarState) {
        this.mCarState = mCarState;
        switch (mCarState){
            case CarState.CAR_STATE_EMPTY: // 空载
                title.setText("上班中—空载");
                break;

            case CarState.CAR_STATE_FULL: // 满载
                title.setText("上班中—满载");
                break;

            case CarState.CAR_STATE_HALF: // 半载
                title.setText("上班中—半载");
                break;

            case CarState.CAR_STATE_OFFLINE: // 下班中
                title.setText("已下班");
                break;
        }
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // Does nothing when logged out; from onStart it is only reached when logged in.
        if (!AccountUtil.isLogin()) {
            return;
        }

        updateNameView();
        // Queries the server unless the state is already offline; the reply reaches
        // updateCarStateView under COMPUTE_CAR_STATE.
        setupCarState(); // 查询司机上下班状态
        DriverEntity driver = AccountUtil.getCurrDriver();

        if (driver != null) {
            mSlideView.setHeadImage(driver.getIconUrl());
        }

        // The tag list comes back under REQUEST_TAG and goes to the drawer; onError ignores a
        // failure of this request.
        BizLayer.getInstance().getUserModule().findAllByDriver(REQUEST_TAG, this);

    }

    private void updateNameView() {
        DriverEntity entity = AccountUtil.getCurrDriver();
        String name = null;
        if (entity != null) {
            name = entity.getName();
        }
        // Falls back to the driver name when the name is null or empty; with no driver, the drawer
        // shows an empty string.
        if ((name == null || name.length() == 0) && entity != null) {
            name = entity.getDriverName();
        }
        // The phone line shows whatever is stored under userId.
        String phone = SharedPreferenceUtil.getString("userId");
        mSlideView.setName(name == null ? "" : name);
        mSlideView.setPhone(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LGC","Main onActivityResult requestCode="+requestCode+",resultCode="+resultCode);
        // Only the settings screen's logout result closes this activity; other results are only
        // logged.
        if(requestCode==REQUEST_CODE_SETTING&&resultCode==RESULT_CODE_LOGOUT){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕获返回按键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back first closes an open drawer and is consumed.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            long currentTime = System.currentTimeMillis();
            // Double press to exit. A press at 10000 ms with clickTime 0 shows the tip and stores
            // 10000. A second press at 11500 ms is within 2000 ms, so clickTime resets to 0 and
            // the key passes to the default handler. A lone press at 13000 ms would show the tip
            // again.
            if(currentTime - clickTime> 2000){
                showTips("再按一次返回键退出程序");
                clickTime = currentTime;
                return true;
            } else {
                clickTime = 0;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The login check also runs in onResume. When logged in, every start requests permissions,
        // reloads the screen and fetches the car type list.
        if (!AccountUtil.isLogin()) { // 没有登录的话就跳到登录页面
            redirect(LoginActivity.class);
            showTips("您还未登录，请先登录");
            finish();
        } else {
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant);
            reload();
            BizLayer.getInstance().getCarTypeModule().getCarListAllRequest(this);
        }
    }

    @Override
    @Subscribe
    public void onEvent(KDEvent e) {
        // Bus events may be delivered off the main thread, so each UI action below is posted to
        // mHandler.
        super.onEvent(e);
        switch (e.getState()) {
            case 65536: // 显示批量订单提示
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        batchOrderRobListFragment.showBatchTip();
                    }
                });
                break;
            case 8192: // 关闭批量订单提示
                mHandler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      batchOrderRobListFragment.closeBatchTip();
                                  }
                              });
                break;
            case 32768: // 新的指派订单
                // The assignment dialog is offered only while isShown() is true; events that
                // arrive otherwise are dropped.
                if(isShown()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNewAppointOrderDialog();
                        }
                    });
                }
                break;
            case 4096: // 刷新车辆状态和列表
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the car state, which is skipped when offline, together with
                        // the fragment's list.
                        setupCarState();

                        batchOrderRobListFragment.refreshList();

                    }
                });
                break;
            case 8: // 账号在另一终端登录
                // Waits one second and sends the broadcast, then builds the forced-offline dialog
                // only if the activity is not finishing. Its button starts LoginActivity in a
                // cleared task and finishes this screen.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new KHYBroadcastSender(MainActivity.this, "canv").sendMsg();
                        if (!isFinishing()) {
                            SimpleAlertDialog dialog = new SimpleAlertDialog(MainActivity.this, false);
                            dialog.setTitle("提醒");
                            dialog.setMessage("您的账号在另一终端登录，您被迫下线");
                            dialog.setConfirmButton("重新登录", new View.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                public void onClick(View v) {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                }, 1000L);
                break;
            default:
                break;
        }
    }

    /**
     * 查询司机上下班状态，已下班时不再查询
     */
    private void setupCarState() {
        // Once offline, no more state queries are made. Going online again goes through the
        // welcome slide and SET_CAR_ONLINE, which sets mCarState anew.
        if(mCarState == CarState.CAR_STATE_OFFLINE) {
            return;
        }
        BizLayer.getInstance().getSettingModule().computeCarState(this, COMPUTE_CAR_STATE);
    }

    private void showNewAppointOrderDialog() {
        // Guards against stacking dialogs when several assignment events arrive while one is still
        // shown.
        if (newAppointOrderDialog != null && newAppointOrderDialog.isShown()) {
            return;
        }
        newAppointOrderDialog = new SimpleAlertDialog(this, false); // 构造一个新的dialog
        newAppointOrderDialog.setTitle("我的任务中有新的直接指派订单，请立即查看");
        newAppointOrderDialog.setContentVisibility(View.GONE);
        newAppointOrderDialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyTaskActivity.class);
                startActivity(intent);
            }
        });
        newAppointOrderDialog.show();
    }

    @Override
    public void onItemTextViewCLick(View view) {
        switch (view.getId()) {
            case R.id.account_layout:
                redirect(MyWalletActivity.class);
                break;
            case R.id.to_driver_detail_view: // 当前司机
                DriverEntity driverEntity = AccountUtil.getCurrDriver();
                // Here only a missing driver or car number leads to DriverInfoActivity with a tip;
                // otherwise the detail screen opens.
                if(driverEntity == null || driverEntity.getCarNumber()==null || driverEntity.getCarNumber().length()==0) {
                    showTips("请完善您的信息");
                    startActivity(new Intent(this, DriverInfoActivity.class));
                } else {
                    redirect(DriverDetailActivity.class);
                }
                break;

            case R.id.guide_layout:
                Intent guideInfo = new Intent();
                guideInfo.setClass(this, GuideActivity.class);
                startActivity(guideInfo);
                break;
            case R.id.setting_tv: // 去设置页面
                // Started for a result so that a logout inside settings can close this activity in
                // onActivityResult.
                startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_CODE_SETTING);
                break;
            case R.id.off_work: // 司机下班
                    // Going off work updates the UI before the server replies. The SET_CAR_OFFLINE
                    // reply then redraws from the returned state, and on failure onError restores
                    // the cached driver's state.
                    new KHYBroadcastSender(this, "canv").sendMsg();
                    title.setText("已下班");
                    mSlideView.setOffWorkVisiable(false); // 下班按钮隐藏
                    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    }
                    if (!welcome.isVisible()) {
                        welcome.scrollDown();
                    }
                    BizLayer.getInstance().getSettingModule().setCarState(CarState.CAR_STATE_OFFLINE, 0, 0, this, SET_CAR_OFFLINE);
                break;
            case R.id.close_user_ib:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // OrderManager is told about pause on every pause, but about resume only while logged in.
        OrderManager.getInstance().onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountUtil.isLogin()) {
            OrderManager.getInstance().onActivityResume();
            // Push initialization and registration of the intent service run on each logged-in
            // resume, using the application context.
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
            // While the screen is in the foreground, background location is off; onDestroy turns
            // it back on with a notification if the user is still logged in.
            BizLayer.getInstance().getLocationMudule().disableBackgroundLocation();
        } else { // 未登录状态
            redirect(LoginActivity.class);
            showTips("您还未登录，请先登录");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast is sent on every destroy, logged in or not.
        new KHYBroadcastSender(this, "canv").sendMsg();
        if(AccountUtil.isLogin()) {
            BizLayer.getInstance().getLocationMudule().enableBackgroundLocation(buildLocationNotification());
        }
    }

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    /**
     * These cache the manager and a created-channel flag on this instance, so the channel is
     * created at most once per activity instance.
     */
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;

    @SuppressLint("NewApi")
    private Notification buildLocationNotification() {

        Notification.Builder builder = null;
        // From Android O a notification needs a channel; the package name serves as the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            String channelId = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());

        // build() exists from Jelly Bean onward; older versions use getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    @Override
    public void onHandlerResult(int type, Object obj) {
        super.onHandlerResult(type, obj);
        switch (type) {
            case REQUEST_TAG:
                // Raw cast: the tag request's result is passed to the drawer as a List.
                mSlideView.setupTag((List) obj);
                break;
            case COMPUTE_CAR_STATE:
            case SET_CAR_ONLINE: // 司机上班
            case SET_CAR_OFFLINE: //司机下班
                // All three car state requests return a CarStateDTO and share one path, so a
                // successful online, offline or plain query redraws the same way.
                CarStateDTO carStateDTO = (CarStateDTO) obj;
                updateCarStateView(carStateDTO.state, carStateDTO.weight, carStateDTO.volume);
                break;
            case REQUEST_ANNOCMT:
                // 公告Dialog展示
                AnnouncementDTO annocmt = (AnnouncementDTO) obj;
                // A missing or empty announcement shows nothing and leaves the stored marks
                // unchanged.
                if (annocmt != null && annocmt.content != null && annocmt.content.length() > 0) {
                    // The shown id and day are stored per user, under keys suffixed with userId.
                    // Example: id a shown on day 45 stores a and 45; reopening on day 45 skips it,
                    // while day 46 or a new id shows it again.
                    String id = SharedPreferenceUtil.getString("annocmtId" + SharedPreferenceUtil.getString("userId"));
                    String date = SharedPreferenceUtil.getString("annocmtDate" + SharedPreferenceUtil.getString("userId"));
                    Calendar calendar = Calendar.getInstance();
                    // The day is the day of the year as a string, so only that number is compared.
                    String nowDate = "" + calendar.get(Calendar.DAY_OF_YEAR);
                    if (id != null && date != null && id.equals(annocmt.id) && nowDate.equals(date)) {
                        // 公告今天已经展示过了
                    } else {
                        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, false);
                        dialog.setTitle(annocmt.title);
                        // Link movement is set on the message view so links in the HTML content
                        // can be clicked.
                        dialog.getMessageTextView().setMovementMethod(LinkMovementMethod.getInstance());
                        dialog.setMessage(Html.fromHtml(annocmt.content));
                        dialog.setConfirmButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.close();
                            }
                        });
                        dialog.show();
                        // The marks are written right after showing, whether or not the driver
                        // taps the button.
                        SharedPreferenceUtil.setValue("annocmtId" + SharedPreferenceUtil.getString("userId"), annocmt.id);
                        SharedPreferenceUtil.setValue("annocmtDate" + SharedPreferenceUtil.getString("userId"), nowDate);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, String err, AsynEventException e) {
        super.onError(requestCode, err, e);
        // Failures of other tags, including the announcement, get only the base handling.
        switch (requestCode) {
            case REQUEST_TAG:
                break;
            case COMPUTE_CAR_STATE:
            case SET_CAR_OFFLINE:
                showMsgOnUIThread(err);
                // A failed query or off-work request shows the error and falls back to the state
                // cached in the current driver; with no driver, the screen keeps its current
                // state.
                DriverEntity driverEntity = AccountUtil.getCurrDriver();
                if(driverEntity != null) {
                    updateCarStateView(driverEntity.getCarState(), driverEntity.getWeight(), driverEntity.getVolume());
                }
                break;
            case SET_CAR_ONLINE:
                // 上班失败，显示为下班
                showMsgOnUIThread(err);
                // A failed online request is treated as still off work, which also sets mCarState
                // to offline and stops later state queries.
                updateCarStateView(CarState.CAR_STATE_OFFLINE, 0, 0);
                break;
        }
    }

    /**
     * 权限申请的回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the results to PermissionUtils with the same grant callback that onStart uses
        // when requesting.
        PermissionUtils.requestPermissionsResult(this,requestCode,permissions,grantResults,mPermissionGrant);
    }
}
