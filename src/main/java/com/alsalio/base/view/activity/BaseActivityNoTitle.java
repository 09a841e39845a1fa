/*
 * Shared base for the app's activities. onCreate locks portrait, registers the activity in
 * ActivityStack, records the screen size, registers with EventBus and sets a white status bar with
 * dark icons. finish pops the activity from the stack, and onDestroy unregisters it, clears the
 * view cache and tears down the presenter. In between it offers helpers that switch fragments by
 * class, show toasts and one reusable ProgressDialog from any thread, hide the keyboard on outside
 * touches and cache findViewById results. onResume hands the activity to the application object,
 * and both onResume and onPause report page timing to the Umeng analytics agent.
 */
package com.alsalio.base.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsalio.android.user.R;
import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.utils.broadcast.KDEvent;
import com.alsalio.base.view.AbsApplication;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.mvpbase.BasePresenter;
import com.alsalio.base.view.mvpbase.BaseView;
import com.ralretia.activity.UmbraActivity;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivityNoTitle<Presenter extends BasePresenter> extends UmbraActivity<Object> implements BaseView {
    static final String TAG = "BaseActivity";
    /**
     * Last fragment passed to startFragment, showFragment or addFragment when that call got past
     * its early returns; after addFragment it points to a hidden fragment.
     */
    protected Fragment currFragment;
    /**
     * The single ProgressDialog that every show, hide and dismiss helper below works on; it is
     * created on first show and reused after that.
     */
    protected ProgressDialog pd;
    private boolean isUnregisterEventBusOnDestory;
    private Presenter mPresenter;
    /**
     * Pixel size of the default display, read once in onCreate and not updated later.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * The simple class name, used as the page name in the analytics calls.
     */
    private String mPackageName = this.getClass().getSimpleName();
    /**
     * Maps view ids to views already found, so later lookups skip the hierarchy search; onDestroy
     * clears it.
     */
    private ArrayMap<Integer, View> cacheViews = new ArrayMap<Integer, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pushing finishes any older open activity of the same class, so starting a screen again
        // replaces its earlier instance.
        ActivityStack.getInstance().push(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Paired with unregister in onDestroy. EventBus rejects a class with no @Subscribe method,
        // and onEvent provides one.
        EventBus.getDefault().register(this);
        resumeStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the application object which activity is now in front.
        getApp().setActivity(this);
        MobclickAgent.onPageStart(mPackageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // The no-argument overload requests portrait again only if another orientation was
        // requested since onCreate.
        setRequestedOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPackageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // Removes this activity from ActivityStack before the framework finishes it. When
        // ActivityStack.push finishes an older instance it has already removed it, so this pop
        // finds nothing and returns false.
        ActivityStack.getInstance().pop(this);
        super.finish();
    }

    protected void setRequestedOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    public AbsApplication getApp() {
        return (AbsApplication) getApplication();
    }

    public void startActivity(Context context, Class<? extends BaseActivityNoTitle> activityClass) {
        startActivity(new Intent(context, activityClass));
    }

    public void redirect(Class<? extends BaseActivityNoTitle> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The string is a full class name looked up in this app's package through
     * setClassName(Context, String).
     */
    public void redirect(String packageAndClass) {
        Intent intent = new Intent();
        intent.setClassName(this, packageAndClass);
        startActivity(intent);
    }

    /**
     * Replaces whatever the container holds with the fragment. If no view has containerId, it only
     * logs and returns, leaving currFragment unchanged. commit() runs the swap later, not during
     * this call.
     */
    public void startFragment(int containerId, BaseFragment fragment) {
        if (findViewById(containerId) == null) {
            Log.d(TAG, "NOT FOUNT " + containerId);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        currFragment = fragment;
    }

    public Fragment findFragmentById(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String TAG) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(TAG);
    }

    protected FragmentTransaction getTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public List<Fragment> getFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.getFragments();
    }

    /**
     * Keeps one fragment per class in the container. A fragment of the same class that is already
     * added replaces the passed instance; every other visible fragment is hidden and paused by
     * hand; the chosen one is added if new, or shown and resumed if already added. Example: with A
     * visible and B added but hidden, showFragment(id, new B()) hides A, calls A.onPause(), swaps
     * in the existing B, shows it and calls B.onResume().
     */
    public void showFragment(int container, Fragment fragment) {
        synchronized (this) {
            if (fragment == null) return;
            FragmentTransaction ft = getTransaction();
            List<Fragment> list = getFragments();
            for (Fragment temp : list) {
                // Skips null entries in the manager's fragment list.
                if (temp == null) continue;
                if (temp.getClass().equals(fragment.getClass())) {//SAMe Fragment?
                    // The passed instance is dropped in favour of the one the manager already
                    // holds, so the existing fragment and its state are kept.
                    fragment = temp;//ReInit
                } else if (temp.isVisible()) {//Before one
                    ft.hide(temp);
                    temp.setUserVisibleHint(false);
                    temp.onPause();
                }
            }
            // A new fragment is added without a manual onResume, because the transaction starts
            // its lifecycle.
            if (!fragment.isAdded()) {//Current One
                ft.add(container, fragment);
                fragment.setUserVisibleHint(true);
            } else {
                ft.show(fragment);
                fragment.setUserVisibleHint(true);
                fragment.onResume();
            }
            ft.commit();
            currFragment = fragment;
        }
    }

    /**
     * Preloads a fragment in the container, hidden. It returns at once if the manager already has
     * a fragment of the same class. Otherwise it adds and hides the fragment in one transaction
     * and marks it as not visible to the user.
     */
    public void addFragment(int container, Fragment fragment) {
        if (fragment == null) return;
        FragmentTransaction ft = getTransaction();
        List<Fragment> list = getFragments();
        for (Fragment temp : list) {
            if (temp == null) continue;
            if (temp.getClass().equals(fragment.getClass())) {//SAMe Fragment?
                return;
            }
        }
        if (!fragment.isAdded()) {//Current One
            ft.add(container, fragment);
            ft.hide(fragment);
            fragment.setUserVisibleHint(false);
            fragment.onPause();
        }
        ft.commit();
        currFragment = fragment;
    }

    /**
     * This method is used to hide the soft keyboard
     *
     * @param v
     */
    public void hideSoftInputFromWindow(View v) {
        // Uses the given view's window token, so any view attached to this window works, not only
        // the focused one.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * This method is used to show the soft keyboard.
     *
     * @param v
     */
    public void showSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void OnRightClickEvent(View view) {
        finish();
    }

    /**
     * Returns without effect when ValidateUtil.validateEmpty(msg) is true. Otherwise it posts the
     * toast to the UI thread, so it can be called from a worker thread.
     */
    public void showTips(final String msg) {
        if (ValidateUtil.validateEmpty(msg)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showTips(findViewById(android.R.id.content), msg);
            }
        });
    }

    /**
     * Calls ToastUtils on the caller's thread, so it belongs on the UI thread; a null or empty
     * message is skipped.
     */
    public void showTipsNormal(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        ToastUtils.showTips(findViewById(android.R.id.content), msg);
    }

    /**
     * Unlike showTips, it has no empty-message check and passes msg through as given.
     */
    public void showCustomTips(final String msg, final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCustomTips(msg, isSuccess);
            }
        });
    }

    public Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Builds the presenter once from presenterClass's no-argument constructor and binds it to
     * view. Later calls only rebind it with recreate when it is no longer running. If
     * instantiation fails, the exception is printed and mPresenter stays null.
     */
    public void initializeMvp(Class presenterClass, BaseView view) {
        if (mPresenter == null) {
            try {
                mPresenter = (Presenter) presenterClass.newInstance();
                mPresenter.onCreate(view);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (!mPresenter.isRunning())
                mPresenter.recreate(view);
        }
    }

    /**
     * Called from onDestroy; does nothing when there is no presenter or it no longer reports
     * running.
     */
    public void onViewDestroy() {
        if (mPresenter != null) {
            if (mPresenter.isRunning()) {
                mPresenter.onDestroy();
            }
        }
    }

    /**
     * Becomes false once finish() has been called on this activity.
     */
    public boolean isRunning() {
        return !this.isFinishing();
    }

    /**
     * Delivered to every registered KDEvent subscriber, including onEvent in each live activity
     * that extends this class.
     */
    public void postEvent(KDEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Empty default handler that lets registration succeed; subclasses override it to react to
     * events.
     */
    @Subscribe
    public void onEvent(KDEvent event) {
        //Do nothing
    }

    /**
     * show dialog
     *
     * @param msg
     */
    public void showProgressDialog(final String msg, final long timeout) {
        // Moves to the UI thread and delegates to showProgressDialog(msg), so background threads
        // can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(msg);
            }
        });
    }

    /**
     * dismiss dialog
     */
    public void hideProgressDialog() {
        // Skips the dismiss while the activity is finishing; unlike dismissProgressDialog, it does
        // not check isShowing.
        if (pd != null && !this.isFinishing()) {
            this.pd.dismiss();
        }
    }

    /**
     * Builds an image button backed by the highlight drawable, at least one action-bar height wide
     * and as tall as its parent. The params are LinearLayout ones, so it suits a LinearLayout such
     * as BaseActivity's right toolbar.
     */
    public ImageView createActionButton() {
        ImageView actionbar = new ImageView(BaseActivityNoTitle.this);
        actionbar.setBackgroundResource(R.drawable.ui_highlight);
        actionbar.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        actionbar.setLayoutParams(params);
        return actionbar;
    }

    /**
     * Every EditText that setupUI has found; touches on other views clear focus from all of them.
     * Entries are never removed, so running setupUI twice on the same tree adds each field twice.
     */
    ArrayList<EditText> viewList = new ArrayList<EditText>();

    /**
     * Walks the tree depth-first from view. Each view that is not an EditText, containers
     * included, gets a touch listener that hides the keyboard and clears focus from the collected
     * EditTexts; this replaces any touch listener the view already had. The listener returns
     * false, so the touch still reaches the view's normal handling.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    final int count = viewList.size();
                    for (int i = 0; i < count; i++) {
                        viewList.get(i).clearFocus();
                    }
                    return false;
                }

            });
        } else {
            viewList.add((EditText) view);
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Closes a showing progress dialog before a handler result is handled; BaseActivity's override
     * only calls this.
     */
    public void beforeHandlerMessage(int type) {
        dismissProgressDialog();
    }

    public void onHandlerResult(int type, Object data) {
    }


    /**
     * Zero until onCreate has run.
     */
    public int getWindowHeight() {
        return screenHeight;
    }

    public int getWindowWidth() {
        return screenWidth;
    }

    /**
     * Unregisters from EventBus first so no more events arrive, drops cached views, and destroys
     * the presenter through onViewDestroy (BaseActivity's override in subclasses of it). It then
     * lets the framework destroy the activity and finally closes a dialog that is still showing.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        cacheViews.clear();
        onViewDestroy();
        super.onDestroy();
        // Dismisses whether or not the activity is finishing, unlike the other dismiss helpers.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public void showMsgOnUIThread(String msg) {
        if (!ValidateUtil.validateEmpty(msg)) {
            showTips(msg);
        }
    }

    public void dismissProgressDialog() {
        if (pd != null && pd.isShowing() && !this.isFinishing()) {
            pd.dismiss();
        }
    }

    /**
     * Checks pd on the caller's thread but dismisses on the UI thread, where it checks again that
     * the activity is not finishing.
     */
    public void dismissProgressDialogOnUIThread() {
        if (pd != null && pd.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!BaseActivityNoTitle.this.isFinishing())
                        pd.dismiss();
                }
            });
        }
    }

    /**
     * The tip is shown only if a dialog was showing at call time; otherwise nothing is posted and
     * msg is dropped.
     */
    public void dismissProgressDialogOnUIThreadAndShowTip(final String msg) {
        if (pd != null && pd.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!BaseActivityNoTitle.this.isFinishing())
                        pd.dismiss();
                    showTips(msg);
                }
            });
        }
    }

    /**
     * A null or empty message falls back to a fixed default text. Unlike showProgressDialog(msg),
     * it does not dismiss a dialog that is already showing before calling show again.
     */
    public void showProgressDialogOnUIThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!BaseActivityNoTitle.this.isFinishing()) {
                    if (pd == null)
                        pd = new ProgressDialog(BaseActivityNoTitle.this);
                    pd.setCanceledOnTouchOutside(false);
                    if (msg != null && !"".equals(msg))
                        pd.setMessage(msg);
                    else
                        pd.setMessage("正在请求网络");
                    pd.show();
                }
            }
        });
    }

    /**
     * Must run on the UI thread. It reuses pd, dismisses it first if it is showing, and sets msg
     * as given, null included.
     */
    public void showProgressDialog(final String msg) {

        if (!this.isFinishing()) {
            if (pd == null) {
                pd = new ProgressDialog(this);
            }
            if (pd.isShowing()) {
                pd.dismiss();
            }
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(msg);
            pd.show();
        }

    }


    @Override
    public void onError(int what, String msg, AsynEventException arg2) {
    }

    @Override
    public void onLoading(int status_type) {
    }

    /**
     * Runnable that passes its message to showTips; showTips posts to the UI thread itself, so
     * this can run on any thread.
     */
    public class ToaskThread implements Runnable {

        private String mMsg;

        public ToaskThread(String msg) {
            mMsg = msg;
        }

        public void run() {
            showTips(mMsg);
        }
    }

    /**
     * Only hits are cached, so a view that is missing now is still found once it exists. A cached
     * view is returned even after it has left the hierarchy, until onDestroy clears the cache.
     */
    @Override
    public View findViewById(int id) {
        View view = cacheViews.get(id);
        if (view == null) {
            view = super.findViewById(id);
            if (view != null)
                cacheViews.put(id, view);
        }
        return view;
    }

    /**
     * Called from onCreate: white bar with dark status-bar icons.
     */
    public void resumeStatusBarColor() {
        setStatusBarColor(Color.WHITE, true);
    }

    /**
     * 设置状态栏颜色，黑色字体，5.x无法设置深色字体时使用灰色蒙层
     */
    public void setStatusBarColor(int color, boolean isDark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //5.0以下不支持
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上支持自定义状态栏宽
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //增加状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去除半透明蒙层
            window.setStatusBarColor(color);
            View view = getWindow().getDecorView();

            if (isDark) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字为黑色
            } else {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the light-status-bar flag along with
                // every other system UI visibility flag.
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//去除状态栏颜色
            }

            // Both vendor hooks run here as well, and their results are ignored on this path.
            setMiuiStatusBarDarkMode(this, isDark);
            setMeizuStatusBarDarkIcon(this, isDark);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0至6.0
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //增加状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //去除半透明蒙层
            //小米魅族判断，有效设置深色字体，背景默认为浅灰色蒙层，显示白色字体
            if (setMiuiStatusBarDarkMode(this, isDark) || setMeizuStatusBarDarkIcon(this, isDark)) { //小米或魅族有效
                window.setStatusBarColor(color);
            } else { //其他界面
                if (color == Color.WHITE) { //设置蒙层
                    // Example: setStatusBarColor(Color.WHITE, true) on API 22 with both hooks
                    // failing sets the grey overlay color, not white.
                    window.setStatusBarColor(Color.parseColor("#b8b8b8"));
                } else { //其他颜色
                    window.setStatusBarColor(color);
                }
            }
        }
    }

    /**
     * 小米状态栏深色模式。
     * 状态栏字体深色模式，黑色字体，白色背景
     *
     * @param on
     * @return
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean on) {
        // Reads MIUI's dark-mode flag constant by reflection and calls setExtraFlags(value, mask)
        // on the window with that flag as the mask, so on=false clears only that bit. Any
        // exception, such as ClassNotFoundException where the class does not exist, makes it
        // return false.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // Reads a static field, so the argument passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), on ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 魅族状态栏深色模式
     *
     * @param dark
     * @return
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // Uses reflection to set or clear one bit in the window attributes' meizuFlags field, then
        // writes the attributes back. It returns true only if every step succeeds, and false for a
        // null activity or any exception.
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // With bit b, dark ORs b into the value and light ANDs the value with ~b; the
                    // other bits stay as they were.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void notifyActivity(int type, String msg, int action) {
        //do nothing
    }
}
