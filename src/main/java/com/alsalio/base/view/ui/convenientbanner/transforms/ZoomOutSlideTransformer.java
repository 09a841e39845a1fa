/*
 * Shrinks pages away from the centre down to no less than 0.85, pulls them toward the centre by a
 * margin taken from the shrink, and fades them in step with their scale.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 放大缩小
 */
public class ZoomOutSlideTransformer extends ABaseTransformer {
    /**
     * Scale value
     */
    private static final float MIN_SCALE = 0.85f;

    /**
     * Alpha value
     */
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {
        if (position >= -1 || position <= 1) {

            final float height = view.getHeight();
            // Position 0.1 gives 0.9; any |position| of 0.15 or more stays at MIN_SCALE 0.85.
            final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            final float vertMargin = height * (1 - scaleFactor) / 2;
            final float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;

            // Center vertically
            view.setPivotY(0.5f * height);
            // Left pages move right and right pages move left by the horizontal margin less half
            // the vertical one; at scale 0.85 on a 1000×500 view that is 75 - 18.75 = 56.25.
            if (position < 0f) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }// Scale the page down (between MIN_SCALE and 1)
            // Both axes get the same factor; the alpha set next maps scale 0.85 to 0.5 and 1 to 1
            // linearly, so 0.9 gives about 0.667.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }

    }
}
