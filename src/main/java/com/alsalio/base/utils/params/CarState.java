/*
 * Vehicle load states as int codes 0 to 3, with label and color-resource arrays indexed by those
 * codes.
 */
package com.alsalio.base.utils.params;

import com.alsalio.android.user.R;

/**
 * 车辆状态
 *
 */
public class CarState {

    public static final String[] CAR_STATES = new String[]{"空载", "满载", "半载", "下班"};
    /**
     * Same order as CAR_STATES, so one code picks both its label and its color, e.g.
     * CAR_STATE_FULL (1) gives red.
     */
    public static final int[] CAR_STATE_COLORS = new int[]{R.color.dark_green, R.color.red, R.color.orange, R.color.dark_gray};

    public static final int CAR_STATE_EMPTY = 0;
    public static final int CAR_STATE_FULL = 1;
    public static final int CAR_STATE_HALF = 2;
    public static final int CAR_STATE_OFFLINE = 3;

}
