/*
 * Inflates a layout with two toggleable rows, pull and push, each with an icon, a label and a
 * discount text. Tapping a row flips its flag and swaps the icon and label colour. Both rows start
 * unselected. setDiscount shows each discount text and selects its row when the text is non-empty,
 * and hides the text and deselects the row otherwise. getSelectMode folds the two flags into one
 * of four constants.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.ralretia.common.util.ValidateUtil;

public class LongHoulPushAndPullView extends LinearLayout implements View.OnClickListener {

	/**
	 * These flags alone hold the selection, and the select and unselect methods keep the icon and
	 * colour in step with them.
	 */
	private boolean isSelectPull;
	private boolean isSelectPush;

	private LinearLayout layout_pull;
	private LinearLayout layout_push;

	private ImageView ivPull;
	private ImageView ivPush;

	private TextView tvPull;
	private TextView tvPush;
	private TextView tvGiveDiscount;
	private TextView tvTakeDiscount;

	/**
	 * Every constructor calls this; the layout is inflated with this LinearLayout as its root.
	 */
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_longhoal_push_pull, this);
        layout_pull = (LinearLayout) view.findViewById(R.id.need_pull_layout);
        layout_push = (LinearLayout) view.findViewById(R.id.need_push_layout);

        ivPull = (ImageView) view.findViewById(R.id.need_pull_iv);
        ivPush = (ImageView) view.findViewById(R.id.need_push_iv);

        tvPull = (TextView) view.findViewById(R.id.need_pull_tv);
        tvPush = (TextView) view.findViewById(R.id.need_push_tv);
        tvTakeDiscount = (TextView) view.findViewById(R.id.need_push_discount_tv);
        tvGiveDiscount = (TextView) view.findViewById(R.id.need_pull_discount_tv);

        layout_push.setOnClickListener(this);
        layout_pull.setOnClickListener(this);
        // Sets the unselected icon and colour as well as clearing both flags.
        doUnSelectPull();
        doUnSelectPush();
	}

	public LongHoulPushAndPullView(Context context) {
		super(context);
		init(context);
	}

	public LongHoulPushAndPullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LongHoulPushAndPullView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public LongHoulPushAndPullView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * 点击切换状态
	 */
	@Override
	public void onClick(View v) {
		// One listener serves both rows, so the row is found by id.
		int id = v.getId();
		if (id == R.id.need_pull_layout) {
			if(!isSelectPull){
				doSelectPull();
			}else{
				doUnSelectPull();
			}
		} else if (id == R.id.need_push_layout) {
			if(!isSelectPush){
				doSelectPush();
			}else{
				doUnSelectPush();
			}
		}
	}

	public void doSelectPush(){
		// 设置选中
		ivPush.setImageResource(R.drawable.selected_blue);
		tvPush.setTextColor(getResources().getColor(R.color.light_blue));
		isSelectPush = true;
	}

	public void doUnSelectPush(){
		ivPush.setImageResource(R.drawable.selected_gray);
		tvPush.setTextColor(getResources().getColor(R.color.dark_gray));
		isSelectPush = false;
	}

	public void doSelectPull(){
		// 设置选中
		ivPull.setImageResource(R.drawable.selected_blue);
		tvPull.setTextColor(getResources().getColor(R.color.light_blue));
		isSelectPull = true;
	}

	public void doUnSelectPull(){
		ivPull.setImageResource(R.drawable.selected_gray);
		tvPull.setTextColor(getResources().getColor(R.color.dark_gray));
		isSelectPull = false;
	}

	/**
	 * BOTH equals ONLY_PUSH | ONLY_PULL, and SELECT_NONE is a separate value rather than zero.
	 */
	public static final int ONLY_PUSH = 0X01;
	public static final int ONLY_PULL = 0X02;
	public static final int BOTH = 0X03;
	public static final int SELECT_NONE = 0X04;

	/**
	 * Example: push selected and pull not gives ONLY_PUSH, which is 1.
	 */
	public int getSelectMode() {
		if(isSelectPull && isSelectPush) {
			return BOTH;
		} else if (isSelectPush && !isSelectPull) {
			return ONLY_PUSH;
		} else if (!isSelectPush && isSelectPull) {
			return ONLY_PULL;
		} else {
			return SELECT_NONE;
		}

	}

	public boolean isNeedPull(){
		return isSelectPull;
	}

	/**
	 * Same flag that getSelectMode reads for the push row.
	 */
	public boolean isNeddPush(){
		return isSelectPush;
	}

	/**
	 * takeDisCount drives the push row and giveDisCount the pull row. Each call resets both
	 * selections from the texts, replacing anything the user chose by tapping. Emptiness is
	 * decided by ValidateUtil.validateEmpty.
	 */
	public void setDiscount(String takeDisCount, String giveDisCount){
		if(ValidateUtil.validateEmpty(takeDisCount)){
			tvTakeDiscount.setVisibility(View.GONE);
			doUnSelectPush();
		}else{
			tvTakeDiscount.setVisibility(View.VISIBLE);
			tvTakeDiscount.setText(takeDisCount);
			doSelectPush();

		}

		if(ValidateUtil.validateEmpty(giveDisCount)){
			tvGiveDiscount.setVisibility(View.GONE);
			doUnSelectPull();
		}else{
			tvGiveDiscount.setVisibility(View.VISIBLE);
			tvGiveDiscount.setText(giveDisCount);
			doSelectPull();
		}
	}
}
