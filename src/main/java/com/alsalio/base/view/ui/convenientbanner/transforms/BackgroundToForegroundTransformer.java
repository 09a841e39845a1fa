/*
 * Scales a page about its centre and slides it: pages left of the centre shift by width times
 * position, pages right of it shift back by a quarter of that.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

public class BackgroundToForegroundTransformer extends ABaseTransformer {


    @Override
    protected void onTransform(View view, float position) {
        float height = view.getHeight();
        float width = view.getWidth();
        // Left-side pages start from scale 1; right-side pages use 1 - position, e.g. 0.25 at
        // position 0.75.
        float scale = position < 0 ? 1 : Math.abs(1f - position);
        float scaleFactor = min(scale, (float) 0.5);

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        // Scale around the center
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        view.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
    }
}
