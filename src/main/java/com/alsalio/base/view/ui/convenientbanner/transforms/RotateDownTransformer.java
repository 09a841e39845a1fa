/*
 * Tilts each page about the middle of its bottom edge in proportion to its position, and returns
 * true for isPagingEnabled.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Image rotate to bottom
 */
public class RotateDownTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;
    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // -15 × -1.25 is 18.75 degrees per unit of position, so position 1 turns the page 18.75
        // degrees clockwise and -1 turns it 18.75 degrees counter-clockwise.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);

    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
