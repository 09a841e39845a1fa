/*
 * Order search screen that lays a suggestion overlay (content_search) over two result panes: batch
 * results in content_result and order results in content_result_orders. Typing refreshes the
 * suggestions. Tapping a suggestion or pressing Enter fades the overlay out and searches in one
 * pane, then shows that pane. With a "key" extra, the box is locked and a batch search runs on the
 * first resume; otherwise the overlay fades in. The overlay's alpha, 0 or 1, serves as its closed
 * or open state, and isFirstTime gates focus handling until that first run ends.
 */
package com.alsalio.driver.activity.order.ordersearch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.widget.ClearableEditText;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.CtmsBatchOrderDetailListScanResultFragment;
import com.alsalio.driver.fragment.CTMSBatchOrderListFragment;

/**
 * 订单搜索
 *
 */
public class OrderSearchActivity extends BaseActivityNoTitle {

    private ClearableEditText mActionETSearch;
    private View searchFragmentView;
    private View searchOrderResultView;
    private View searchCarBatchView;
    private String keyWord;

    private CTMSBatchOrderListFragment mSearchResultFragment;
    private OrderSearchSuggestionFragment mOrderSearchSuggestionFragment;
    private CtmsBatchOrderDetailListScanResultFragment mSearchResultOrdersFragment;   //客户运单号搜索结果

    /**
     * Stays true until the delayed startup run in onResume finishes. While true, focus changes are
     * ignored; after it, later resumes skip the startup work.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_search);
        // Null when the extra is absent; every use checks for null and empty.
        keyWord = getIntent().getStringExtra("key");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstTime) {
            return;
        }
        // The startup work runs 300 ms later on the UI thread, posted through the overlay view.
        searchFragmentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (keyWord != null && keyWord.length() > 0) {
                    mActionETSearch.setText(keyWord);
                    // A preset key uses searchData as given, not the uppercased batch-number
                    // search used for typed input.
                    mSearchResultFragment.searchData(keyWord);
                } else {
                    // openSearch does nothing unless the overlay's alpha is exactly 0.
                    openSearch();
                }
                isFirstTime = false;
            }
        }, 300);
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content_search);
        searchCarBatchView = findViewById(R.id.content_result);
        searchOrderResultView = findViewById(R.id.content_result_orders);

        mActionETSearch = (ClearableEditText) findViewById(R.id.action_bar_et_search);
        // A preset key also disables the box, so the shown text always matches the search that
        // runs.
        if (keyWord != null && keyWord.length() > 0) {
            mActionETSearch.setText(keyWord);
            mActionETSearch.setEnabled(false);
        }

        // All three fragments are added once, in separate transactions, and live for the
        // activity's lifetime. Panes are switched by visibility, not by replacing fragments.
        mSearchResultFragment = new CTMSBatchOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", true);
        mSearchResultFragment.putExtra(bundle);

        mOrderSearchSuggestionFragment = new OrderSearchSuggestionFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content_result, mSearchResultFragment);
        ft.commit();

        FragmentManager fm2 = getSupportFragmentManager();
        FragmentTransaction ft2 = fm2.beginTransaction();
        ft2.add(R.id.content_search, mOrderSearchSuggestionFragment);
        ft2.commit();


        mSearchResultOrdersFragment = new CtmsBatchOrderDetailListScanResultFragment();
        FragmentManager fm3 = getSupportFragmentManager();
        FragmentTransaction ft3 = fm3.beginTransaction();
        ft3.add(R.id.content_result_orders, mSearchResultOrdersFragment);
        ft3.commit();


        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearchClick(int position) {
                // Blank input only shows a tip; the overlay stays open and no search runs.
                if (TextUtils.isEmpty(mActionETSearch.getText().toString().trim())) {
                    showTips("请正确输入车次号/运单号/客户单号");
                    return;
                }
                hideSoftKeyboard();
                closeSearch();
                // Position follows the suggestion titles: 1 is the batch-number row and runs a
                // batch search; 0 and 2 both run the order search.
                if (position == 1) {
                    searchCarBatchView.setVisibility(View.VISIBLE);
                    searchOrderResultView.setVisibility(View.GONE);
                    // The query is trimmed and uppercased, so " ab12 " becomes "AB12".
                    mSearchResultFragment.searchDataByBatchNumber(mActionETSearch.getText().toString().trim().toUpperCase());
                } else {
                    searchCarBatchView.setVisibility(View.GONE);
                    searchOrderResultView.setVisibility(View.VISIBLE);
                    mSearchResultOrdersFragment.searchData(mActionETSearch.getText().toString().trim().toUpperCase());
                }
            }
        });

        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Before startup ends, focus events such as the preset-key setText leave the
                // overlay alone.
                if (isFirstTime) {
                    return;
                }
                if (hasFocus) {
                    openSearch();
                } else {
                    closeSearch();
                }
            }
        });

        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Enter or D-pad center counts. Blank text returns false so the
                // key goes on to default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    if (mActionETSearch.getText().toString().trim().trim().length() <= 0) {
                        return false;
                    }
                    hideSoftKeyboard();
                    closeSearch();
                    // Enter always searches the order pane, never the batch pane.
                    searchCarBatchView.setVisibility(View.GONE);
                    searchOrderResultView.setVisibility(View.VISIBLE);
                    mSearchResultOrdersFragment.searchData(mActionETSearch.getText().toString().trim().toUpperCase());
                    return true;
                }
                return false;
            }
        });

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than the changed range, so every edit rebuilds the
                // suggestions from the full text.
                mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fades the overlay in over 200 ms, making it visible at the start and focusing the box with
     * the soft keyboard at the end. While a fade runs, alpha is between 0 and 1, so both
     * openSearch and closeSearch ignore calls.
     */
    private void openSearch() {
        if (searchFragmentView.getAlpha() != 0) {
            return;
        }
        ValueAnimator va = ValueAnimator.ofFloat(0, 1).setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                searchFragmentView.setAlpha(0.f);
                searchFragmentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mActionETSearch.requestFocus();
                showSoftInputFromWindow(mActionETSearch);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    private boolean closeSearch() {
        // Returns false unless the overlay is fully shown, and onBackPressed relies on that
        // result.
        if (searchFragmentView.getAlpha() != 1) {
            return false;
        }
        ValueAnimator va = ValueAnimator.ofFloat(1, 0).setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                searchFragmentView.setAlpha(value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Focus moves to the back button before the box clears its own, so the box loses
                // focus and the keyboard hides as the fade begins.
                findViewById(R.id.actionbar_left_btn).requestFocus();
                mActionETSearch.clearFocus();
                hideSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is set to GONE only after the fade, so it stays visible while
                // fading.
                searchFragmentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
        return true;
    }

    @Override
    public void onBackPressed() {
        // An empty box with no batch results leaves at once; otherwise back first closes an open
        // overlay, and leaves only if none was open.
        if (mActionETSearch.getText().length() == 0 && mSearchResultFragment.getListSize() == 0) {
            super.onBackPressed();
            return;
        }
        if (!closeSearch()) {
            super.onBackPressed();
        }

    }

}
