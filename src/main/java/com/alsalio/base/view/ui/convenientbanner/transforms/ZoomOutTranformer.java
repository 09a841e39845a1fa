/*
 * Enlarges each page about its centre by 1 + |position|, fades it in proportion to that growth,
 * and shifts a page sitting at exactly -1 one width to the left.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

public class ZoomOutTranformer extends ABaseTransformer {
    /**
     * 这个函数在自定义的PageTransformer中被调用，view就是要转换的View,
     * position指view部分出现在屏幕中的位置.
     * -1表示此view在左边不可见区域，1表view则在右边不可见区域，0表示View正好填充整个屏幕
     *
     * @param view     the page view to manipulate
     * @param position value from [-1,1]
     */
    @Override
    protected void onTransform(View view, float position) {
        // Position ±0.5 gives scale 1.5 and alpha 0.5; ±1 gives scale 2 and alpha 0.
        float scale = 1f + Math.abs(position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
        // Only the exact value -1 matches; positions near it keep their current translation.
        if (position == -1f) {
            view.setTranslationX(view.getWidth() * -1);
        }
    }
}
