/*
 * Toast that shows a centered custom layout with a message and a success or failure icon, for the
 * short duration. The constructor inflates my_toast and installs it as the view, and the setters
 * then look up their child views inside it.
 */
package com.alsalio.base.view.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;

/**
 * Description: <自定义Toast><br>
 */
public class MyToast extends Toast {
	private Context mContext;

	public MyToast(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.my_toast, null);
		setView(v);
		setDuration(Toast.LENGTH_SHORT);
		setGravity(Gravity.CENTER, 0, 0);

	}

	/**
	 * Replaces the default text handling. It throws if the custom view or its message TextView is
	 * missing, so my_toast must define R.id.message.
	 */
	@Override
	public void setText(CharSequence text) {
		View xyToastView = getView();
		if (xyToastView == null) {
			throw new RuntimeException("This Toast has not init");
		}
		TextView tvMsg = (TextView) xyToastView.findViewById(R.id.message);
		if (tvMsg == null) {
			throw new RuntimeException("This Toast has not init");
		}
		tvMsg.setText(text);
	}

	@Override
	public void setText(int resId) {
		setText(mContext.getText(resId));
	}


	/**
	 * 设置成功或失败图标
	 * 
	 * @param can 是否成功
	 */
	public void setIconIsSucOrFail(boolean can) {
		// my_toast must also contain R.id.iv_toast_icon; true selects the success drawable and
		// false the failure one.
		ImageView iv = (ImageView) getView().findViewById(R.id.iv_toast_icon);
		if (can) {
			iv.setImageDrawable(ContextCompat.getDrawable(iv.getContext(),
					R.drawable.toast_show_suc));
		} else {
			iv.setImageDrawable(ContextCompat.getDrawable(iv.getContext(),
					R.drawable.toast_show_fail));
		}
	}

}
