/*
 * Picks one of two layouts for the same screen after the view is created: showFreightView for a
 * freight client, otherwise showDriverView.
 */
package com.alsalio.base.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.alsalio.base.biz.BizLayer;

public abstract class BaseLoginFragment extends BaseFragment{
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (BizLayer.getInstance().getUserModule().isFreightClient()){
			showFreightView(view);
		}else{
			showDriverView(view);
		}
	}
	
	protected abstract void showFreightView(View view);
	
	protected abstract void showDriverView(View view);
	
	public abstract void showConvertView();

}
