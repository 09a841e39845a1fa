/*
 * Base for the app's fragments: it keeps a host context, reports page start and end to Umeng
 * analytics, owns an optional MVP presenter, and routes tips, progress dialogs and UI-thread work
 * to the host activity. The host is expected to be a BaseActivityNoTitle; getBaseActivity caches
 * getActivity() in mContext and casts it, and the UI helpers do nothing when it is null. The
 * presenter lives from initializeMvp, which builds it by reflection, to onViewDestroy, which stops
 * it.
 */
package com.alsalio.base.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.mvpbase.BasePresenter;
import com.alsalio.base.view.mvpbase.BaseView;
import com.ralretia.activity.fragment.UmbraFragment;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseFragment界面类，实现mvpbase的界面接口，部分接口的实现交给子类完成
 */
public class BaseFragment<Presenter extends BasePresenter> extends UmbraFragment<Object> implements BaseView {
    /**
     * Filled from getActivity() by getBaseActivity, onStart and onViewCreated whenever it is still
     * null.
     */
    protected Context mContext;
    /**
     * Arguments handed in through putExtra, kept apart from the framework's setArguments.
     */
    protected Bundle mBundle;
    /**
     * Simple class name used as the analytics page name, so onPause ends the same page that
     * onResume started.
     */
    private String mPackageName;
    private Presenter mPresenter;

    /**
     * 返回基类Activity，若Context变量为空，则先取当前Activity，再强制转型
     *
     * @param <T> 需要继承于BaseActivityNoTitle
     * @return 返回BaseActivityNoTitle类型强制转型后的Context
     */
    public <T extends BaseActivityNoTitle> T getBaseActivity() {
        if (mContext == null) {
            mContext = getActivity();
        }
        // The cast is unchecked; a host that is not a BaseActivityNoTitle fails with
        // ClassCastException where the result is assigned.
        return (T) mContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /**
     * 若Context为空对Context进行初始化
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Computed on every resume, e.g. a subclass named LoginFragment is reported as
        // "LoginFragment".
        mPackageName = this.getClass().getSimpleName();
        MobclickAgent.onPageStart(mPackageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPackageName);
    }

    public void putExtra(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public Bundle getExtra() {
        return mBundle;
    }

    protected void toastShow(String str) {
        BaseActivityNoTitle mActivity = getBaseActivity();
        if (mActivity != null) {
            // Null or empty text is ignored, so no blank tip appears.
            if (TextUtils.isEmpty(str))
                return;
            mActivity.showTips(str);
        }
    }

    protected void showTipsNormal(String str){
        BaseActivityNoTitle mActivity = getBaseActivity();

        if (mActivity != null){
            if (TextUtils.isEmpty(str))
                return;
            mActivity.showTipsNormal(str);
        }
    }

    /**
     * @功能说明: 获取P层实例
     */
    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * @功能说明: 初始化mvp结构，创建presenter，并传入view接口
     */
    @Override
    public void initializeMvp(Class clazz, BaseView view) {

        // The first call builds the presenter through its no-argument constructor and binds the
        // view; later calls only rebind a presenter that has stopped running. A reflection failure
        // is printed and leaves mPresenter null, so the next call tries again.
        if (mPresenter == null) {
            try {
                mPresenter = (Presenter) clazz.newInstance();
                mPresenter.onCreate(view);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (!mPresenter.isRunning()) {
            mPresenter.recreate(view);
        }

    }

    @Override
    public void onViewDestroy() {
        // Only a running presenter is destroyed. The field is not cleared, so a later
        // initializeMvp takes the recreate branch if the presenter reports it is not running.
        if (mPresenter != null && mPresenter.isRunning()) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean isRunning() {
        // The view counts as running only while the fragment is visible.
        return isVisible();
    }

    @Override
    public void onLoading(int type) {
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onHandlerResult(int what, Object obj) {

    }

    @Override
    public void onError(int stateCode, String msg, AsynEventException e) {

    }


    protected void showProgressDialogOnUIThread(final String msg) {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            activity.showProgressDialogOnUIThread(msg);
        }
    }

    protected void showProgressDialog(final String msg) {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            // Skipped while the activity is finishing, so no dialog is opened on a closing window.
            if (!activity.isFinishing()) {
                activity.showProgressDialog(msg);
            }
        }
    }


    protected void dimissProgressDialog() {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    protected void dismissProgressDialog() {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    protected void dimissProgressDialogOnUIThread() {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgressDialogOnUIThread();
        }
    }


    /**
     * Returns false when there is no host activity, so the caller can tell that the runnable was
     * dropped.
     */
    public boolean runOnUiThread(Runnable runnable) {
        BaseActivityNoTitle mActivity = getBaseActivity();
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
            return true;
        }
        return false;
    }

    /**
     * Wraps a tip as a Runnable, e.g. to post it through runOnUiThread from a worker thread.
     */
    public class ToaskThread implements Runnable {
        private String mMsg;

        public ToaskThread(String msg) {
            mMsg = msg;
        }

        @Override
        public void run() {
            toastShow(mMsg);
        }
    }

    public void hideSoftKeyboard() {
        // Uses getActivity() directly, not the cached context, so the fragment must be attached.
        InputMethodManager service = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without a focused view there is no window token, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            service.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

}
