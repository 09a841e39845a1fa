// Stand-in for the flexbox layout library (not served for the support library): a ViewGroup that
// lays its children out left to right and wraps them into a new row when the width runs out. A
// divider drawable, when set, is the gap between neighbours (its intrinsic width) and between rows
// (its intrinsic height), and is drawn there.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the flexbox library, whose FlexboxLayout keeps all children on one line unless flexWrap
 * asks for wrapping, this class always wraps, and it reads no flexbox XML attributes because the
 * attribute set goes only to the ViewGroup constructor. Its LayoutParams carry only margins, so
 * children never grow, shrink, reorder or align themselves, and rows are never spread out. In the
 * library, a divider set with setDividerDrawable shows only where the showDivider flags ask for
 * it. Here any divider drawable at once becomes the gap between neighbours and between rows, and
 * is drawn there.
 */
public class FlexboxLayout extends ViewGroup {

    private Drawable divider;
    /** Rows of the last measure: first child, end child (exclusive), top (below the padding), height. */
    private final List<int[]> rows = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerDrawable(Drawable divider) {
        this.divider = divider;
        setWillNotDraw(divider == null);
        requestLayout();
    }

    private int gapX() {
        return divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth());
    }

    private int gapY() {
        return divider == null ? 0 : Math.max(0, divider.getIntrinsicHeight());
    }

    private static int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int outerHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int limit = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        rows.clear();
        int first = 0;
        int inRow = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int maxWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            int w = outerWidth(child);
            if (inRow > 0 && rowWidth + gapX() + w > limit) {
                rows.add(new int[]{first, i, height, rowHeight});
                height += rowHeight + gapY();
                maxWidth = Math.max(maxWidth, rowWidth);
                first = i;
                inRow = 0;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (inRow > 0 ? gapX() : 0) + w;
            rowHeight = Math.max(rowHeight, outerHeight(child));
            inRow++;
        }
        if (inRow > 0) {
            rows.add(new int[]{first, getChildCount(), height, rowHeight});
            height += rowHeight;
            maxWidth = Math.max(maxWidth, rowWidth);
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int[] row : rows) {
            int x = getPaddingLeft();
            int top = getPaddingTop() + row[2];
            boolean firstInRow = true;
            for (int i = row[0]; i < row[1]; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                if (!firstInRow) {
                    x += gapX();
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                x += outerWidth(child);
                firstInRow = false;
            }
        }
    }

    /** Draws the divider between neighbours in a row and between rows. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (divider == null) {
            return;
        }
        for (int r = 0; r < rows.size(); r++) {
            int[] row = rows.get(r);
            int top = getPaddingTop() + row[2];
            if (r > 0 && gapY() > 0) {
                divider.setBounds(getPaddingLeft(), top - gapY(), getWidth() - getPaddingRight(), top);
                divider.draw(canvas);
            }
            boolean firstInRow = true;
            for (int i = row[0]; i < row[1] && gapX() > 0; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                if (!firstInRow) {
                    int right = child.getLeft() - ((LayoutParams) child.getLayoutParams()).leftMargin;
                    divider.setBounds(right - gapX(), top, right, top + row[3]);
                    divider.draw(canvas);
                }
                firstInRow = false;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
