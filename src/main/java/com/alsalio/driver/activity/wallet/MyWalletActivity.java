/*
 * Hosts a single wallet-history fragment under a title that shows the selected date range, which
 * starts as the last 60 days up to now. The range is kept in the public startTime and endTime
 * fields as seconds since the epoch. The date button opens a picker dialog seeded with those
 * fields. When the dialog confirms, the fields are updated, the title is refreshed and the
 * fragment is asked to request again.
 */
package com.alsalio.driver.activity.wallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的钱包界面
 * 
 */
public class MyWalletActivity extends BaseActivity {

    private TabLayout titleIndicator;

    private MyWalletFragment historyFragment;

    /**
     * Range start in seconds since the epoch, stored as an int; endTime below holds the range end
     * the same way.
     */
    public int startTime;

    public int endTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet1);
        long now = System.currentTimeMillis();
        // 3600000 ms × 24 × 60 is 60 days before now, divided by 1000 to give seconds.
        this.startTime = (int) ((now - 3600000L * 24 * 60) / 1000);
        this.endTime = (int) (now / 1000);
        initView();
        refreshView();
    }

    private void initView() {
        findViewById(R.id.head_left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        historyFragment = new MyWalletFragment();

        // The fragment is added in code to frame_layout on every onCreate.
        getTransaction().add(R.id.frame_layout, historyFragment).commit();

        getRightButton().setImageResource(R.drawable.ic_date_range);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletDatePickerDialog dialog = new MyWalletDatePickerDialog(MyWalletActivity.this, startTime,
                        endTime, new MyWalletDatePickerDialog.OnOKListener() {
                    @Override
                    public void onOK(int _startTime, int _endTime) {
                        // A non-positive bound from the dialog leaves the current range and list
                        // unchanged.
                        if (_startTime > 0 && _endTime > 0) {
                            startTime = _startTime;
                            endTime = _endTime;
                            refreshView();
                            historyFragment.request();
                        }
                    }
                });
                dialog.open();
            }
        });
    }

    /**
     * Month and day only, such as 3月5日, so the title shows no year.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("M月d日");

    private void refreshView() {
        // The seconds are multiplied as a long to get milliseconds, because int multiplication
        // would overflow.
        setTitle(sdf.format(new Date(startTime * 1000L)) + " - " + sdf.format(new Date(endTime * 1000L)));
    }

}
