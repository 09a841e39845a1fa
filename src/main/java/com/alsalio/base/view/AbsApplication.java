/*
 * Base application that sets up the process and runs the in-app update flow. onCreate stores the
 * instance in the static app field, registers with UmbraManager, initialises analytics,
 * preferences, the downloader and notifications, then activates BizLayer. Activities report
 * themselves through setActivity, and the update dialogs, toasts and installer launch all act on
 * that stored activity. A WHAT_NEW_VERSION message on the main handler opens VersionAlertDialog;
 * confirming starts a download, UPDATE_DOWNLOADING_DIALOG messages poll its progress each second,
 * and the downloader's completion listener opens the package installer.
 */
package com.alsalio.base.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.download.DefaultDownloader;
import com.alsalio.base.http.task.CheckVersionTask;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.ContextUtil;
import com.alsalio.base.utils.KMemoryHelper;
import com.alsalio.base.utils.LogManager;
import com.alsalio.base.utils.NotificationUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.ui.dialog.DownloadingDialog;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.ralretia.UmbraApplication;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.bridge.pool.UmbraTPoolManager;
import com.ralretia.common.util.ValidateUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsApplication extends MultiDexApplication implements IUmbraListener<Object> {
    /**
     * Set in onCreate and null before it runs; showTip and initNotification use it as the Context.
     */
    public static AbsApplication app;

    /**
     * Message codes for handler: the first opens the update dialog, the second refreshes download
     * progress.
     */
    public static final int WHAT_NEW_VERSION = 0x1001;
    public static final int UPDATE_DOWNLOADING_DIALOG = 3;
    static final String TAG = "AbsApplication";

    /**
     * Filled once by onCreate from the display metrics at start-up.
     */
    public static int PHONE_WIDTH;
    public static int PHONE_HEIGHT;

    /**
     * Created when the user confirms an update, then refreshed and dismissed by the progress loop
     * in handler.
     */
    DownloadingDialog mDownloadingDialog;
    /**
     * Activity last passed to setActivity; when it is null the new-version and download-complete
     * paths do nothing.
     */
    private BaseActivityNoTitle mActivity;

    private String mUmbraKey;

    private int errorID = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The returned key is what getUmbraKey reports back for the Umbra callbacks below.
        mUmbraKey = UmbraManager.register(this);
        app = this;
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UmbraApplication.getInstance().applicationOnCreate(this);
        // The Runnable is called directly with run(), not given to a thread, so every step
        // finishes on the main thread before onCreate returns.
        new Runnable() {

            @Override
            public void run() {
                PHONE_WIDTH = getResources().getDisplayMetrics().widthPixels;
                PHONE_HEIGHT = getResources().getDisplayMetrics().heightPixels;
                initSharedPreferences();
                initDownloader();
                initNotification();
                BizLayer.getInstance().becomeActive();
            }
        }.run();
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseActivityNoTitle> T getActivity() {
        return (T) mActivity;
    }

    public void setActivity(BaseActivityNoTitle activity) {
        this.mActivity = activity;
    }


    private void initNotification() {
        NotificationUtil.init(app);
    }

    private void initSharedPreferences() {
        SharedPreferenceUtil.initPreference(this);
    }

    private boolean isLogin;

    public final String getVersionName() {
        return UmbraApplication.getInstance().getVersionName();
    }

    public final int getVersionCode() {
        return UmbraApplication.getInstance().getVersionCode();
    }

    public void showTip(final String msg) {
        // Posting through handler lets any thread show the toast, because handler is bound to the
        // main looper.
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 检查新版本及刷新下载进度
     */
    private Handler handler = new Handler() {
        // Handler is created while the application object is constructed, on the main thread, so
        // it uses the main looper and exists before onCreate runs.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case WHAT_NEW_VERSION:                //发现新版本
                    Activity activity = AbsApplication.this.getActivity();
                    // No dialog when there is no registered activity, it is in the background, or
                    // it is finishing, since the dialog is shown over that activity.
                    if (activity == null || !ContextUtil.isForeground(activity) || activity.isFinishing())
                        return;
                    try {
                        new VersionAlertDialog(activity, msg.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UPDATE_DOWNLOADING_DIALOG:        //download progress
                    try {
                        // While calculate() returns true the dialog shows the new percentage and
                        // this message is re-posted one second later; false dismisses the dialog
                        // and ends polling, and an exception ends it with a toast.
                        if (mDownloader.calculate()) {
                            mDownloadingDialog.setPercentage(mDownloader.percentage,
                                    mDownloader.progress);
                            this.sendEmptyMessageDelayed(UPDATE_DOWNLOADING_DIALOG, 1000);
                        } else {
                            mDownloadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        mDownloadingDialog.dismiss();
                        showTip("下载失败~请检查系统下载是否开启");
                    }
                    break;
            }
        }


    };


    // 检测新版本对话框
    protected class VersionAlertDialog {

        private SimpleAlertDialog mAlertDialog;
        private Bundle mBundle;

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public VersionAlertDialog(final Context context, final Bundle bundle) {
            mBundle = bundle;
            String content;
            if (!ValidateUtil.validateEmpty(mBundle.getString("content")))
                content = mBundle.getString("content");
            else
                content = "请升级到最新版本";
            final String version = mBundle.getString("version");
            // getInt yields 0 when the key is absent, which selects the normal wording; 1 selects
            // the mandatory wording and adds a cancel button, and a value above 1 leaves title and
            // message unset.
            int isForceUpdate = mBundle.getInt("isForceUpdate");
            try {
                mAlertDialog = new SimpleAlertDialog(context);
                if (isForceUpdate <= 0) {
                    mAlertDialog.setTitle("立即升级");
                    mAlertDialog.setMessage("现在可以升级了！\n\n更新内容：\n" + content);
                } else if (isForceUpdate == 1) {
                    mAlertDialog.setTitle("重要升级");
                    mAlertDialog.setMessage("由于功能重大调整，您需要在升级后，才可继续使用" + getString(R.string.ACCOUNT_LABEL) + "。\n"
                            + "\n更新内容：\n" + content);
                }
                mAlertDialog.setConfirmButton("升级", new View.OnClickListener() {
                    public void onClick(View v) {
                        String downloadUrl = mBundle.getString("url");
                        // An empty url makes the upgrade button do nothing.
                        if (!ValidateUtil.validateEmpty(downloadUrl)) {
                            try {
                                // The download starts first, so if it throws no dialog is created;
                                // the first progress poll runs one second after the dialog is
                                // shown.
                                mDownloader.download(downloadUrl);
                                mDownloadingDialog = new DownloadingDialog(AbsApplication.this.getActivity());
                                mDownloadingDialog.setVersion("版本" + version);
                                mDownloadingDialog.setPercentage("--/--", 0);
                                mDownloadingDialog.show();
                                handler.sendEmptyMessageDelayed(UPDATE_DOWNLOADING_DIALOG, 1000);
                            } catch (Exception e1) {
                                LogManager.getInstance().printErrorDetail("VersionUpdate", e1);
                                showTip("更新出错!请检查系统下载更新后重试");
                            }
                        }
                    }
                });
                // Only the mandatory update gets a cancel action, and declining it finishes the
                // current activity instead of returning to it.
                if (isForceUpdate == 1) {
                    mAlertDialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mAlertDialog.close();
                            AbsApplication.this.getActivity().finish();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected DefaultDownloader mDownloader;

    /**
     * Called from onCreate; the completion listener is attached before register() is called.
     */
    protected void initDownloader() {
        mDownloader = new DefaultDownloader(this);
        mDownloader.setOnDownloadCompleteListener(onDownloadCompleteEvent);
        mDownloader.register();
    }

    /**
     * Opens the package installer for the finished APK over the current activity, then finishes
     * that activity; nothing happens when the uri or the activity is null.
     */
    protected DefaultDownloader.OnDownloadCompleteListener onDownloadCompleteEvent = new DefaultDownloader.OnDownloadCompleteListener() {
        public void onCompleted(Uri uri, String mime, String path) {
            Activity activity = AbsApplication.this.getActivity();
            if (uri != null && activity != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    File file = new File(path);
                    Uri uri5 = FileProvider.getUriForFile(activity, activity.getString(R.string.FILEPROVIDER_AUTHORITIES), file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(uri5, "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Below API 24 the downloader's uri is opened as an APK first; if starting
                    // that activity throws, it retries with the mime type the download reported.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        AbsApplication.this.getActivity().startActivity(intent);
                        AbsApplication.this.getActivity().finish();
                        return;
                    } catch (Exception e1) {
                        // 按下载返回的mime类型重新打开
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(uri, mime);
                        AbsApplication.this.getActivity().startActivity(intent);
                        AbsApplication.this.getActivity().finish();
                    }
                }
            }
        }
    };


    public boolean isMainThread() {
        return ValidateUtil.isMainThread();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public synchronized void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    @Override
    public void beforeHandlerMessage(int i) {

    }

    @Override
    public void onHandlerResult(int i, Object result) {

    }

    @Override
    public void onError(int i, String s, AsynEventException e) {

    }

    @Override
    public void onLoading(int i) {

    }

    public void checkUpdate() {
        // Only submits the check to the Umbra local task pool; the dialog appears when a
        // WHAT_NEW_VERSION message with a bundle reaches handler.
        UmbraTPoolManager.submitLocalTask(new CheckVersionTask(this, String.valueOf(AccountUtil.getClientType())));
    }

    public void postEvent(KDEvent event) {
        EventBus.getDefault().post(event);
    }

    public boolean isRemoteProcess() {
        return UmbraApplication.getInstance().isRemote();
    }

    /**
     * 启动app的target，比如跳转登录
     *
     * @param targetId 目标id 比如 LoginActivity
     */
    public abstract void startTarget(final String requestId, final String targetId, final Object arg);

    /**
     * Exposes the main-looper handler so other code can post WHAT_NEW_VERSION with the bundle
     * VersionAlertDialog reads.
     */
    public Handler getBaseHandler()
    {
        return handler;
    }

    /**
     * Returns an empty string here; this method is not final, so a subclass can supply the
     * address.
     */
    public String getH5BaseUrl() {
        return "";
    }

    /**
     * 获取http请求基地址
     */
    public String getHttpBaseUrl() {
        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on devices without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //强制GC
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Exceptions from the helper are caught and printed so they do not propagate out of the
        // callback.
        try {
            KMemoryHelper.getInstance().onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationManager getNotificationManager() {
        return NotificationUtil.getNotificationManager();
    }
}
