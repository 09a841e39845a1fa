/*
 * Adds a shared title bar on top of BaseActivityNoTitle. onCreate installs main_frame as the
 * window content, caches its header views and content container, and makes the left button hide
 * the keyboard and then act as back. After that, every setContentView overload puts the subclass's
 * content inside the container instead of replacing the window content, so a subclass calls
 * super.onCreate first and then setContentView as usual. It also keeps its own presenter and
 * offers helpers for the title, header buttons, divider shadow and dialer.
 */
package com.alsalio.base.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.view.mvpbase.BasePresenter;
import com.alsalio.base.view.mvpbase.BaseView;
import com.alsalio.base.view.widget.ActionBarButton;
import com.alsalio.base.view.widget.CrossFader;

/**
 * Activity Base Class, for setting up the layout, the default actionbar
 * You can inherit this class, create a header bar, and insert your own layout.
 */
public class BaseActivity<Presenter extends BasePresenter> extends BaseActivityNoTitle {
    /**
     * Separate from the parent's presenter field. The initializeMvp, getPresenter and
     * onViewDestroy here override the parent's and use only this field, and the parent's onDestroy
     * reaches it through onViewDestroy.
     */
    private Presenter mPresenter;


    private LinearLayout mRightToolBar;
    private CrossFader mCrossFader;

    private View mActionBarLayout;
    private TextView mTextView;
    private ImageView mLeftButton;
    private ActionBarButton mRightButton;
    /**
     * Content container inside main_frame, null until onCreate sets it; whether it is null decides
     * if setContentView goes to the framework or into this container.
     */
    private ViewGroup mRoot;


    @Override
    public void setContentView(int layoutResID) {
        if (mRoot == null)
            super.setContentView(layoutResID);
        else
            getLayoutInflater().inflate(layoutResID, mRoot, true);
    }

    @Override
    public void setContentView(View view) {
        if (mRoot == null)
            super.setContentView(view);
        else
            mRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRoot == null)
            super.setContentView(view, params);
        else
            mRoot.addView(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the framework version directly, so main_frame becomes the window content instead
        // of being inflated into a container.
        super.setContentView(R.layout.main_frame);//parent layout

        // From here on, every setContentView overload adds the subclass's layout under this view.
        mRoot = (ViewGroup) findViewById(R.id.parent_layout);//cache parent view
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        mTextView = (TextView) findViewById(R.id.head_center_text);
        mLeftButton = (ImageView) findViewById(R.id.head_left_button);
        mRightButton = (ActionBarButton) findViewById(R.id.head_right_button);
        mRightToolBar = (LinearLayout) findViewById(R.id.right_tool_bar);

        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard for the clicked view's window, then behaves like the system
                // back key.
                hideSoftInputFromWindow(view);
                BaseActivity.this.onBackPressed();
            }
        });
    }

    public Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Works like the parent's version but stores the presenter in this class's field: it is
     * created once by reflection and bound to view, and later calls only rebind it through
     * recreate when it is no longer running. If instantiation fails, the exception is printed and
     * getPresenter keeps returning null.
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

    public void onViewDestroy() {
        if (mPresenter != null) {
            if (mPresenter.isRunning()) {
                mPresenter.onDestroy();
            }
        }
    }

    public boolean isRunning() {
        return !this.isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
    }

    public final ViewGroup getParentview() {
        return mRoot;
    }


    /**
     * Throws NullPointerException if called before onCreate, because mRoot is still null then.
     */
    public final int getParentViewID() {
        return mRoot.getId();
    }

    protected void setTitle(String text) {
        mTextView.setText(text);
    }

    protected void setTitle(SpannableString text) {
        mTextView.setText(text);
    }

    public ImageView getLeftButton() {
        return mLeftButton;
    }

    public ActionBarButton getRightButton() {
        return mRightButton;
    }

    /**
     * Below API 21 the argument is ignored and the header only gets a white background. From API
     * 21 on, VISIBLE sets a 4 px elevation shadow and any other value sets it to 0.
     */
    public void setHeaderDividerVisible(int visibility) {
        if (Build.VERSION.SDK_INT < 21) {
            mActionBarLayout.setBackgroundColor(Color.WHITE);
        } else {
            if (visibility == View.VISIBLE)
                mActionBarLayout.setElevation(4.0f);
            else
                mActionBarLayout.setElevation(0);
        }
    }

    public LinearLayout getRightToolBar() {
        return mRightToolBar;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. NEW_TASK
     * starts the dialer in its own task.
     */
    public void gotoDialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
