/*
 * Holds driver state codes and pass type names, and sorts a driver list in place. Online drivers
 * come first, then drivers are ordered by car state rank, then by the pinyin first letter of the
 * name.
 */
package com.alsalio.base.utils;

import com.alsalio.base.entity.DriverEntity;

import java.util.List;

public class DriverHelper {

    public static final int DISTANCE_TYPE_LOCAL = 0;

    public static final int STATE_UNVERIFIED = 0;  //未认证
    public static final int STATE_VERIFIED = 1;    //激活
    public static final int STATE_NEED_VERIFIED = 2; //待认证
    public static final int STATE_VERIFY_FAILED = 3; //未通过

    /* 车辆通行证*/
    public static final String[] PASS_TYPES = new String[]{"无", "邮政通", "绿通", "全市通", "三环通", "江南通", "江北通"};

    /**
     * 0=未认证,1=激活,2=待认证,3=未通过
     */
    private static final int[] CAR_STATE_SORTS = new int[]{0, 2, 1, 3};

    /**
     * 司机默认排序，依次按在线状态、车辆状态和姓名拼音排序
     *
     * @param drivers
     */
    public static void sort(List<DriverEntity> drivers) {
        int len = drivers.size();
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len; j++) {
                DriverEntity a = drivers.get(i);
                DriverEntity b = drivers.get(j);
                // Each pass moves the entry that compareTo ranks highest into slot i, a
                // selection-style sort with O(n²) comparisons.
                if (DriverHelper.compareTo(a, b) < 0) {
                    drivers.set(i, b);
                    drivers.set(j, a);
                }
            }
        }
    }

    private static int compareTo(DriverEntity dr1, DriverEntity dr2) {
        if (dr1.getIsOnline() != dr2.getIsOnline()) {
            // whether on line.
            return dr1.getIsOnline() ? 1 : -1;
        } else {

            int state1 = dr1.getCarState();
            // CAR_STATE_SORTS ranks states 0, 2, 1 and 3 in that order, so unverified and
            // awaiting-verification drivers come before verified ones, and failed comes last. A
            // state outside 0 to 3 makes the index lookup throw.
            if (CAR_STATE_SORTS[dr2.getCarState()] < CAR_STATE_SORTS[state1]) {
                // dr2's state has a lower sort rank.
                return -1;
            } else if (dr2.getCarState() == state1) {
                // the same status, use the first letter of name to sort.
                Character letter2 = PinyinUtil.getFirstLetter(dr2.getDriverName());
                Character letter1 = PinyinUtil.getFirstLetter(dr1.getDriverName());
                if (letter2 == null && letter1 != null) {
                    return 1;
                }
                if (letter2 != null && letter1 == null) {
                    return -1;
                }
                if (letter2 == null && letter1 == null) {
                    return 0;
                }

                // The result is positive when dr1's letter is smaller, so names sort from A to Z,
                // and names with no letter go after those that have one.
                return letter2.compareTo(letter1);
            } else {
                return 1;
            }
        }
    }
}
