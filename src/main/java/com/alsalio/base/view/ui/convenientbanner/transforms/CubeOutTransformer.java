/*
 * Turns each page about its vertical axis by 90 degrees per unit of position, hinged at its
 * vertical middle and at its inner edge, and returns true for isPagingEnabled.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Image will move showing like a cube out
 */
public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = 90f * position;
        // Position -0.5 pivots on the right edge and turns -45 degrees; 0.5 pivots on the left
        // edge and turns 45.
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
