/*
 * Builds and immediately shows a dialog with one numeric field for a volume (type 1), a weight
 * (type 2) or a piece count (type 3), with the given maximum shown as a hint. The constructor does
 * all setup through initView, which wires both the right button and the keyboard Done action to
 * doSelect. doSelect reads the field and checks it against max. It then either reports the value
 * through the matching OnDataChangedListener method or shows a toast, and finally dismisses the
 * dialog. The other public methods only toggle, show, hide or prefill this same dialog instance.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.base.utils.Utils;
import com.ralretia.common.util.ValidateUtil;

/**
 * 输入框类，可以输入体积、重量、件数
 */
public final class VacantDialog {

	/** 小数点后两个数字 */
	private static final int DECIMAL_DIGITS = 2;

	/** Edittext控件 */
	private EditText mEditText;
	/** dialog控件 */
	protected Dialog mAlertDialog;
	protected Context mContext;
	/** 标题控件 */
	protected TextView titleTextView;
	/** 信息显示控件 */
	protected TextView messageTextView;
	/** 确定、取消按钮控件 */
	private Button btnLeft, btnRight;

	/**
	 * 限制可以输入的小数位数
	 */
	InputFilter lengthfilter = new InputFilter() {

		// Runs on each edit. Returning null accepts the change as typed, while returning a shorter
		// subsequence keeps only that part of the inserted text. Only insertions after an existing
		// dot are trimmed, so this filter puts no limit on the digits before the dot.
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// An empty replacement, as in a deletion, passes unchanged.
			if ("".equals(source.toString())) {
				return null;
			}

			String dValue = dest.toString();
			// split drops trailing empty strings, so "12." yields one part and the first digit
			// typed after a fresh dot is never trimmed; with no dot, indexOf is -1 and the length
			// check skips trimming.
			String[] splitArray = dValue.split("\\.");
			if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
				String dotValue = splitArray[1];
				// diff counts how far one more character would go past two decimals. For dest
				// "1.23", diff = 2 + 1 - 2 = 1, so a one-character insert is cut to nothing. For
				// "1.2", diff = 0 and the insert passes.
				int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
				if (diff > 0) {
					return source.subSequence(start, end - diff);
				}
			}
			return null;
		}
	};

	/**
	 * doSelect calls only the method that matches the dialog's type.
	 */
	public interface OnDataChangedListener {
		/**
		 * 更改重量
		 * 
		 * @param weight
		 */
		void onWeightChange(double weight);

		/**
		 * 更改体积
		 * 
		 * @param volume
		 */
		void onVolumeChange(double volume);

		/**
		 * 更改件数
		 * 
		 * @param count
		 */
		void onPackChange(int count);

	}

	/** view点击监听事件 */
	protected View.OnClickListener mConfirmListener;

	/**
	 * 初始化对话框
	 * 
	 * @param context
	 *            上下文类
	 * @param type
	 *            输入类型，可以是体积、重量、件数
	 * @param max
	 *            最大输入值
	 * @param listener
	 *            数据回调监听
	 */
	public VacantDialog(Context context, final int type, final double max, OnDataChangedListener listener) {
		// mContext must be set before initView, which uses it to build the dialog and later to
		// show toasts.
		mContext = context;
		initView(type, max, listener);
	}

	/**
	 * 控件初始化
	 * 
	 * @param type
	 * @param max
	 * @param listener
	 */
	protected void initView(final int type, final double max, final OnDataChangedListener listener) {

		mAlertDialog = new Dialog(mContext, R.style.vacant_dialog);
		mAlertDialog.setContentView(R.layout.dialog_vacant);
		titleTextView = (TextView) mAlertDialog.findViewById(R.id.dialog_vancat_title);
		messageTextView = (TextView) mAlertDialog.findViewById(R.id.info);
		mEditText = (EditText) mAlertDialog.findViewById(R.id.input_amount);
		// Volume and weight get the decimal filter, while counts get a whole-number input type
		// instead. setFilters replaces any filters declared in the layout.
		if (type != 3) {
			mEditText.setFilters(new InputFilter[] { lengthfilter });
		} else {
			mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		btnLeft = (Button) mAlertDialog.findViewById(R.id.left_button);
		btnRight = (Button) mAlertDialog.findViewById(R.id.right_button);

		switch (type) {
		case 1:
			titleTextView.setText("请输入体积");
			messageTextView.setText("最大方数:" + max + "方");

			break;
		case 2:
			titleTextView.setText("请输入重量");
			messageTextView.setText("最大重量:" + max + "吨");

			break;
		case 3:
			titleTextView.setText("请输入件数");
			// For counts, a max of zero or less means no upper limit, so no hint is shown.
			if (max > 0) {
				messageTextView.setText("最大件数:" + max + "件");
			}
			break;
		default:
			break;
		}
		// Pressing Done on the soft keyboard confirms the same way as the right button.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doSelect(type, max, listener);
					return true;
				}
				return false;
			}
		});
		// Asks for the soft keyboard to appear as soon as the dialog window gets focus.
		mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The dialog is shown from the constructor, so callers do not need to call show() after
		// creating it.
		mAlertDialog.show();

		/**
		 * 设置取消按钮
		 */
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling dismisses the dialog without calling the listener.
				mAlertDialog.dismiss();
			}
		});

		/**
		 * 设置确定按钮
		 */
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSelect(type, max, listener);
			}
		});

	}

	/**
	 * 判断输入的值是否超过最大值，超过时给出提示（件数自动取最大值），否则返回当前输入值
	 * 
	 * @param type
	 * @param max
	 * @param listener
	 */
	private void doSelect(final int type, final double max, OnDataChangedListener listener) {
		// Every path below ends in dismissal, including those that only show a toast, so retrying
		// needs show() or dismissOrShow().
		String editString = mEditText.getText().toString();
		// 获取输入框的值，判断是否为数字
		if (ValidateUtil.validateEmpty(editString) || !ValidateUtil.isNumber(editString)) {
			// Empty or non-numeric text reports 0 to the listener for the current type instead of
			// showing an error.
			switch (type) {
			case 1:
				listener.onVolumeChange(0);
				break;
			case 2:
				listener.onWeightChange(0);
				break;
			case 3:
				listener.onPackChange(0);
				break;

			default:
				break;
			}
			mAlertDialog.dismiss();
			return;
		}

		// 获取输入框的值
		double number = Double.parseDouble(editString);
		// 判断最大值的输入是否为正确。
		switch (type) {
		case 1:// 体积
			// Accepted values go through Utils.convertDoubleWithTwo before the callback. A value
			// that is neither accepted nor zero, a negative one included, reaches the over-maximum
			// toast.
			if (number > 0 && Utils.doubleNotBig(number, max)) {
				listener.onVolumeChange(Utils.convertDoubleWithTwo(number));
			} else if (number == 0) {
				Toast.makeText(mContext, "体积不能为0", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "超过最大体积" + max + "方", Toast.LENGTH_SHORT).show();
			}
			break;
		// Weight follows the same rules as volume.
		case 2:// 重量
			if (number > 0 && Utils.doubleNotBig(number, max)) {
				listener.onWeightChange(Utils.convertDoubleWithTwo(number));
			} else if (number == 0) {
				Toast.makeText(mContext, "重量不能为0", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "超过最大重量" + max + "吨", Toast.LENGTH_SHORT).show();
			}

			break;
		case 3:// 件数
			// With a positive max, a count over the limit is clamped: the listener receives max
			// converted by Utils.convertInt, and a toast is shown as well.
			if (max > 0.0) {
				if (number > 0 && Utils.doubleNotBig(number, max)) {
					listener.onPackChange(Utils.convertInt(number));
				} else if (number == 0) {
					Toast.makeText(mContext, "件数不能为0", Toast.LENGTH_SHORT).show();
				} else {
					listener.onPackChange(Utils.convertInt(max));
					Toast.makeText(mContext, "超过最大件数" + max + "件", Toast.LENGTH_SHORT).show();
				}

			} else {
				// Without a limit, any positive count is passed on, and a negative count produces
				// neither a callback nor a toast.
				if (number > 0) {
					listener.onPackChange(Utils.convertInt(number));
				}
				if (number == 0) {
					Toast.makeText(mContext, "件数不能为0", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		default:
			break;
		}

		mAlertDialog.dismiss();
	}

	/**
	 * 对话框显示、隐藏转换
	 */
	public void dismissOrShow() {
		// Toggles the single dialog built in the constructor, which is reused rather than rebuilt
		// each time.
		if (mAlertDialog != null) {
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			} else {
				mAlertDialog.show();
			}
		}
	}

	/**
	 * 关闭对话框
	 */
	public void close() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	/**
	 * 弹起对话框
	 */
	public void show() {
		if (mAlertDialog != null && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	/**
	 * 设置EditText框的预设值
	 * 
	 * @param s
	 */
	public void setmEditText(String s) {
		mEditText.setText(s);
	}

}
