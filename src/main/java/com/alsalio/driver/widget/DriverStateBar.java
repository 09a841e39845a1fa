/*
 * A three-position slider (empty, half, full) whose thumb is a TextView placed by its left margin.
 * Dragging moves the thumb between fixed bounds, and on release the margin is matched against two
 * thresholds to pick a target. The background, label and colour are then updated, a Handler-driven
 * animation is started, and the listener is notified. Tapping one of the three labels jumps the
 * thumb straight to its spot with no animation. The touch listener, the tap listener and the
 * Handler loop all mutate the same mLayoutParams, and each new move first clears pending messages
 * so only one animation loop runs at a time.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

/**
 * 司机当前状态
 */
public class DriverStateBar extends RelativeLayout {


    //滑动速度
    private static final int SCROLL_SPEED = 100;
    //滑动间隔
    private static final int SCROLL_TIME = 1;


    //滑动终点的 半载位，空载点，满载点的使用的msgTag
    private static final int EMPTY = (int) 11111;
    /**
     * Together with EMPTY, these are only Handler msg.what codes for the four animation
     * directions; their values matter only in being distinct.
     */
    private static final int EMPTY_HALF = (int) 11222;
    private static final int FULL_HALF = (int) 33222;
    private static final int FULL = (int) 33333;

    //屏幕密度
    private float scale;

    //中间点,满载点和空载点坐标
    private float midX, rightEdge, fullX, emptyX;
    // 监听器
    private OnScrollCompletedListener mCompletedListener;
    /**
     * Raw screen X of the previous touch event. It is reset on every ACTION_MOVE, so each move
     * adds only the distance since the last event rather than since the press.
     */
    private float xDown;

    /**
     * Container whose background drawable is swapped to show the current state.
     */
    private LinearLayout stateBack;
    private TextView scrollBar;

    //滑动块的参数
    private MarginLayoutParams mLayoutParams;

    public DriverStateBar(Context context) {
        super(context);
        initView(context);
    }

    public DriverStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverStateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Each message moves the thumb SCROLL_SPEED (100 raw pixels, not scaled by density) toward its
     * target. It clamps and stops once the target is reached, otherwise it reposts itself after
     * SCROLL_TIME ms. Example at density 2, sliding FULL from midX 164: 164 → 264 → 364, which is
     * clamped to rightEdge 292, so two steps. The no-argument Handler uses the looper of the
     * thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 空载
                case EMPTY:
                    mLayoutParams.leftMargin -= SCROLL_SPEED;
                    // The lower stop is 13 dp, which is left of the emptyX threshold. The drag
                    // clamp and the empty tap use the same value.
                    if (mLayoutParams.leftMargin <= (int) (scale * 13)) {
                        mLayoutParams.leftMargin = (int) (scale * 13);
                    } else {
                        mHandler.sendEmptyMessageDelayed(EMPTY, SCROLL_TIME);
                    }
                    scrollBar.setLayoutParams(mLayoutParams);
                    break;
                // 空载滑向半载
                case EMPTY_HALF:
                    mLayoutParams.leftMargin += SCROLL_SPEED;
                    // The int margin is compared with the float midX, and the clamp truncates midX
                    // toward zero.
                    if (mLayoutParams.leftMargin >= midX) {
                        mLayoutParams.leftMargin = (int) midX;
                    } else {
                        mHandler.sendEmptyMessageDelayed(EMPTY_HALF, SCROLL_TIME);
                    }
                    scrollBar.setLayoutParams(mLayoutParams);
                    break;
                // 满载滑向半载
                case FULL_HALF:
                    mLayoutParams.leftMargin -= SCROLL_SPEED;
                    if (mLayoutParams.leftMargin <= midX) {
                        mLayoutParams.leftMargin = (int) midX;
                    } else {
                        mHandler.sendEmptyMessageDelayed(FULL_HALF, SCROLL_TIME);
                    }
                    scrollBar.setLayoutParams(mLayoutParams);
                    break;
                // 满载
                case FULL:
                    mLayoutParams.leftMargin += SCROLL_SPEED;
                    if (mLayoutParams.leftMargin >= rightEdge) {
                        mLayoutParams.leftMargin = (int) rightEdge;
                    } else {
                        mHandler.sendEmptyMessageDelayed(FULL, SCROLL_TIME);
                    }
                    scrollBar.setLayoutParams(mLayoutParams);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {

        //根据屏幕密度，得到对应的 空载，半载和满载点的坐标
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        scale = metrics.density;

        // Positions are given in dp and converted to pixels. On release, a margin below 48 dp
        // snaps to empty, 48–110 dp snaps to half, and above 110 dp snaps to full. The half stop
        // is 82 dp and the full stop is 146 dp.
        midX = 82.0f * scale;
        rightEdge = 146.0f * scale;
        emptyX = 48f * scale;
        fullX = 110f * scale;

        // Inflating with this as the root attaches the layout to this view, so later findViewById
        // calls search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_state_bar, this);

        scrollBar = (TextView) view.findViewById(R.id.state_scroll_bar);
        //初始化滑动条的位置参数
        mLayoutParams = (MarginLayoutParams) scrollBar.getLayoutParams();
        scrollBar.setOnTouchListener(dragListener);

        stateBack = (LinearLayout) view.findViewById(R.id.state_ll);
        view.findViewById(R.id.empty_state_tv).setOnClickListener(mClickListener);
        view.findViewById(R.id.half_state_tv).setOnClickListener(mClickListener);
        view.findViewById(R.id.full_state_tv).setOnClickListener(mClickListener);

    }

    //点击事件
    private View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels any running animation, otherwise its next step would overwrite the jump
            // below.
            mHandler.removeCallbacksAndMessages(null);
            switch (v.getId()) {
                case R.id.empty_state_tv:
                    stateBack.setBackgroundResource(R.drawable.state_empty_bg);
                    scrollBar.setText("空载");
                    scrollBar.setTextColor(getResources().getColor(R.color.state_empty));
                    // Jumps without animating and notifies the listener at once.
                    mLayoutParams.leftMargin = (int) (scale * 13);
                    scrollBar.setLayoutParams(mLayoutParams);
                    if (mCompletedListener != null) {
                        mCompletedListener.scrollToEmpty();
                    }
                    break;
                case R.id.half_state_tv:
                    stateBack.setBackgroundResource(R.drawable.state_half_bg);
                    scrollBar.setText("半载");
                    scrollBar.setTextColor(getResources().getColor(R.color.state_half));

                    mLayoutParams.leftMargin = (int) midX;
                    scrollBar.setLayoutParams(mLayoutParams);
                    if (mCompletedListener != null) {
                        mCompletedListener.scrollToHalf();
                    }
                    break;
                case R.id.full_state_tv:
                    stateBack.setBackgroundResource(R.drawable.state_full_bg);
                    scrollBar.setText("满载");
                    scrollBar.setTextColor(getResources().getColor(R.color.state_full));
                    mLayoutParams.leftMargin = (int) rightEdge;
                    scrollBar.setLayoutParams(mLayoutParams);
                    if (mCompletedListener != null) {
                        mCompletedListener.scrollToFull();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private OnTouchListener dragListener = new OnTouchListener() {
        // Despite its name, this holds the thumb's left margin at release.
        int rightMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used so the thumb moving under the finger does
                    // not shift the reference point.
                    xDown = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currX = event.getRawX();
                    float xMove = currX - xDown;
                    xDown = currX;
                    // An int is added to a float, so the fractional part of the sum is dropped.
                    // For example, a margin of 50 with a move of 2.7 gives 52.
                    mLayoutParams.leftMargin += xMove;
                    if (mLayoutParams.leftMargin <= (int) (scale * 13)) {
                        mLayoutParams.leftMargin = (int) (scale * 13);
                    } else if (mLayoutParams.leftMargin >= rightEdge) {
                        mLayoutParams.leftMargin = (int) rightEdge;
                    }

                    scrollBar.setLayoutParams(mLayoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // Example at density 2: emptyX is 96 and fullX is 220. A release at 150
                    // selects half, and scrollHalf then animates with EMPTY_HALF because 150 <
                    // midX 164. The listener fires as soon as the target is chosen, before the
                    // animation ends.
                    rightMargin = mLayoutParams.leftMargin;
                    if (rightMargin < emptyX) {
                        scrollEmpty();
                        if (mCompletedListener != null) {
                            mCompletedListener.scrollToEmpty();
                        }
                    } else if (rightMargin >= emptyX && rightMargin <= fullX) {
                        scrollHalf();
                        if (mCompletedListener != null) {
                            mCompletedListener.scrollToHalf();
                        }
                    } else if (rightMargin > fullX) {
                        scrollFull();
                        if (mCompletedListener != null) {
                            mCompletedListener.scrollToFull();
                        }
                    }
                    break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener.
            return true;
        }
    };

    /**
     * 滑向空载
     */
    public void scrollEmpty() {
        stateBack.setBackgroundResource(R.drawable.state_empty_bg);
        scrollBar.setText("空载");
        scrollBar.setTextColor(getResources().getColor(R.color.state_empty));

        // Clearing first ensures a previous direction's loop cannot keep fighting this one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(EMPTY);

    }

    /**
     * 滑向半载
     */
    public void scrollHalf() {
        stateBack.setBackgroundResource(R.drawable.state_half_bg);
        scrollBar.setText("半载");
        scrollBar.setTextColor(getResources().getColor(R.color.state_half));
        mHandler.removeCallbacksAndMessages(null);
        // When the margin already equals midX, no message is sent and the thumb stays put.
        if (mLayoutParams.leftMargin > midX) {
            mHandler.sendEmptyMessage(FULL_HALF);
        } else if (mLayoutParams.leftMargin < midX) {
            mHandler.sendEmptyMessage(EMPTY_HALF);
        }
    }

    /**
     * 滑向满载
     */
    public void scrollFull() {
        stateBack.setBackgroundResource(R.drawable.state_full_bg);
        scrollBar.setText("满载");
        scrollBar.setTextColor(getResources().getColor(R.color.state_full));

        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(FULL);

    }


    /**
     * 设置监听器
     */
    public void setOnScrollCompletedListener(OnScrollCompletedListener l) {
        // Null is allowed, because every notification site checks for it.
        this.mCompletedListener = l;
    }

    /**
     * 自定义监听器
     */
    public interface OnScrollCompletedListener {
        /**
         * On a drag these fire when the release target is chosen, while the thumb may still be
         * animating. On a label tap they fire after the jump.
         */
        public void scrollToEmpty();

        public void scrollToHalf();

        public void scrollToFull();
    }
}
