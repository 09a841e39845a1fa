/*
 * Base for launch and guide screens: it decides at construction whether a new-feature guide should
 * be shown, and offers helpers that build image pages and pairs of animations. For one specific
 * app version the constructor checks a shared-preference flag and sets it, so the guide is offered
 * only while the flag is unset; shouldShowFeature exposes the result. Each startAnim method builds
 * two animations and passes them to setAnimationListenerAndStart, which a subclass overrides to
 * chain and start them. MyPagerAdapter shows a fixed list of image views in a ViewPager.
 */
package com.alsalio.base.view.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.alsalio.base.utils.AccountUtil;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.ralretia.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseLaunchFragment extends BaseFragment {

	/**
	 * Stays false unless the constructor finds the matching version and an unset flag.
	 */
	protected boolean showFeature = false;
	
	public BaseLaunchFragment(){
		String versionName = AccountUtil.getAppVersionName();
		// With no version name there is no guide.
		if (ValidateUtil.validateEmpty(versionName)){
			return;
		}
		if (versionName.equals("4.1.4")){
			// The key is the fixed prefix followed by the version, so each version gets its own
			// flag.
			String key = String.format("%s%s", "hadShowNewFeatures", "4.1.4");
			// A stored 0 means the guide was not shown yet; the flag is written here at once,
			// before any guide is displayed, not when the guide ends.
			showFeature = (SharedPreferenceUtil.getInt(key)==0);
			if (showFeature){
				SharedPreferenceUtil.setValue(key, "1");
			}
		}
	}
	
	protected void startAnim5(View view){
		// Fades between half and full opacity, 500 ms each way.
		AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimationIn.setDuration(500);
		AlphaAnimation alphaAnimationOut = new AlphaAnimation(1.0f, 0.5f);
		alphaAnimationOut.setDuration(500);
		setAnimationListenerAndStart(view, alphaAnimationIn, alphaAnimationOut);
	}
	
	protected void startAnim1(View view){
		// Moves vertically from 60 px above the start to 60 px below it and back, 1000 ms each
		// way; fillAfter keeps each end position.
		TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f,-60.0f,60.0f);
		TranslateAnimation animation2 = new TranslateAnimation(0.0f, 0.0f,60,-60);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		animation1.setStartTime(100);
		animation2.setDuration(1000);
		animation2.setRepeatCount(0);
		animation2.setFillAfter(true);
		animation2.setStartTime(100);
		setAnimationListenerAndStart(view, animation1, animation2);
	}
	
	protected void startAnim2(View view){
		// Slides in horizontally from 120 px to the left, then back out to the same offset.
		TranslateAnimation animation1 = new TranslateAnimation(-120.0f, 0.0f,0.0f,0.0f);
		TranslateAnimation animation2 = new TranslateAnimation(0.0f, -120f,0.0f,0.0f);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		animation1.setStartTime(100);
		animation2.setDuration(1000);
		animation2.setRepeatCount(0);
		animation2.setFillAfter(true);
		animation2.setStartTime(100);
		setAnimationListenerAndStart(view, animation1, animation2);
	}
	
	protected void startAnim3(View view){
		// Sways horizontally from 60 px left to 60 px right and back.
		TranslateAnimation animation1 = new TranslateAnimation(-60f, 60.0f,0.0f,0.0f);
		TranslateAnimation animation2 = new TranslateAnimation(60, -60,0.0f,0.0f);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		animation1.setStartTime(100);
		animation2.setDuration(1000);
		animation2.setRepeatCount(0);
		animation2.setFillAfter(true);
		animation2.setStartTime(100);
		setAnimationListenerAndStart(view, animation1, animation2);
	}
	
	protected void startAnim4(View view){
		TranslateAnimation animation1 = new TranslateAnimation(-60f, 60.0f,0.0f,0.0f);
		TranslateAnimation animation2 = new TranslateAnimation(60, -60,0.0f,0.0f);
		animation1.setDuration(1000);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(0);
		animation1.setStartTime(100);
		animation2.setDuration(1000);
		animation2.setRepeatCount(0);
		animation2.setFillAfter(true);
		animation2.setStartTime(100);
		setAnimationListenerAndStart(view, animation1, animation2);
	}
	
	public boolean shouldShowFeature(){
		return showFeature;
	}
	
	protected List<ImageView> getPageChildView(int []resIds){
		List<ImageView> list = new ArrayList<ImageView>();
		for (int resId : resIds) {
			// Needs an attached activity. Each id becomes a new view's background in array order,
			// so page i shows resIds[i]; an empty array gives an empty list.
			ImageView view = new ImageView(getActivity());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setBackgroundResource(resId);
			list.add(view);
		}
		return list;
	}
	
	public void clearAnimAndStartMain(){
		
	}
	/**
	 * Empty in this class, so the startAnim helpers show nothing until a subclass overrides it.
	 */
	protected void setAnimationListenerAndStart(View view, Animation animation1, Animation animation2){
		
	}
	
	public void showLeaderView(){
		
	}
	
	/**
	 * Static, so it holds no reference to the fragment; it shows only the views given to setViews.
	 */
	public static class MyPagerAdapter extends PagerAdapter{
		private List<ImageView> pages = new ArrayList<ImageView>();
		
		public void setViews(List<ImageView> views){
			// Null is ignored and the previous list is kept; a non-null list is used as given, not
			// copied.
			if (views != null){
				pages = views;
			}
		}
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page key is the view itself, so pages match by identity.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			// Adds the view for the position and returns that same view as the key that
			// isViewFromObject compares.
			container.addView(pages.get(position));
			return pages.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container,int position,Object object){
			// Removes by position, not by object; both name the same view as long as the list is
			// unchanged.
			container.removeView(pages.get(position));
		}
	}
}
