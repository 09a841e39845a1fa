/*
 * Lets the user pick a start day and then an end day on one DatePicker, and returns both to the
 * caller as epoch seconds. Both days arrive as "startTime" and "endTime" seconds extras, and the
 * picker is limited to the span from 179 days ago up to now. The isEnd flag decides which of the
 * two year-month-day triples the shared change listener writes. refreshStartDatePicker and
 * refreshEndDatePicker flip that flag and rewire both buttons for each phase. finishDateSet checks
 * the order of the two days and sends "startT" and "endT" back with RESULT_OK.
 */
package com.alsalio.driver.activity.wallet;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class MyWalletDatePickers extends BaseActivityNoTitle {
    private TextView title;
    private Button leftBtn,rightBtn;
    private DatePicker datePicker;
    /**
     * False while the start date is being edited and true for the end date; the listener set in
     * initDate reads it on every change.
     */
    private boolean isEnd;
    /**
     * Months are zero-based as in Calendar, so March is stored as 2.
     */
    private int yearStart,monthStart,dayStart;
    private int yearEnd,monthEnd,dayEnd;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_date_pickers);
        setupView();
    }

    private void setupView() {
        title = (TextView)findViewById(R.id.title);
        leftBtn = (Button) findViewById(R.id.left_button);
        rightBtn = (Button) findViewById(R.id.right_button);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        colorizeDatePicker(datePicker);
        initDate();
        // initDate must run first because it fills the start fields and installs the listener
        // before the start phase shows them.
        refreshStartDatePicker();

    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();
        // A missing extra defaults to 0, which becomes the epoch instant; the long factor 1000L
        // keeps the seconds-to-milliseconds product from overflowing int.
        int st = getIntent().getIntExtra("startTime",0);
        cal.setTime(new Date(st*1000L));
        yearStart = cal.get(Calendar.YEAR);
        monthStart = cal.get(Calendar.MONTH);
        dayStart = cal.get(Calendar.DAY_OF_MONTH);
        int et = getIntent().getIntExtra("endTime",0);
        cal.setTime(new Date(et * 1000L));
        yearEnd = cal.get(Calendar.YEAR);
        monthEnd = cal.get(Calendar.MONTH);
        dayEnd = cal.get(Calendar.DAY_OF_MONTH);
        datePicker.setMaxDate(System.currentTimeMillis());
        // The lower bound is 179 days of milliseconds before now: 179 × 86,400 × 1000 =
        // 15,465,600,000, a value that needs the L suffix to stay in long range.
        datePicker.setMinDate(System.currentTimeMillis()-179*86400*1000L);

        // One listener serves both phases; init also shows the start date first.
        datePicker.init(yearStart, monthStart, dayStart, new DatePicker.OnDateChangedListener() {
            @Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Because isEnd picks the target triple, a date changed during the end phase never
                // overwrites the start fields, and the reverse also holds.
                if(! isEnd){
                    yearStart = year;
                    monthStart = monthOfYear;
                    dayStart = dayOfMonth;
                }else{
                    yearEnd = year;
                    monthEnd = monthOfYear;
                    dayEnd = dayOfMonth;
                }
            }
        });
    }

    /**
     * Start phase: isEnd is cleared before updateDate so changes land in the start fields; the
     * left button closes the screen and the right one moves to the end phase.
     */
    private void refreshStartDatePicker(){
        isEnd = false;
        title.setText("请设置开始日期（半年以内）");
        leftBtn.setText("取消");
        leftBtn.setTextColor(getResources().getColor(R.color.ui_black));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setText("设置结束时间");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                refreshEndDatePicker();
            }
        });
        datePicker.updateDate(yearStart,monthStart,dayStart);
    }

    /**
     * End phase: the left button shows the chosen start day and returns to the start phase, and
     * both triples stay as they were.
     */
    private void refreshEndDatePicker(){
        isEnd = true;
        title.setText("请设置结束日期");
        // Adds 1 to the zero-based month for display, so monthStart 2 and dayStart 5 give
        // "3月5日开始".
        leftBtn.setText((monthStart+1) +"月"+ dayStart+"日开始");
        leftBtn.setTextColor(getResources().getColor(R.color.ui_text));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                refreshStartDatePicker();
            }
        });
        rightBtn.setText("设置完成");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishDateSet();
            }
        });
        datePicker.updateDate(yearEnd,monthEnd,dayEnd);
    }

    /**
     * Dates compare by year, then month, then day; an end day before the start day shows a tip and
     * closes without setResult, so the caller sees RESULT_CANCELED and no data.
     */
    private void finishDateSet(){
        if(yearEnd <yearStart || (yearEnd ==yearStart && monthEnd <monthStart) || (yearEnd ==yearStart && monthEnd ==monthStart && dayEnd <dayStart)){
            showTips("截止日期大于开始日期，请重新设置");
            finish();
            return;
        }
        Calendar cal = Calendar.getInstance();
        // The start is set to 00:00:00 and the end to 23:59:59 so both whole days fall inside the range.
        // Values become int seconds.
        cal.set(yearStart,monthStart,dayStart,0,0,0);
        // getInstance leaves the current milliseconds in place after set, but integer division by
        // 1000 drops them; for a single day the two values differ by 86,399 seconds, DST aside.
        int startT = (int) (cal.getTimeInMillis()/1000);
        cal.set(yearEnd,monthEnd,dayEnd,23,59,59);
        int endT = (int)(cal.getTimeInMillis()/1000);
        Intent data = new Intent();
        data.putExtra("startT",startT);
        data.putExtra("endT",endT);
        setResult(RESULT_OK,data);
        finish();
    }


    /**
     * Looks up the framework's own ids for the day, month and year spinners by name in the system
     * resources; where a spinner is not found, findViewById gives null and setDividerColor skips
     * it.
     */
    public void colorizeDatePicker(DatePicker datePicker){
        Resources systemResources = Resources.getSystem();
        int daySpinnerId = systemResources.getIdentifier("day", "id", "android");
        int monthSpinnerId = systemResources.getIdentifier("month", "id", "android");
        int yearSpinnerId = systemResources.getIdentifier("year", "id", "android");

        NumberPicker daySpinner = (NumberPicker) datePicker.findViewById(daySpinnerId);
        NumberPicker monthSpinner = (NumberPicker) datePicker.findViewById(monthSpinnerId);
        NumberPicker yearSpinner = (NumberPicker) datePicker.findViewById(yearSpinnerId);

        setDividerColor(daySpinner);
        setDividerColor(monthSpinner);
        setDividerColor(yearSpinner);
    }

    /**
     * Replaces the private selection-divider drawable through reflection with a flat ui_secondary
     * colour and redraws. getDeclaredField searches only the picker's own runtime class; any
     * failure is logged and the default divider stays.
     */
    private void setDividerColor(NumberPicker picker){
        if(picker == null){
            return;
        }
        try{
            Field selectionDivider = picker.getClass().getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            selectionDivider.set(picker, new ColorDrawable(picker.getResources().getColor(R.color.ui_secondary)));
            picker.invalidate();
        }catch(Exception e){
            Log.w("setDividerColor", e);
        }
    }

}
