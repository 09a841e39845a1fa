package com.alsalio.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alsalio.android.user.R;

/**
 * The off-work panel over the main screen. scrollDown slides it in from the top, scrollUp slides
 * it out upwards; the driver can also drag it up, and a drag past a third of its height slides it
 * out like scrollUp. The listener hears the end of every slide in or out; isVisible already tells
 * the new state while the slide runs.
 */
public class WelcomeLayout extends FrameLayout {

    public interface OnScrollCompletedListener {
        void onCompleted();
    }

    private static final long DURATION = 300;

    private OnScrollCompletedListener mListener;
    private boolean mShown;
    private boolean mSlideInPending;
    private float mDownY;

    public WelcomeLayout(Context context) {
        super(context);
        mShown = getVisibility() == VISIBLE;
    }

    public WelcomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShown = getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without content of its own in the screen layout the panel shows its default text.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.welcome_layout, this);
        }
    }

    public boolean isVisible() {
        return mShown;
    }

    public void setOnCompletedListener(OnScrollCompletedListener listener) {
        mListener = listener;
    }

    public void scrollDown() {
        mShown = true;
        mSlideInPending = true;
        if (getVisibility() != VISIBLE) {
            setTranslationY(-panelHeight());
            setVisibility(VISIBLE);
        }
        animate().translationY(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                mSlideInPending = false;
                notifyCompleted();
            }
        });
    }

    public void scrollUp() {
        mShown = false;
        animate().translationY(-panelHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                notifyCompleted();
            }
        });
    }

    private void notifyCompleted() {
        if (mListener != null) {
            mListener.onCompleted();
        }
    }

    /**
     * Before its first layout the panel has no height yet; it covers its parent.
     */
    private int panelHeight() {
        if (getHeight() > 0 || getParent() == null) {
            return getHeight();
        }
        return ((View) getParent()).getHeight();
    }

    /**
     * While shown, the panel takes every touch, so the screen beneath cannot be used off work.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShown) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                mDownY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.min(0, event.getRawY() - mDownY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-getTranslationY() > getHeight() / 3f) {
                    scrollUp();
                } else if (mSlideInPending) {
                    scrollDown();
                } else {
                    animate().translationY(0).setDuration(DURATION);
                }
                break;
        }
        return true;
    }
}
