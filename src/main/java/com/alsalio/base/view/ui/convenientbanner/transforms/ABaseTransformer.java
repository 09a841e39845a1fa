package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: every page is first reset to its plain state, then the subclass
 * applies its effect in onTransform. While paging is disabled the page's paging offset is taken
 * back, so the page stays in place and the effect alone moves it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param page     the page view
     * @param position -1 (one page to the left) .. 0 (shown) .. 1 (one page to the right)
     */
    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * @return val, but not less than min
     */
    protected static float min(float val, float min) {
        return val < min ? min : val;
    }
}
