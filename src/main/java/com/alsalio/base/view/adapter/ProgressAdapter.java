/*
 * Shows an order's progress steps as a vertical list, one row per OrderProgressEntity, with event
 * text, a note, an optional detail button and a status dot. getView reuses recycled rows through a
 * Holder cached in the view's tag. updateView binds each row: the texts, the button's visibility
 * and click target, the divider, and the dot and text colour chosen from the entity's active flag,
 * its position relative to selectIndex and its status.
 */
package com.alsalio.base.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.http.entity.OrderProgressEntity;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderProgressEntity> mProgressList;

	private Context mContext;
	private int selectIndex;
	/**
	 * Activity class started by a row's detail button, with that row's order id passed as the
	 * "orderId" extra.
	 */
	private Class target;

	/**
	 * A null list is replaced by an empty one so getCount and getItem work, and a selectIndex of
	 * -1 is stored as 0.
	 */
	public ProgressAdapter(Context context,
			List<OrderProgressEntity> mProgressList, int selectIndex, Class target) {

		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.target = target;
		if (mProgressList != null) {
			this.mProgressList = mProgressList;
		} else {
			this.mProgressList = new ArrayList<OrderProgressEntity>();
		}

		if (selectIndex == -1) {
			this.selectIndex = 0;
		} else {
			this.selectIndex = selectIndex;
		}
	}

	@Override
	public int getCount() {
		return mProgressList.size();
	}

	@Override
	public OrderProgressEntity getItem(int position) {
		return mProgressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_progress_layout, null);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.item_progress_left_tv_content);
			holder.tvNote = (TextView) convertView
					.findViewById(R.id.item_progress_left_tv_note);
			holder.btn = (Button) convertView
					.findViewById(R.id.item_progress_btn);
			holder.bottomLine = convertView
					.findViewById(R.id.item_progress_divide);
			holder.leftLine = convertView
					.findViewById(R.id.item_progress_left_line);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_progress_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		updateView(holder, position, mProgressList.get(position));
		return convertView;
	}

	private void updateView(Holder holder, int position,
			final OrderProgressEntity progressEntity) {
		holder.tvContent.setText(progressEntity.event);
		holder.tvNote.setText(progressEntity.notes);

		if (progressEntity.hasDetail) {
			holder.btn.setVisibility(View.VISIBLE);
		} else {
			holder.btn.setVisibility(View.GONE);
		}

		// The listener is set on every bind, not only when a row is created, because a recycled
		// row would otherwise open the order of the entity it showed before.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, target);
				intent.putExtra("orderId", progressEntity.orderId);
				mContext.startActivity(intent);
			}
		});
		// The last row hides its bottom divider, so the list does not end with a line.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else
			holder.bottomLine.setVisibility(View.VISIBLE);

		if (progressEntity.active) {
			holder.tvContent.setTextColor(mContext.getResources().getColor(
					R.color.light_blue));
			holder.iv.setImageResource(R.drawable.select_progress_point);

		} else {
			// Inactive rows before selectIndex get the progress dot; rows at or after it get that
			// dot only when status is 4, else the not-started dot. For selectIndex 2, position 1
			// gets progress_point, position 3 with status 4 also gets it, and position 3 with
			// status 1 gets unstartpoint.
			if (position < selectIndex) {
				holder.iv.setImageResource(R.drawable.progress_point);
			} else {
				if (progressEntity.status == 4) {
					holder.iv.setImageResource(R.drawable.progress_point);
				} else {
					holder.iv.setImageResource(R.drawable.unstartpoint);
				}
			}
			holder.tvContent.setTextColor(mContext.getResources().getColor(
					R.color.gray_text_gray));
		}
	}

	private class Holder {
		TextView tvContent;
		TextView tvNote;

		Button btn;
		View leftLine;
		View bottomLine;

		ImageView iv;
	}
}
