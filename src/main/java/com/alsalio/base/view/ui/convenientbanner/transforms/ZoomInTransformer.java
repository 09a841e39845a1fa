/*
 * Scales each page about its centre by 1 - |position| and derives its alpha from that scale,
 * hiding pages beyond ±1.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 放大变大
 **/
public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Position -0.5 and position 0.5 both give scale 0.5.
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Inside [-1, 1] alpha works out to 2 - scale; outside that range it is 0.
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
