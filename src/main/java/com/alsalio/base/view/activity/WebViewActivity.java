/*
 * Hosts a JavaScript-enabled WebView that loads a URL from the launching intent, after filling in
 * city, user id and token placeholders, and shows the title passed with it. Navigation goes
 * through the WebViewClient: tel: links open the dialer, and other URLs are offered to the shared
 * CallbackInterface, which may answer through callback() with an intent or a phone number. Page
 * script reaches the activity through the object registered as "Android", which sets the share
 * button label, stores a share intent built from JSON, and asks the page to finish. A share
 * started from either path returns in onActivityResult, which reports the outcome to the page
 * through KCShare.success. initView must run before updateData, because updateData loads into the
 * WebView that initView looks up.
 */
package com.alsalio.base.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsalio.android.user.R;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.entity.UserEntity;
import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.js.callback.CallbackInterface;
import com.alsalio.base.view.js.callback.CallbackListener;
import com.alsalio.base.view.ui.dialog.NewSimpleAlertDialog;
import com.alsalio.base.view.widget.ActionBarButton;
import com.ralretia.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview
 * 
 * 
 */
public class WebViewActivity extends BaseActivity implements CallbackListener {

    protected WebView mWebView;
    private static final String TAG = "WebViewActivity";
    /**
     * Read from the launch intent in updateData. When true, the first non-empty share title may
     * show a one-time guide overlay next to the share button.
     */
    private boolean isShowShopCardGuide;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * JavaScript bridge run where views can be touched.
     */
    private Handler mHandler =new Handler();
    /**
     * Built by setShareData from page JSON. While it is null, the share button and the SocialShare
     * intent do nothing.
     */
    private Intent shareIntent;
    /**
     * Lets onActivityResult pick out results that come back from the share screen.
     */
    private static final int REQUEST_SOCIAL_SHARE = 0x1001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);

        // Order matters: updateData loads into mWebView, which initView assigns.
        initView();
        updateData();
    }

    /**
     * 创建及初始化相关view
     */
    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);

        WebChromeClient wcc = new WebChromeClient();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        // 打开而设置可以自动保存表单数据
        webSettings.setSaveFormData(true);
        // 支持通过js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 支持js脚本
        webSettings.setJavaScriptEnabled(true);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pages are always fetched from the network and never served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Layer type depends on API level: hardware from KitKat on and software from Honeycomb up
        // to KitKat, with nothing set below Honeycomb. Lollipop and later also allow mixed
        // http/https content in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Page scripts see ShareJsInterface as the global "Android". Only its @JavascriptInterface
        // methods can be called from script.
        mWebView.addJavascriptInterface(new ShareJsInterface(), "Android");
        mWebView.setWebChromeClient(wcc);
        mWebView.setClickable(true);
        mWebView.setLongClickable(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.d("JSUrl", url);
                //处理tel:拨打电话
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true; // 直接处理loading url
                }
                // 回调给js
                boolean isDeal = CallbackInterface.getInstance().dealCallbackJs(url, WebViewActivity.this);
                if (isDeal || super.shouldOverrideUrlLoading(view, url)) {
                    return true; // 直接处理loading url
                }

                // Returning false lets the WebView load the URL normally.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    dismissProgressDialogOnUIThread();
                }
                // Runs after every page load, so each new document gets a global appCall() that
                // page script can call to reach finishPage through the bridge.
                mWebView.loadUrl("javascript:function appCall(){ Android.finishPage();}");
            }
        });

    }

    /**
     * Only title and url are passed, so isShowShopCardGuide stays false.
     */
    public static void startWebviewActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url));
    }

    public static void startWebviewActivity(Context context, String title, String url, boolean isShowRightButton, boolean isShowShopCardGuide) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url).putExtra("isShowRightButton", isShowRightButton).putExtra("isShowShopCardGuide", isShowShopCardGuide));
    }

    /**
     * If the url extra is missing, nothing loads and no progress dialog appears. When it is
     * present, the load and the progress dialog are posted together to the UI thread, and
     * onPageFinished dismisses the dialog.
     */
    protected void updateData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("title")) {
            setTitle(intent.getStringExtra("title"));
        }
        if(intent.hasExtra("isShowShopCardGuide")){
            isShowShopCardGuide = intent.getBooleanExtra("isShowShopCardGuide", false);
        }
        if (intent.hasExtra("url")) {
            final String url = replaceUrlParams(intent.getStringExtra("url"));
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl(url);
                    showProgressDialog("加载中...");
                }
            });
        }
    }

    /**
     * Replaces only the first occurrence of each placeholder, searching the partly rewritten text
     * each time. With city code "A1" and uid "42", "p?c={kccity}&u={kcuid}" becomes "p?c=A1&u=42".
     * The city is filled only when its code is non-empty, and uid and token only when a user is
     * logged in. Otherwise the placeholder text stays in the URL.
     */
    private String replaceUrlParams(String url) {
        StringBuilder newUrl = new StringBuilder(url);
        String cityReplace = "{kccity}";
        int kcCityIndex = newUrl.indexOf(cityReplace);
        String kcCity = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
        if (kcCityIndex != -1 && !ValidateUtil.validateEmpty(kcCity)) {
            newUrl.replace(kcCityIndex, kcCityIndex + cityReplace.length(), kcCity);
        }
        UserEntity user = AccountUtil.getCurrUser();
        if (user != null) {
            String uidReplace = "{kcuid}";
            int kcuidIndex = newUrl.indexOf(uidReplace);
            if (kcuidIndex != -1) {
                newUrl.replace(kcuidIndex, kcuidIndex + uidReplace.length(), user.getUid());
            }
            String tokenReplace = "{kctoken}";
            int kctokenIndex = newUrl.indexOf(tokenReplace);
            if (kctokenIndex != -1) {
                newUrl.replace(kctokenIndex, kctokenIndex + tokenReplace.length(), user.getToken());
            }
        }
        return newUrl.toString();
    }


    /**
     * 供网页js调用以结束页面
     */
    protected void finishPage() {}

    /**
     * Called by CallbackInterface while it handles a URL. For "intent", a SocialShare action
     * starts the stored shareIntent instead of the received intent, and any other intent goes to
     * callbackIntent. For "call_event", a phone string that fails validation is ignored.
     */
    @Override
    public void callback(String actionName, Object object) {
        switch (actionName) {
            case "intent":// 页面跳转
                if (object instanceof Intent) {
                    Intent intent = (Intent) object;
                    if ("com.alsalio.freight.SocialShare".equals(intent.getAction())) {
                        if (shareIntent != null)
                            startActivityForResult(shareIntent, REQUEST_SOCIAL_SHARE);
                    } else {
                        callbackIntent(intent);
                    }
                }
                break;

            case "call_event":// 拨打电话
                final String phone = (String) object;
                if (ValidateUtil.validateString(phone)) {
                    call(this, phone);
                }
            default:
                break;
        }
    }

    /**
     * Builds a confirmation dialog titled with the number. Confirming dismisses it through
     * dismissOrShow, then dials through gotoDialPhone.
     */
    private void call(Context context, final String phone) {
        final NewSimpleAlertDialog alertDialog = new NewSimpleAlertDialog(context, true);
        alertDialog.setTitle(phone);
        alertDialog.setContentVisibility(View.GONE);
        alertDialog.setConfirmButton("呼叫", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismissOrShow();
                gotoDialPhone(phone);
            }
        });
    }

    /**
     * Starts the target first and sets RESULT_OK, so the caller sees success once this activity
     * closes. The three listed actions also close the web page, while any other action leaves it
     * open behind the new screen.
     */
    private void callbackIntent(Intent intent) {
        startActivity(intent);
        setResult(RESULT_OK);
        if (intent != null && ValidateUtil.validateString(intent.getAction())) {
            switch (intent.getAction()) {
                case "com.alsalio.freight.activity.action.COUPON_MANAGE":
                case "com.alsalio.freight.PublishOrder":
                case "com.alsalio.freight.Coupon":
                    finish();
                    break;
            }
        }
    }

    /**
     * Created on the first showGuide call and reused after that, so later calls only reshow it if
     * it is hidden.
     */
    private AlertDialog mGuideDialog;

    /**
     * Lines the transparent full-width overlay up with the button: lp.y is the button's top minus
     * the content area's top. For example, a button top at 120 px and a content top at 80 px give
     * y = 40 from the top. Tapping the overlay, tapping outside it or pressing back dismisses it.
     */
    private void showGuide(Activity activity, ActionBarButton button) {
        if(button == null){
            return;
        }
        Rect rectView = new Rect();
        button.getGlobalVisibleRect(rectView);
        if (mGuideDialog != null) {
            if (!mGuideDialog.isShowing()) {
                mGuideDialog.show();
            }
        } else {
            mGuideDialog = new AlertDialog.Builder(activity).show();
            Window dialogWindow = mGuideDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Rect rectTemp = new Rect();
            activity.getWindow().findViewById(android.R.id.content).getGlobalVisibleRect(rectTemp);
            lp.y = rectView.top - rectTemp.top;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.TOP;
            dialogWindow.setAttributes(lp);
            View childView = View.inflate(activity, R.layout.shop_card_guide, null);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGuideDialog != null)
                        mGuideDialog.dismiss();
                }
            });
            mGuideDialog.setCanceledOnTouchOutside(true);
            mGuideDialog.setCancelable(true);
            dialogWindow.setContentView(childView);
        }
    }

    /**
     * The result defaults to "fail" and is replaced only on RESULT_OK by a non-empty shareResult
     * extra. For example, a shareResult of "ok" loads javascript:KCShare.success("ok") into the
     * page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOCIAL_SHARE) {
            String result = "fail";
            if (resultCode == Activity.RESULT_OK) {
                result = data.getStringExtra("shareResult");
                if(TextUtils.isEmpty(result)){
                    result = "fail";
                }
            }
            String jsCallback = String.format(Locale.CHINA, "javascript:KCShare.success(\"%s\")", result);
            mWebView.loadUrl(jsCallback);
        }
    }


    /**
     * The WebView calls these methods on its own bridge thread rather than the UI thread, so any
     * view work is posted through mHandler.
     */
    public class ShareJsInterface {

        @JavascriptInterface
        public void setShareTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty or null title leaves the button as it is. It is neither hidden nor
                    // cleared.
                    final boolean isRightBtnShow = !TextUtils.isEmpty(title);
                    ActionBarButton rightBtn = getRightButton();
                    if (isRightBtnShow) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setText(title);
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(WebViewActivity.this, "名片推广");
                                if (shareIntent != null) {
                                    startActivityForResult(shareIntent, REQUEST_SOCIAL_SHARE);
                                }
                            }
                        });
                        // The preference is written before the guide is shown, so the guide
                        // appears at most once across launches.
                        if (isShowShopCardGuide) {
                            SharedPreferenceUtil.initPreference(WebViewActivity.this);
                            String isFirstShowShopCardGuide = SharedPreferenceUtil.getString("isFirstShowShopCardGuide");
                            if (TextUtils.isEmpty(isFirstShowShopCardGuide)) {
                                SharedPreferenceUtil.setValue("isFirstShowShopCardGuide", "true");
                                showGuide(WebViewActivity.this, rightBtn);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Invalid JSON is only logged, and shareIntent keeps its previous value because the
         * exception comes before the assignment.
         */
        @JavascriptInterface
        public void setShareData(String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                shareIntent = CallbackInterface.getInstance().dealShareIntent(jsonObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reached from page script directly or through appCall(). It forwards on the bridge
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void finishPage() {
            WebViewActivity.this.finishPage();
        }
    }



}
