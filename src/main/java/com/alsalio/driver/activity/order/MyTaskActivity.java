/*
 * Hosts the driver's order lists as two pager tabs, each a CTMSBatchOrderListFragment whose
 * isHistory extra tells it which list it holds. The header offers back, a search screen and a scan
 * menu; picking a scan entry starts MyTaskScanActivity for result, and an OK result refreshes the
 * first tab's list. The pager adapter builds both fragments in its constructor and stores them in
 * this activity's fields, so onActivityResult reads currentFragment and, after recreation, swaps
 * in the instance the fragment manager restored.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.alsalio.driver.fragment.CTMSBatchOrderListFragment;

public class MyTaskActivity extends BaseActivityNoTitle {

    private static final String TAG = "MyTaskActivity";

    ViewPager mViewPager;

    /**
     * Index of the selected tab, kept current by the page change listener.
     */
    int currentPos = 0;

    /**
     * Fragment for tab 0; set by the adapter constructor and replaced in onActivityResult by the
     * restored instance when one is found.
     */
    private CTMSBatchOrderListFragment currentFragment;
    private CTMSBatchOrderListFragment historyFragment;

    private TabLayout titleIndicator;

    int WHAT_DELIVER = 1401;

    private ListPopupWindow listPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        initView();
    }

    private void initView() {
        findViewById(R.id.head_left_button).setOnClickListener(new
                                                                       View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               finish();
                                                                           }
                                                                       });
        findViewById(R.id.head_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scanIntent = new Intent(MyTaskActivity.this, OrderSearchActivity.class);
                MyTaskActivity.this.startActivity(scanIntent);
            }
        });

        findViewById(R.id.head_right_scan_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScanListPopupWindow(v);
            }
        });

        CustomOrderPagerAdapter customOrderPagerAdapter = new CustomOrderPagerAdapter(
                getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(customOrderPagerAdapter);

        titleIndicator = (TabLayout) findViewById(R.id.tab_layout);
        // Tab titles come from the adapter's getPageTitle.
        titleIndicator.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                currentPos = pos;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * A new popup is built on each tap; its three entries sit at positions 0, 1 and 2, and the
     * tapped position is passed unchanged as the "type" extra.
     */
    private void showScanListPopupWindow(View view) {
        String[] strings = new String[]{"扫码搜索", "扫码装货", "扫码签收"};
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this, R.layout.item_list_popupwindow_text, strings);

        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.item_width_top_menu));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();
                Intent intent = new Intent(MyTaskActivity.this, MyTaskScanActivity.class);
                intent.putExtra("type", position);
                // Request code 3101 is checked in onActivityResult.
                startActivityForResult(intent, 3101);
            }
        });
        listPopupWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the scan screen triggers a refresh, and only the first tab is
        // refreshed.
        if (requestCode == 3101 && resultCode == RESULT_OK) {
            // After recreation the pager shows the fragment restored by the fragment manager.
            Fragment shown = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
            // The tag matches the one FragmentPagerAdapter gives the fragment at position 0 of
            // this pager, so the lookup finds the instance actually attached; if none is found the
            // constructed fragment is kept.
            if (shown instanceof CTMSBatchOrderListFragment) {
                currentFragment = (CTMSBatchOrderListFragment) shown;
            }
            if (currentFragment != null) {
                currentFragment.refreshListview();
            }
        }
    }

    /**
     * Supplies two fixed tabs; getItem returns the pre-built instance for each position, and
     * FragmentPagerAdapter calls it only when no fragment with that position's tag exists yet.
     */
    class CustomOrderPagerAdapter extends FragmentPagerAdapter {

        String titleStr[] = new String[]{
                "进行中", "已完成"
        };

        public CustomOrderPagerAdapter(FragmentManager fm) {
            super(fm);
            // The two fragments differ only in the isHistory flag: false for tab 0, true for tab
            // 1.
            currentFragment = new CTMSBatchOrderListFragment();
            Bundle currentBundle = new Bundle();
            currentBundle.putBoolean("isHistory", false);
            currentFragment.putExtra(currentBundle);

            historyFragment = new CTMSBatchOrderListFragment();
            Bundle historyBundle = new Bundle();
            historyBundle.putBoolean("isHistory", true);
            historyFragment.putExtra(historyBundle);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return currentFragment;
            } else {
                return historyFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow tab order: index 0 is the ongoing list and index 1 the finished one.
            return titleStr[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

}
