/*
 * Lets the user pick a start date and then an end date with one DatePicker in a non-cancelable
 * dialog, and reports the range in seconds since the epoch. The isEnd flag decides which set of
 * year/month/day fields the picker's change listener writes to. refreshStartDatePicker and
 * refreshEndDatePicker flip that flag, relabel the title and buttons, and load the matching date
 * into the picker. finishDateSet checks the order of the two dates and passes the start of the
 * first day and the last second of the last day to the listener.
 */
package com.alsalio.driver.activity.wallet;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alsalio.base.utils.ToastUtils;
import com.alsalio.base.view.ui.dialog.BaseDialog;
import com.alsalio.driver.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * 开始/结束日期选择
 */
public class MyWalletDatePickerDialog extends BaseDialog {

    /**
     * Receives the start and end in seconds since the epoch; it is only called when the end day is
     * not before the start day.
     */
    public interface OnOKListener {
        void onOK(int startTime, int endTime);
    }

    private TextView title;
    private Button leftBtn;
    private Button rightBtn;
    private DatePicker datePicker;

    private int startTime;
    private int endTime;
    private int yearStart;
    private int monthStart;
    private int dayStart;
    private int yearEnd;
    private int monthEnd;
    private int dayEnd;
    /**
     * False while the start date is being picked and true while the end date is; onDateChanged
     * uses it to decide where to store the picker's date.
     */
    private boolean isEnd;
    private OnOKListener onOKListener;

    public MyWalletDatePickerDialog(Activity activity, int startTime, int endTime, OnOKListener onOKListener) {
        super(activity);
        this.startTime = startTime;
        this.endTime = endTime;
        this.onOKListener = onOKListener;
    }

    @Override
    protected void buildUI() {
        mWindow.setContentView(R.layout.activity_my_wallet_date_pickers);

        setupView();

        // Not cancelable, so the dialog closes only through close() from the buttons or
        // finishDateSet.
        mDialog.setCancelable(false);

    }

    private void setupView() {
        title = (TextView) mWindow.findViewById(R.id.title);
        leftBtn = (Button) mWindow.findViewById(R.id.left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.right_button);
        datePicker = (DatePicker) mWindow.findViewById(R.id.date_picker);
        colorizeDatePicker(datePicker);

        initDate();
        // The dialog opens on the start-date step.
        refreshStartDatePicker();
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        // The input seconds are widened to long before scaling to milliseconds; Calendar returns
        // zero-based months, which the picker also uses.
        calendar.setTime(new Date(startTime * 1000L));
        yearStart = calendar.get(Calendar.YEAR);
        monthStart = calendar.get(Calendar.MONTH);
        dayStart = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date(endTime * 1000L));
        yearEnd = calendar.get(Calendar.YEAR);
        monthEnd = calendar.get(Calendar.MONTH);
        dayEnd = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.setMaxDate(System.currentTimeMillis());
        // The earliest selectable day is 179 days before now and the latest is now, matching the
        // half-year hint in the start title.
        datePicker.setMinDate(System.currentTimeMillis() - 1000L * 24 * 3600 * 179);
        // init places the picker on the start date; this one listener serves both steps by
        // checking isEnd.
        datePicker.init(yearStart, monthStart, dayStart, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                if (!isEnd) {
                    yearStart = year;
                    monthStart = month;
                    dayStart = dayOfMonth;
                } else {
                    yearEnd = year;
                    monthEnd = month;
                    dayEnd = dayOfMonth;
                }
            }
        });
    }

    private void refreshStartDatePicker() {
        isEnd = false;
        title.setText("请设置开始日期（半年以内）");
        leftBtn.setText("取消");
        leftBtn.setTextColor(mActivity.getResources().getColor(R.color.ui_black));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        rightBtn.setText("设置结束时间");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshEndDatePicker();
            }
        });
        // isEnd is set before updateDate, so any change the picker reports here lands in the start
        // fields.
        datePicker.updateDate(yearStart, monthStart, dayStart);
    }

    private void refreshEndDatePicker() {
        isEnd = true;
        title.setText("请设置结束日期");
        // Calendar months are zero-based, so 1 is added for the label; tapping it returns to the
        // start step with both dates kept.
        leftBtn.setText((monthStart + 1) + "月" + dayStart + "日开始");
        leftBtn.setTextColor(mActivity.getResources().getColor(R.color.ui_text));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStartDatePicker();
            }
        });
        rightBtn.setText("设置完成");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDateSet();
            }
        });
        datePicker.updateDate(yearEnd, monthEnd, dayEnd);
    }

    private void finishDateSet() {
        // Compares year, then month, then day; equal dates pass. An end before the start shows a
        // tip and closes the dialog without calling the listener.
        if (yearEnd < yearStart || (yearEnd == yearStart && monthEnd < monthStart) || (yearEnd == yearStart && monthEnd == monthStart && dayEnd < dayStart)) {
            // 结束日期小于起始日期
            ToastUtils.showTips("截止日期大于开始日期，请重新设置");
            close();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Milliseconds keep the value from getInstance(), and the division drops them.
        calendar.set(yearStart, monthStart, dayStart, 0, 0, 0);
        long start = calendar.getTimeInMillis() / 1000;

        // The end day runs until 23:59:59, so a single-day range spans just under 24 hours.
        calendar.set(yearEnd, monthEnd, dayEnd, 23, 59, 59);
        long end = calendar.getTimeInMillis() / 1000;

        if (onOKListener != null) {
            // Both values are narrowed to int for the listener.
            onOKListener.onOK((int) start, (int) end);
        }
        close();
    }

    public void colorizeDatePicker(DatePicker datePicker) {
        Resources system = Resources.getSystem();
        // Looks up the platform's ids for the three inner NumberPickers; any picker that is not
        // found is skipped by the null check in setDividerColor.
        int dayId = system.getIdentifier("day", "id", "android");
        int monthId = system.getIdentifier("month", "id", "android");
        int yearId = system.getIdentifier("year", "id", "android");

        NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayId);
        NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthId);
        NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearId);

        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
    }

    private void setDividerColor(NumberPicker picker) {
        if (picker == null) {
            return;
        }

        try {
            // Sets the private divider field by reflection; if the field is absent or
            // inaccessible, the exception is logged and the picker keeps its default divider.
            Field f = picker.getClass().getDeclaredField("mSelectionDivider");
            f.setAccessible(true);
            ColorDrawable colorDrawable = new ColorDrawable(picker.getResources().getColor(R.color.ui_secondary));
            f.set(picker, colorDrawable);
            picker.invalidate();
        } catch (Exception e) {
            Log.w("setDividerColor", e);
        }
    }

}
