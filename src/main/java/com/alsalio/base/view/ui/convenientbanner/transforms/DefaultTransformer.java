/*
 * Leaves every page untouched in onTransform and returns true for isPagingEnabled.
 */
package com.alsalio.base.view.ui.convenientbanner.transforms;

import android.view.View;

public class DefaultTransformer extends ABaseTransformer {


  @Override
  public boolean isPagingEnabled() {
    return true;
  }

  @Override protected void onTransform(View view, float position) {

  }
}
