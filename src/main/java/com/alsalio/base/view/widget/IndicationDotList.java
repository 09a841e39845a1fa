/*
 * Draws a row of count dot bitmaps, bottom-aligned and centered horizontally. The dot at index
 * uses fullDot and the others use emptyDot. Default bitmaps load from resources in init, and
 * resetDotImg replaces them. setIndex and setCount redraw at once, but setSpace and the image-size
 * setters apply only at the next draw.
 */
package com.alsalio.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alsalio.android.user.R;

public class IndicationDotList extends View{

	private Bitmap fullDot;//实心点
	private Bitmap emptyDot;//空心点
	
	private int index = 0;
	private int count = 0;
	/**
	 * Gap between dots, in pixels.
	 */
	private int space = 16;//间隔宽度

	private Paint mPaint;
	/**
	 * Taken from emptyDot and used to lay out both bitmaps.
	 */
	private int imageWidth;//图片宽度,两个尺寸是一样的
	private int imageHeight;//图片高度

	public IndicationDotList(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	

	/**
	 * The first argument becomes fullDot, drawn at index. The sizes are reread from emptyDot, and
	 * the view is not redrawn here.
	 */
	public void resetDotImg(int normalImg,int currentImg){
		fullDot = BitmapFactory.decodeResource(getResources(),normalImg);
		emptyDot = BitmapFactory.decodeResource(getResources(),currentImg);
		imageHeight = emptyDot.getHeight();
		imageWidth = emptyDot.getWidth();
		
	}

	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndicationDotList(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		if(mPaint == null){
			mPaint = new Paint();
		}
		fullDot = BitmapFactory.decodeResource(getResources(),R.drawable.dian_2);
		emptyDot = BitmapFactory.decodeResource(getResources(),R.drawable.dian_1);
		imageHeight = emptyDot.getHeight();
		imageWidth = emptyDot.getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
	
		super.onDraw(canvas);
		// Example: width 300, count 3, image 20 and space 16 give (300-60-32)/2 = 104, so the dots
		// start at x 104, 140 and 176.
		int margetLeft = (getWidth()- count*imageWidth - (count-1)*space)/2;
		// Places the dots against the bottom edge.
		int top = getHeight() - imageHeight;
		for(int i=0;i<count;i++){
			// An index outside 0..count-1 leaves every dot drawn empty.
			if(i == index){
				canvas.drawBitmap(fullDot, margetLeft+i*imageWidth + i*space, top, mPaint);
			}else{
				canvas.drawBitmap(emptyDot,margetLeft+i*imageWidth + i*space, top, mPaint);
			}
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}


	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
		invalidate();
	}


	public void setSpace(int space) {
		this.space = space;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}


	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	
}
