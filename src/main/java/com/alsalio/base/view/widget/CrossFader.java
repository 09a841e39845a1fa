/*
 * Switches a screen between three views by fading the next one in over 300 ms while the current
 * one fades out. The three views are main content, a state view that holds a reload TextView and a
 * progress image for loading and error, and an empty tip. mCurrentView tracks what is shown and
 * mNextView holds the target of the latest switch. Each show method first calls checkPreviousAnim
 * to cancel running fades and commit the last target. It then either makes an already-current
 * target fully visible or calls crossfade. A null main content leaves mCurrentView null, so every
 * show call does nothing.
 */
package com.alsalio.base.view.widget;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.view.ui.widget.UIMaterialProgressDrawableImageView;

/**
 * 状态转换,切换
 */
public class CrossFader {

	private View mViewMainContent;
	private View mViewState;
	private View mViewEmptyTip;
	
	/**
	 * View on screen now, or still fading out; it is replaced by mNextView only when its fade-out
	 * ends or is cancelled.
	 */
	private View mCurrentView;
	/**
	 * Target of the latest switch; null until the first show call that reaches it.
	 */
	private View mNextView;
	
	private TextView mViewStateReloadBtn;
	private UIMaterialProgressDrawableImageView mViewStateLoading;
	
	/**
	 * Custom text for the empty state; it is used only when the empty tip is the same view as the
	 * state view.
	 */
	private String defaultSateText;
	private boolean isAlwaysShowMainContain = false;
	
	/**
	 * stateView must contain reload_button and loading_view children, because init looks them up.
	 */
	public CrossFader(View mainContent, View stateView, View state, boolean isShowMainContent, boolean isAlwaysShowContent) {
		
		if(mainContent != null){
			this.isAlwaysShowMainContain = isAlwaysShowContent;
			init(mainContent, stateView, state, isShowMainContent);
		}
	}
	
	
	private void init(View mainContent, View stateView, View state, boolean isShowContent){
		
		if(mainContent == null)
			return;
		
		mViewMainContent = mainContent;
		mViewState = stateView;
		mViewEmptyTip = state;
		
		if(isShowContent){
			
			mViewMainContent.setVisibility(View.VISIBLE);
			mViewMainContent.setAlpha(1f);
			
			if(mViewState != null){
				
				mViewState.setEnabled(false);
				mViewState.setVisibility(View.GONE);
				mViewState.setAlpha(0f);
			}
			
			if(mViewEmptyTip != null){
				
				mViewEmptyTip.setVisibility(View.GONE);
				mViewEmptyTip.setAlpha(0f);
			}
			
			mCurrentView = mViewMainContent;
		}else{
			
			// With isAlwaysShowMainContain set, main content keeps its layout visibility and the
			// state view is shown over it.
			if(!isAlwaysShowMainContain){
				mViewMainContent.setVisibility(View.GONE);
				mViewMainContent.setAlpha(0f);
			}
			
			// If neither the state view nor the empty tip exists, mCurrentView stays null and
			// every show method returns early.
			if(mViewState != null){
				
				mViewState.setEnabled(false);
				mViewState.setVisibility(View.VISIBLE);
				mViewState.setAlpha(1f);
				
				if(mViewEmptyTip != null){
					
					mViewEmptyTip.setVisibility(View.GONE);
					mViewEmptyTip.setAlpha(0f);
				}
				
				mCurrentView = mViewState;
			}else{
				
				if(mViewEmptyTip != null){
					mViewEmptyTip.setVisibility(View.VISIBLE);
					mViewEmptyTip.setAlpha(1f);
					mCurrentView = mViewEmptyTip;
				}
			}
		}
		
		if(stateView != null){
			mViewStateReloadBtn = (TextView) mViewState.findViewById(R.id.reload_button);
			mViewStateLoading = (UIMaterialProgressDrawableImageView) mViewState.findViewById(R.id.loading_view);
		}
	}
	
	public void setEmptyStateText(String text){
		defaultSateText = text;
		mViewStateReloadBtn.setText(defaultSateText);
	}
	
	public void showLoading(){
		
		if(mCurrentView == null || mViewState == null)
			return;
		
		checkPreviousAnim();
		
		// Disabled so that taps during loading do not fire the reload listener.
		mViewState.setEnabled(false);
		mNextView = mViewState;
		
		mViewStateReloadBtn.setVisibility(View.GONE);
		mViewStateLoading.setVisibility(View.VISIBLE);
		mViewStateLoading.start();
		
		// Already on the state view, for example when going from error to loading: only its
		// children change, so no fade is needed.
		if(mCurrentView == mNextView){
			
			if(mCurrentView.getVisibility() != View.VISIBLE ||
					mCurrentView.getAlpha() != 1){
				
				mCurrentView.setVisibility(View.VISIBLE);
				mCurrentView.setAlpha(1f);
			}
			
			return;
		}

		crossfade();
	}
	
	public void showError(){
		
		if(mCurrentView == null || mViewState == null)
			return;
		
		checkPreviousAnim();
		
		mNextView = mViewState;
		
		// The wording invites a tap only when setErrorTipClickListener has installed a listener;
		// without one, the view is also disabled.
		if(!mViewState.hasOnClickListeners()){
			mViewState.setEnabled(false);
			mViewStateReloadBtn.setText("数据加载有误，请重试");
		}else{
			mViewState.setEnabled(true);
			mViewStateReloadBtn.setText("数据加载有误，点此重试");
		}
		
		mViewStateReloadBtn.setVisibility(View.VISIBLE);
		mViewStateLoading.stop();
		mViewStateLoading.setVisibility(View.GONE);
		
		if(mCurrentView == mNextView){
			
			if(mCurrentView.getVisibility() != View.VISIBLE ||
					mCurrentView.getAlpha() != 1){
				
				mCurrentView.setVisibility(View.VISIBLE);
				mCurrentView.setAlpha(1f);
			}
			return;
		}
		
		crossfade();
	}
	
	public void showMainContent(){
		
		if(mCurrentView == null || mViewMainContent == null)
			return;
		
		checkPreviousAnim();

		mNextView = mViewMainContent;
		
		if(mCurrentView == mNextView){
			
			if(mCurrentView.getVisibility() != View.VISIBLE ||
					mCurrentView.getAlpha() != 1){
				
				mCurrentView.setVisibility(View.VISIBLE);
				mCurrentView.setAlpha(1f);
			}
			return;
		}
		
		crossfade();
	}
	
	public void showEmptyTip(){
		
		if(mCurrentView == null || mViewEmptyTip == null)
			return;
		
		checkPreviousAnim();
		
		mNextView = mViewEmptyTip;
		
		// The empty tip may be the same view as the state view; its reload TextView then carries
		// the message, and defaultSateText takes precedence over the built-in text.
		if(mViewEmptyTip == mViewState){
			
			if(!mViewState.hasOnClickListeners()){
				
				mViewState.setEnabled(false);
				
				if(defaultSateText != null)
					mViewStateReloadBtn.setText(defaultSateText);
				else
					mViewStateReloadBtn.setText("暂无数据");
				
			}else{
				
				mViewState.setEnabled(true);
				
				if(defaultSateText != null)
					mViewStateReloadBtn.setText(defaultSateText);
				else
					mViewStateReloadBtn.setText("暂无数据，点此重试");
			}
			
			mViewStateReloadBtn.setVisibility(View.VISIBLE);
			mViewStateLoading.stop();
			mViewStateLoading.setVisibility(View.GONE);
		}
		
		if(mCurrentView == mNextView){
			
			// Unlike the other show methods, this one checks only visibility, not alpha.
			if(mCurrentView.getVisibility() != View.VISIBLE){
				mCurrentView.setVisibility(View.VISIBLE);
				mCurrentView.setAlpha(1f);
			}
			return;
		}
		
		crossfade();
	}
	
	/**
	 * Cancelling a fade-out that has started runs its onAnimationCancel, which already moves
	 * mCurrentView. Example: showLoading and then showMainContent before the fade starts: the
	 * state view gets alpha 1, main content goes GONE and becomes the state view, and the new
	 * switch then fades state to main.
	 */
	private void checkPreviousAnim(){
		
		if(mCurrentView != null)
			mCurrentView.animate().cancel();
		
		if(mNextView != null)
			mNextView.animate().cancel();
		
		// Animations that had not started yet are dropped without callbacks, so complete the
		// switch to the last target here.
		if(mNextView != null){
			mNextView.setAlpha(1f);
			if(mCurrentView != mNextView){
				mCurrentView.setVisibility(View.GONE);
				mCurrentView = mNextView;
			}
		}
	}
	
	public void setErrorTipClickListener(View.OnClickListener lis){
		
		if(mViewState != null){
			mViewState.setOnClickListener(lis);
		}
	}
	
	/**
	 * Both fades last 300 ms. Until the fade-out reports back, mCurrentView still points at the
	 * outgoing view.
	 */
	private void crossfade(){

		// Starting from alpha 0 makes the fade-in visible even if the target was left opaque.
		mNextView.setAlpha(0f);
		mNextView.setVisibility(View.VISIBLE);
		
		mNextView.animate().alpha(1f).setDuration(300).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator arg0) {	
				// A cancelled fade-in is snapped to fully opaque so it is not left half-faded.
				mNextView.setAlpha(1f);
			}

			@Override
			public void onAnimationEnd(Animator arg0) {}

			@Override
			public void onAnimationRepeat(Animator arg0) {}

			@Override
			public void onAnimationStart(Animator arg0) {}
		});
		
		// Main content stays visible under the incoming view. No fade-out will call back, so the
		// switch is recorded at once.
		if(mCurrentView == mViewMainContent && isAlwaysShowMainContain){
			
			mCurrentView = mNextView;
			return;
		}
		
		mCurrentView.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {	}
			
			@Override
			public void onAnimationRepeat(Animator arg0) { }
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// The finished fade-out hides the old view and completes the switch.
				mCurrentView.setVisibility(View.GONE);
				mCurrentView = mNextView;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				mCurrentView.setVisibility(View.GONE);
				mCurrentView = mNextView;
			}
		});
	}
}
