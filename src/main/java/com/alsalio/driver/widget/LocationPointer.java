/*
 * A pointer icon that plays a two-step drop. startAnimation sets the pointer's top margin to 0 and
 * hides the shadow. After 200 ms it pushes the pointer down and shows the shadow. Both steps are
 * instant position changes, not interpolated motion. iv_pointer and ivPointer refer to the same
 * ImageView.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsalio.driver.R;
import com.ralretia.common.util.DensityUtil;

public class LocationPointer extends LinearLayout {
    public static final int ANIMATION_TIME = 200;
    private ImageView iv_pointer, iv_shadow, iv_bottom;
    /**
     * Step codes for setAnimation. Any other value returns without changing anything.
     */
    private static final int START = 0, END = 1;
    private ImageView ivPointer;

    public LocationPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LocationPointer(Context context) {
        super(context);
        init();
    }

    private LayoutInflater inflater;

    public LocationPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widger_location_pointer, this);
        ivPointer = (ImageView) findViewById(R.id.widget_location_pointer);
        iv_pointer = ivPointer;
        iv_shadow = (ImageView) findViewById(R.id.widget_location_shadow);
    }


    public void startAnimation() {
        // A new Handler on the calling thread's looper is created per call. Repeated calls each
        // schedule their own END step.
        Handler handler = new Handler();
        setAnimation(START);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimation(END);
            }
        }, ANIMATION_TIME);
    }

    private void setAnimation(int time) {
        RelativeLayout.LayoutParams params = getPointerLayout();
        switch (time) {
            case START:
                params.topMargin = 0;
                iv_shadow.setVisibility(View.INVISIBLE);
                break;
            case END:
                // The drop offset is 10 passed through DensityUtil.dip2px. The shadow becomes
                // visible only in this final position.
                params.topMargin = DensityUtil.dip2px(getContext(), 10);
                iv_shadow.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        iv_pointer.setLayoutParams(params);
    }

    /**
     * The cast requires the pointer's parent in the layout to be a RelativeLayout.
     */
    private RelativeLayout.LayoutParams getPointerLayout() {
        return (RelativeLayout.LayoutParams) iv_pointer.getLayoutParams();
    }
}
