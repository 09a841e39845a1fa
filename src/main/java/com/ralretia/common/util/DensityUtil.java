/*
 * Converts between dp or sp values and pixels. The display density and scaled density are cached
 * in static fields on the first call and never refreshed. Adding 0.5f before truncation rounds
 * positive values to the nearest integer; for example, 10.3 dp at density 2.0 gives 20.6 + 0.5 =
 * 21.1, so 21.
 */
package com.ralretia.common.util;

import android.content.Context;

/**
 * density util MM pixel dip
 * 
 */
public class DensityUtil {

	private static float scale = 0;

	public static int dip2px(Context context, float dp) {
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (dp * scale + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (px / scale + 0.5f);
	}
	
	private static float fontScale=0;

	public static int px2sp(Context context, float pxValue) {
		if(fontScale==0){
			fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		}
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		if(fontScale==0){
			fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		}
		return (int) (spValue * fontScale + 0.5f);
	}
}
