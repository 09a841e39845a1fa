/*
 * Flips each page about its horizontal axis by -180 degrees per unit of position, around its
 * centre, and makes it transparent once it passes edge-on.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 翻页效果，Rotate X
 */
public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float rotation = -180f * position;
        // Past ±90 degrees, i.e. when |position| is above 0.5, alpha is 0.
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
