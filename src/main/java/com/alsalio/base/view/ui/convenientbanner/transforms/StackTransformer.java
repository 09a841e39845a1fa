/*
 * Leaves left-side pages in place and pins right-side pages with an offset of -width × position,
 * so the outgoing page slides over them.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 往左滑动一页的效果，直接向这边拉图片
 */
public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
