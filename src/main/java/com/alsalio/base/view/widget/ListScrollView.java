/*
 * A ListView that measures itself as tall as all of its rows, so it does not scroll by itself.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListScrollView extends ListView {
	
	public ListScrollView(Context context) {
		super(context);
	}

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec packs the size into the low 30 bits and the mode into the top two, so
		// MAX_VALUE >> 2 is the largest size that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
