/*
 * Supplies the preview ViewPager with one PreviewItemFragment per item, using a state-saving
 * fragment adapter, and reports each primary page position to a listener. Items change through
 * addAll and remove. The caller must then call notifyDataSetChanged for the pager to see the
 * change.
 */
package com.alsalio.driver.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ImagePreviewItem> mItems;
    private OnPrimaryItemSetListener mListener;
    private ArrayList<Fragment> fragmentTagArray = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
        mItems = new ArrayList<>();
        mListener = listener;
    }

    /**
     * Fragments marked by remove() report POSITION_NONE, so notifyDataSetChanged destroys them.
     * All other pages are recreated too, since their positions may have shifted.
     */
    @Override
    public int getItemPosition(Object object) {
        if (fragmentTagArray.contains(object)) {
            return POSITION_NONE;
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the pager has no fragment for this position, so each call builds a new page.
        return PreviewItemFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager may call this more than once for the same page, so the listener can see
        // repeated positions.
        super.setPrimaryItem(container, position, object);
        if (mListener != null) {
            mListener.onPrimaryItemSet(position);
        }
    }

    public void addAll(List<ImagePreviewItem> sources) {
        mItems.addAll(sources);
    }

    public void remove(ViewPager container, int position) {
        // instantiateItem returns the fragment already at this position, or creates it, and that
        // fragment is marked before its item is dropped.
        Fragment fragment = (Fragment) this.instantiateItem(container, position);
        fragmentTagArray.add(fragment);
        this.mItems.remove(position);
    }

    interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}
