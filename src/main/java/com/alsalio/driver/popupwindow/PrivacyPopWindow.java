/*
 * Builds a privacy-agreement popup from a layout and shows it centred over an activity. Two
 * substrings of the agreement text are coloured and made clickable, and their taps go to listeners
 * that can be set after construction. The agree and disagree views get their listeners directly.
 * show() wraps the inflated content in an inner PopupWindow created on first use and dims the
 * activity window while that window is open. The setters return this so calls can be chained, and
 * dismiss and isShowing act on the inner window.
 */
package com.alsalio.driver.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.driver.R;

/**
 * 隐私协议
 */

public class PrivacyPopWindow extends PopupWindow {
    private Activity mContext;
    /**
     * The window that is actually displayed; it is built on the first show and reused afterwards.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout contentView;
    private TextView tvAgree;
    private TextView tvUnagree;

    private View.OnClickListener serverListener;
    private View.OnClickListener privacyListener;

    public PrivacyPopWindow(Activity context) {
        this.mContext = context;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.privacy_layout, null);

            final TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);

            String privacyContent = mContext.getString(R.string.pricacy);
            final SpannableString spannable = new SpannableString(privacyContent);
             // 设置需要点击的文字颜色
            ForegroundColorSpan orgionSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_common_text));
            ForegroundColorSpan privacySpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_common_text));
            String orgionStr = mContext.getString(R.string.privacy_content42);

            String privacyStr = mContext.getString(R.string.privacy_content44);
            // Both link strings must occur in the full text, because indexOf returns -1 when one
            // is missing and setSpan then rejects the negative start. For example, a 4-character
            // link found at index 10 gives a span from 10 to an exclusive end of 14.
            int orgionStart = privacyContent.indexOf(orgionStr);
            int orgionEnd = orgionStart + orgionStr.length();
            int privacyStart = privacyContent.indexOf(privacyStr);
            int privacyEnd = privacyStart + privacyStr.length();
            // 设置需要点击的事件
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Skipping super leaves out the default link colour and underline, so the
                    // colour comes from the ForegroundColorSpan set below.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View textView) {
                    if (serverListener != null) {
                        serverListener.onClick(textView);
                    }
                }
            }, orgionStart,orgionEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);

                }

                @Override
                public void onClick(@NonNull View textView) {
                    if (privacyListener != null) {
                        privacyListener.onClick(textView);
                    }
                      }
            }, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(orgionSpan, orgionStart, orgionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(privacySpan,privacyStart ,privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
            tvContent.setText(spannable);
            // The ClickableSpans receive taps only when a movement method such as this one is set.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvUnagree = (TextView) contentView.findViewById(R.id.privacy_tv_unagree);
            tvAgree = (TextView) contentView.findViewById(R.id.privacy_tv_agree);
        }
    }

    public PrivacyPopWindow setAgreeListener(View.OnClickListener listener) {
        // tvAgree is null only if the layout lacks that id, in which case the listener is dropped.
        if (tvAgree != null ) {
            tvAgree.setOnClickListener(listener);
        }
        return this;
    }
    public PrivacyPopWindow setUnAgreeListener(View.OnClickListener listener) {
        if (tvUnagree != null ) {
            tvUnagree.setOnClickListener(listener);
        }
        return this;
    }

    public PrivacyPopWindow setServerListener(View.OnClickListener listener) {
        serverListener = listener;
        return this;
    }
    public PrivacyPopWindow setPrivacyListener(View.OnClickListener listener) {
        privacyListener = listener;
        return this;
    }

    public void show() {
        if(mPopupWindow == null) {
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Dims the whole activity window to half opacity behind the popup, and the dismiss
        // listener restores full opacity.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.5f;
        mContext.getWindow().setAttributes(params);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部区域是否隐藏
        mPopupWindow.setOutsideTouchable(false);
        // 设置popwindow的焦点为false
        mPopupWindow.setFocusable(false);

        // Registered again on each show, replacing any earlier listener.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1f;
                mContext.getWindow().setAttributes(params);
            }
        });

        // Activity.isDestroyed exists only from API 17, so older devices check just isFinishing.
        // The popup is not attached to the window of an activity that is finishing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (!mContext.isFinishing() && !mContext.isDestroyed())
                mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }else if(!mContext.isFinishing()){
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // Closing the inner window fires its dismiss listener, which restores the activity's
        // opacity.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        // Reports the inner window's state, so this is false before the first show.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}
