/*
 * Refreshes lazily: updateImpl runs only while the data is marked stale and the fragment is added
 * and user-visible, and then the stale flag is cleared.
 */
package com.alsalio.base.view.fragment;

import android.support.v4.view.ViewPager;

public abstract class PagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
	private boolean mNeedUpdate = true;
	
	public void notifyDataChanged(){
		mNeedUpdate = true;
		
		update();
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		update();
	}
	
	protected void update(){
		// Starts stale, so the first qualifying resume loads; if notifyDataChanged runs while the
		// page is hidden, the refresh waits for a later update.
		if (!isAdded() || !mNeedUpdate || !getUserVisibleHint())
			return;

		updateImpl();
		mNeedUpdate = false;

	}
	
	protected abstract void updateImpl();

}
