/*
 * Runnable task that asks the version module for update info and, when ContextUtil.checkVersion
 * accepts the offered version and a download URL is present, posts a message with its details to
 * the application's base handler. The constructor registers the task with UmbraManager and keeps
 * the returned key, which getUmbraKey hands back; the task itself is the listener for its own
 * request. Loading and error callbacks are empty, so failures are dropped silently.
 */
package com.alsalio.base.http.task;

import android.os.Bundle;
import android.os.Message;

import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.http.entity.VersionInfo;
import com.alsalio.base.utils.ContextUtil;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;
import com.ralretia.common.util.ValidateUtil;

/**
 * 检测版本更新
 */
public class CheckVersionTask extends HandelTask<AbsApplication> implements
        IUmbraListener<Object> {

	private String type;
	private String mUmbraKey;
	
	
	public CheckVersionTask(AbsApplication paramT, String type) {
		super(paramT);
		mUmbraKey=UmbraManager.register(this);
		this.type=type;
	}
	
	@Override
	public void run() {
		BizLayer.getInstance().getVersionModule().checkVersion(348, this);
	}

	@Override
	public String getUmbraKey() {
		return mUmbraKey;
	}

	@Override
	public void beforeHandlerMessage(int msgType) {

	}

	@Override
	public void onHandlerResult(int msgType, Object response) {
		VersionInfo info=(VersionInfo) response;
		if(info==null)
			return;
		String url=info.url;
		String datailInfo=info.content;
		int isForceUpdate=info.isForceUpdate;
		String newVersion=info.version;
		
		// Stops unless ContextUtil.checkVersion accepts the installed version name against the
		// offered one.
		if(!ContextUtil.checkVersion(AbsApplication.app.getVersionName(), newVersion)){
			return;
		}
		
		if(!ValidateUtil.validateEmpty(url)){
			Message msg=new Message();
			msg.what=4097;
			msg.setData(new Bundle());
			// The URL is trimmed; the version goes through string concatenation, so a null version
			// becomes the text "null".
			msg.getData().putString("url", url.trim());
			msg.getData().putString("version", newVersion+"");
			msg.getData().putInt("isForceUpdate", isForceUpdate);
			// Content is added only when non-empty and not the literal "null", so receivers must
			// treat it as optional.
			if(!ValidateUtil.validateEmpty(datailInfo) && !"null".equals(datailInfo))
				msg.getData().putString("content", datailInfo);
			mContext.getBaseHandler().sendMessage(msg);
		}
	}

	@Override
	public void onError(int msgType, String response, AsynEventException error) {
		
		
	}

	@Override
	public void onLoading(int msgType) {
		
		
	}

}
