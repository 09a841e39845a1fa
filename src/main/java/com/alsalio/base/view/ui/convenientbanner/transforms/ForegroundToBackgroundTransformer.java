/*
 * Mirrors the background-to-foreground effect: pages on the right keep scale 1 and shift by width
 * times position, pages on the left scale from 1 + position and drift at a quarter rate, all about
 * the centre.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

public class ForegroundToBackgroundTransformer extends ABaseTransformer {

  @Override protected void onTransform(View view, float position) {
    float height = view.getHeight();
    float width = view.getWidth();
    // Position -0.75 gives 0.25; any positive position gives 1.
    float scale = position > 0 ? 1 : Math.abs(1f + position);
    float scaleFactor = min(scale, (float) 0.5);

    view.setScaleX(scaleFactor);
    view.setScaleY(scaleFactor);

    // Scale around the center
    view.setPivotX(width * 0.5f);
    view.setPivotY(height * 0.5f);
    view.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);

  }
}
