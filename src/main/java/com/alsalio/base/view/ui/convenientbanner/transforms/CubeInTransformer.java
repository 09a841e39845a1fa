/*
 * Rotates each page about its vertical axis by -90 degrees per unit of position, hinged at its top
 * and at the edge nearest the centre page, and returns true for isPagingEnabled.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Image will move showing like a cube in
 */
public class CubeInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        // rotation
        float rotation = -90f * position;
        // Position 0.5 hinges on the left edge and turns -45 degrees; -0.5 hinges on the right
        // edge and turns 45.
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(rotation);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
