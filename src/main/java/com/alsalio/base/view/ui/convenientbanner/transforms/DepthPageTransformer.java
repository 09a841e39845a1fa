/*
 * Keeps pages at or left of the centre at full size with no offset, while a page on the right
 * fades out, shrinks toward 0.75 and is offset against its position.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

/**
 * Depth page transformer
 */
public class DepthPageTransformer extends ABaseTransformer {
  private static final float MIN_SCALE = 0.75f;

  @Override protected void onTransform(View view, float position) {
    if (position <= 0) {
      //此页向<-拖动或者稳定状态
      view.setTranslationX(0);
      view.setScaleX(1f);
      view.setScaleY(1f);
    } else if (position <= 1){
      //此页向->滑动
      final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
      view.setAlpha(1 - position);

      view.setPivotY(view.getHeight() * 0.5f);
      // An offset of -width × position counters the page's own horizontal position, so it stays
      // behind the centre page.
      view.setTranslationX(view.getWidth() * -position);

      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);

    }


  }


  @Override protected boolean isPagingEnabled() {
    return true;
  }
}
