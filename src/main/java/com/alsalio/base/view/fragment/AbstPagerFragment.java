/*
 * Hosts a ViewPager of child fragments with a TabLayout of titles above it; subclasses supply the
 * pages through initFragments and the labels through getTitles. getFragments builds the page array
 * once and caches it in mFragments, so onAttach, onViewCreated and getFragmentByIndex share the
 * same instances. onViewCreated wires a FragmentPagerAdapter over the arrays, links the tabs to
 * the pager, jumps to the index given to setCurrentIdx and registers this fragment as page
 * listener. setCurrentIdx only has an effect if it is called before the view is created.
 */
package com.alsalio.base.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.android.user.R;

/**
 * 显示tab指示器
 */
public abstract class AbstPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private TabLayout titleIndicator;
    private BaseFragment[] mFragments;
    private String[] mTitles;

    /**
     * Page to show first; 0 selects the first tab. It is read once, in onViewCreated.
     */
    private int mIdx = 0;

    /**
     * Returns this so the call can be chained after construction; the index is passed to the pager
     * unchecked.
     */
    public AbstPagerFragment setCurrentIdx(int idx){
        this.mIdx = idx;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_indicator_pager, container,false);
    }

    public BaseFragment getFragmentByIndex(int index){
        // Returns null instead of throwing when the pages are not built yet or the index is out of
        // range, e.g. index 3 with three pages gives null.
        if (mFragments == null || mFragments.length <= index || index < 0)
            return null;

        return mFragments[index];
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getFragments builds the pages here if needed, so each non-null page gets the activity
        // before the pager adds it.
        BaseFragment[] fragments = getFragments();
        if (fragments == null)
            return ;

        for (BaseFragment f : fragments){
            if (f == null)
                continue;
            f.onAttach(activity);
        }
    }

    public final BaseFragment[] getFragments(){
        // If initFragments returns null, nothing is cached and it is called again on the next
        // access.
        if (null == mFragments){
            mFragments = initFragments();
        }

        return mFragments;
    }

    /**
     * @return the num of returned fragments must be equals to the num of returned strings of getTitles()
     */
    protected abstract BaseFragment[] initFragments();
    /**
     * Must return one title per fragment, in the same order; getPageTitle indexes it by page
     * position, so a shorter array throws when a tab for a missing title is built.
     */
    protected abstract String[] getTitles();


    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleIndicator = (TabLayout) view.findViewById(R.id.tab_layout);
        mPager = (ViewPager) view.findViewById(R.id.pager);

        mFragments = getFragments();
        mTitles = getTitles();

        // The adapter uses the activity's fragment manager, so pages are added to the activity
        // rather than as children of this fragment.
        final FragmentManager fmanager = getActivity().getSupportFragmentManager();
        mPager.setAdapter(new FragmentPagerAdapter(fmanager) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            /* (non-Javadoc)
             * @see android.support.v4.app.FragmentPagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
             */
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Does not call super, so the adapter's own detach of the page is skipped.
                fmanager.beginTransaction().hide((Fragment)object);
            }
        });
        // Must follow setAdapter, because the tab layout builds its tabs from the adapter's count
        // and page titles.
        titleIndicator.setupWithViewPager(mPager);

        // The start page is selected before the listener is added, so onPageSelected is not called
        // for it.
        mPager.setCurrentItem(mIdx);
        mPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * @param arg0: 滚动的fragment 当前索引
     * @param arg1: 滚动的偏移
     * @param arg2: 偏移像素
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }
}
