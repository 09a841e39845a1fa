/*
 * Item decoration that draws a footer layout under one item of a RecyclerView: the item that sits
 * nFootOffset places before the last one. The layout is inflated and measured only once, lazily,
 * by whichever callback runs first, using the parent's size at that moment. getItemOffsets
 * reserves the footer's measured height below that item, and onDraw paints the footer into that
 * gap.
 */
package com.alsalio.base.view.ui.widget.newlist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UIBottomItemDecoration extends RecyclerView.ItemDecoration {

    private View mLayout;
    private int resId = -1;

    /**
     * Number of trailing items skipped when choosing the item the footer follows; 0 means the last
     * item.
     */
    private int nFootOffset = 0;

    public void setnFootOffset(int nFootOffset) {
        this.nFootOffset = nFootOffset;
    }

    public UIBottomItemDecoration(int layoutId, int nFootOffset) {
        this.resId = layoutId;
        this.nFootOffset = nFootOffset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);
        // Same lazy setup as in getItemOffsets, because either callback may run first.
        if (null == mLayout) {
            mLayout = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            fixLayoutSize(mLayout, parent);
        }
        final int childCount = parent.getChildCount();
        final int len = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int curPos = parent.getChildPosition(child);
            // Example: with 10 items and nFootOffset 1, the footer goes under position 8. If that
            // item is not among the visible children, nothing is drawn.
            if (len > 0 && curPos == (len - 1 - nFootOffset)) {
                // save and restoreToCount undo the translate so that later drawing on this canvas
                // is not shifted.
                int saveCount = c.save();
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = 0;
                // Drawing starts just below the child's bottom margin, inside the space reserved
                // by getItemOffsets. left is 0, so the parent's left padding is not applied.
                final int top = child.getBottom() + layoutParams.bottomMargin;
                c.translate(left, top);
                mLayout.draw(c);
                c.restoreToCount(saveCount);
                // Only one position can match, so the loop stops at the first hit.
                break;
            }
        }
    }
    /**
     * 为最后一项（扣除偏移量）预留底部布局的高度，布局只创建一次
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        if (null == mLayout) {
            mLayout = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            fixLayoutSize(mLayout, parent);
        }
        int pos = state.getItemCount();
        int curPos = parent.getChildPosition(view);
        if (pos > 0 && curPos == pos - 1 - nFootOffset) {
            // Only the bottom inset is set, equal to the footer's measured height; every other
            // item gets no extra space.
            outRect.set(0, 0, 0, mLayout.getMeasuredHeight());
        } else {
            outRect.setEmpty();
        }
    }


    /**
     * 测量尺寸layout
     *
     * @param layout
     * @param parent
     */
    protected void fixLayoutSize(View layout, ViewGroup parent) {
        // Check if this is set, otherwise it throw an error
        if (layout.getLayoutParams() == null) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Width is fixed to the parent's width and height is left unspecified, so the footer takes
        // the full height its content needs.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the parent's padding and applies the layout's own width
        // and height parameters.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), layout.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), layout.getLayoutParams().height);

        layout.measure(childWidth, childHeight);
        // The footer is never attached to the parent, so it is laid out here by hand; without
        // this, draw would paint at zero size.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }
}
