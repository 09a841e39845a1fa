/*
 * Contract a view fulfils for the presenter base: setup, state, teardown.
 */
package com.alsalio.base.view.mvpbase;

public interface BaseView {
   void initializeMvp(Class<BasePresenter> c,BaseView view);

   boolean isRunning();

   BasePresenter getPresenter();

   void onViewDestroy();
}
