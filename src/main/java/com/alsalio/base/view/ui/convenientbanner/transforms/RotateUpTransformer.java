/*
 * Tilts each page about the middle of its top edge by -15 degrees per unit of position, clears its
 * horizontal offset, and returns true for isPagingEnabled.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Image rotate to top
 */
public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;


    @Override
    protected void onTransform(View view, float position) {
        // Position 1 gives -15 degrees (counter-clockwise) and -1 gives 15.
        final float rotation = ROT_MOD * position;

        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0.0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
