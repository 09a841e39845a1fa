package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Squeezes the page horizontally towards its outer edge
 */
public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Pivot on the outer edge: the left edge for pages to the left, the right edge for pages
        // to the right.
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        // Width shrinks to 1 - |position|; for example, position -0.25 gives scaleX 0.75.
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
