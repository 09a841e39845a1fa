/*
 * GridView that draws 1dp separator lines over its children after they are drawn, in the grid_line
 * colour. The column count is the grid width divided by the first child's width, so every cell is
 * treated as that width. Each cell gets a right border, a bottom border or both, depending on its
 * position, and empty slots in a partial last row get vertical lines continued from the last cell.
 */
package com.alsalio.base.view.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.alsalio.android.user.R;

public class LineGridView extends GridView {
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View view = getChildAt(0);
        // Without children there is no cell width to measure, so no lines are drawn.
        if(view==null)
            return;
        int count = getChildCount();
        // Example: a 1080px grid with 360px cells gives 3 columns.
        int column = getWidth()/view.getWidth();
        float xdp = getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1*xdp);
        paint.setColor(getContext().getResources().getColor(R.color.grid_line));//设置颜色
        for(int i=0;i<count;i++) {
            View childView = getChildAt(i);
            // Last-column cells get only a bottom line, cells in an incomplete last row get only a
            // right line, and other cells get both. With 7 cells in 3 columns, only i=6 is in the
            // last row, since 7 > 7-1; when the count divides evenly, no cell passes that test.
            if((i+1) % column == 0) {
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);//最后一列
            }else if((i+1) >( count-count%column)){
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);//最后一行
            }else {
                canvas.drawLine(childView.getRight(), childView.getTop(), childView.getRight(), childView.getBottom(), paint);
                canvas.drawLine(childView.getLeft(), childView.getBottom(), childView.getRight(), childView.getBottom(), paint);
            }
        }

        int lastline = count%column;
        // Fills the empty slots of the last row: with 7 cells in 3 columns, 2 extra vertical lines
        // are drawn, each one cell width further right of the last cell.
        if(lastline!=0){
            for(int i=0;i<column-lastline;i++){
                View childView=getChildAt(count-1);
                canvas.drawLine(childView.getRight()+childView.getWidth()*i, childView.getTop(), childView.getRight()+childView.getWidth()*i, childView.getBottom(), paint);
            }
        }
    }
}
