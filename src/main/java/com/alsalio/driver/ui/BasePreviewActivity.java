/*
 * Displays a paged, full-screen preview of images handed over in the intent's extra bundle, with a
 * one-based "current/total" counter. In edit mode a delete button removes the current image after
 * confirmation, and going back returns the remaining list as the result. mPreviousPos holds the
 * shown page and is shared by page selection, the counter and deletion, while isDeleting stops the
 * page-change handler from resetting a fragment during a removal. Paging collapses the app bar,
 * and a single tap toggles it together with the status bar color.
 */
package com.alsalio.driver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.base.view.activity.BaseActivityNoTitle;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class BasePreviewActivity extends BaseActivityNoTitle implements ViewPager.OnPageChangeListener{



    protected ImageView mButtonBack;

    protected TextView mSize;

    protected ViewPager mPager;

    protected PreviewPagerAdapter mAdapter;

    /**
     * Index of the page on screen; -1 means none yet, and onCreate overwrites it with the bundle's
     * "pos".
     */
    protected int mPreviousPos = -1;

    public static final String EXTRA_DEFAULT_BUNDLE = "extra_default_bundle";

    private ImageView deleteBtn;

    AppBarLayout appBarLayout;

    /**
     * True while the app bar is collapsed and the status bar is black.
     */
    boolean isCollapse;

    boolean isEdit;

    /**
     * The list that deletion removes from and that is sent back as the result in edit mode.
     */
    ArrayList<ImagePreviewItem> selected;

    /**
     * True only while a removal updates the adapter, so page selections caused by it skip
     * resetView on an index that may be stale.
     */
    boolean isDeleting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        mButtonBack = (ImageView)findViewById(R.id.head_left_button);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteBtn = (ImageView) findViewById(R.id.delete_btn);
        mSize = (TextView) findViewById(R.id.size);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);
        mAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), null);
        mPager.setAdapter(mAdapter);


        // The extra bundle and its "state_selection" list are required; both are dereferenced
        // without checks.
        Bundle bundle = getIntent().getBundleExtra(EXTRA_DEFAULT_BUNDLE);
        selected = bundle.getParcelableArrayList("state_selection");
        mPreviousPos = bundle.getInt("pos",0);
        isEdit = bundle.getBoolean("isEdit");

        mAdapter.addAll(selected);
        mAdapter.notifyDataSetChanged();

        // Page 0 is the pager's default, so only a later start page needs setting; for "pos" 2
        // with five images the third page shows and the counter reads "3/5".
        if(mPreviousPos>0) {
            mPager.setCurrentItem(mPreviousPos);
        }
        int size = selected.size();
        mSize.setText( (mPreviousPos+1) +"/" + size);

        if(isEdit) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(BasePreviewActivity.this,true);
                    simpleAlertDialog.setTitle("删除此图片？");
                    simpleAlertDialog.setContentVisibility(View.GONE);
                    simpleAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal uses the page on screen, e.g. index 1 of three images.
                            int position = mPreviousPos;
                            selected.remove(position);
                            // Removing the last image leaves the screen, and edit mode then
                            // returns an empty list.
                            if(selected.size()==0) {
                                onBackPressed();
                                return;
                            }
                            isDeleting = true;
                            mAdapter.remove(mPager,position);

                            // 通知adapter刷新数据

                            mAdapter.notifyDataSetChanged();

                            int size = selected.size();
                            // The counter takes mPreviousPos as it stands after the adapter
                            // update; if it stays at 1 after removing index 1 of three, it reads
                            // "2/2".
                            mSize.setText( (mPreviousPos+1) +"/" + size);
                            isDeleting = false;
                        }
                    });
                }
            });
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Only edit mode sets RESULT_OK with the list; otherwise the caller gets the default
        // result.
        if(isEdit) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("extra_result_selection",selected);
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) mPager.getAdapter();
        // Before moving on, the fragment at the page being left is fetched from the adapter and
        // its view reset.
        if (!isDeleting && mPreviousPos != -1 && mPreviousPos != position) {

            ((PreviewItemFragment) adapter.instantiateItem(mPager, mPreviousPos)).resetView();
        }

        mPreviousPos = position;

        int size = selected.size();
        mSize.setText( (position+1) +"/" + size);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
       // Any scroll-state change collapses the bar, but only once until a tap expands it again.
       if(!isCollapse) {
           isCollapse = true;
           appBarLayout.setExpanded(false,true);
           setStatusBarColor(Color.BLACK,false);
       }
    }

    /**
     * Each single tap flips the bar: expanding gives a white status bar with true, collapsing a
     * black one with false.
     */
    ImageViewTouch.OnImageViewTouchSingleTapListener tapListener = new ImageViewTouch.OnImageViewTouchSingleTapListener() {
        @Override
        public void onSingleTapConfirmed() {
            if (isCollapse) {
                appBarLayout.setExpanded(true,true);
                setStatusBarColor(Color.WHITE,true);
                isCollapse = false;
            } else {
                appBarLayout.setExpanded(false,true);
                isCollapse = true;
                setStatusBarColor(Color.BLACK,false);
            }
        }
    };
}
