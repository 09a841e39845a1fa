/*
 * Uploads files to an OSS bucket through the Alibaba OSS Android SDK and has the app's server sign
 * each request. getInstance keeps one shared manager, and init registers that manager as its own
 * listener and reads the bucket and host from string resources. On its first run, init also builds
 * the client, whose signer blocks the SDK worker thread until the server replies. The reply
 * arrives in onHandlerResult or onError, which store the signature in the static result field and
 * clear isCheck so the blocked signer can return. asyncUploadImage reports the uploaded image's
 * URL to a caller's listener, while syncUploadLog only logs the outcome of a log upload.
 */
package com.alsalio.base.biz.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alsalio.android.user.R;
import com.alsalio.base.biz.BizLayer;
import com.alsalio.base.utils.SharedPreferenceUtil;
import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.bridge.DefaultAsynModel;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OSSManager implements IUmbraListener {

	/**
	 * Signs each SDK request by asking the server; created once in init.
	 */
	private OSSCustomSignerCredentialProvider credentialProvider;
	OSS oss;
	private boolean hasInit = false;

	/**
	 * Default values, replaced from string resources every time init runs.
	 */
	static String ossBucket = "alog01";
	static String ossDefaultHost = "oss-cn-hangzhou.aliyuncs.com";
	/**
	 * Last signature the server returned, shared through the static field; null before the first
	 * reply and after any error.
	 */
	private static String result;
	private static OSSManager singleton;

	private String mUmbraKey;

	private static String TAG = "OSSManager";

	/**
	 * Shared formatter for image object names, giving 14 digits per second.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Written by the signing thread and by the listener callbacks on another thread; volatile so
	 * the polling loop sees the change.
	 */
	private volatile boolean isCheck = false;

	private String uid = "";

	/**
	 * The instance is created without checking singleton again inside the lock. The else branch
	 * means that while no signature has been received, or the last request failed, every call runs
	 * init again and gets a new listener key.
	 */
	public static OSSManager getInstance() {
		if (singleton == null) {
			synchronized (OSSManager.class) {
				singleton = new OSSManager();
				singleton.init(AbsApplication.app);
			}
		} else if (result == null) {
			singleton.init(AbsApplication.app);
		}
		return singleton;
	}

	/**
	 * hasInit limits client creation to the first call, while the listener registration and
	 * resource reads repeat on every call.
	 */
	public OSSManager init(Context context) {
		mUmbraKey = UmbraManager.register(this);
		ossBucket = context.getString(R.string.oss_bucket);
		ossDefaultHost = context.getString(R.string.oss_default_host);
		if (!hasInit) {
			credentialProvider = new OSSCustomSignerCredentialProvider() {

				@Override
				public synchronized String signContent(String content) {
					// 向服务器请求签名，并等待回调返回结果
					isCheck = true;
					// Passes this manager as the listener, so the server's answer lands in
					// onHandlerResult or onError below.
					BizLayer.getInstance().getUserModule().getAccessTockenFromServer(content, 183, OSSManager.this);

					// Polls once a second and has no limit of its own, so the SDK thread waits
					// until one of the callbacks clears isCheck.
					while (isCheck) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// Restores the interrupt flag and returns a null signature for this
							// request.
							Thread.currentThread().interrupt();
							return null;
						}
					}

					// Null here when onError ran.
					return result;
				}
			};
			ClientConfiguration conf = new ClientConfiguration();
			conf.setConnectionTimeout(30000); // 连接超时
			conf.setSocketTimeout(30000); // socket超时
			conf.setMaxConcurrentRequest(30); // 最大并发请求数
			conf.setMaxErrorRetry(2); // 失败后最大重试次数
			oss = new OSSClient(context, ossDefaultHost, credentialProvider,
					conf);
			hasInit = true;

			// Read only on the first init, together with the client.
			uid = SharedPreferenceUtil.getString("uid");
		}
		return this;
	}

	/*
	 * 上传图片
	 */
	public void asyncUploadImage(String filePath, IUmbraListener listener, final int requestCode) {

		// A null or empty path returns without notifying the listener.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		String time = format.format(new Date());
		// Math.random()*900 lies in [0, 900), so ran lies in 100..999. Two images named in the
		// same second share a name with a chance of 1 in 900.
		int ran = (int) (Math.random() * 900) + 100;
		final StringBuilder objectName = new StringBuilder().append(time).append(ran).append(".jpg");

		new DefaultAsynModel<Void, Object>(listener) {

			@Override
			public Object onExecute(int what, Void para) throws Throwable {
				// Runs on the worker thread of DefaultAsynModel; putObject blocks until the upload
				// ends and calls the signer on the way.
				PutObjectRequest put = new PutObjectRequest(ossBucket, objectName.toString(),
						filePath);
				oss.putObject(put);

				StringBuilder path = new StringBuilder("http://")
						.append(ossBucket).append(".").append(ossDefaultHost)
						.append("/").append(objectName);
				return path.toString();
			}
		}.submit(requestCode);
	}

	/*
	 * 上传日志
	 */
	public void syncUploadLog(String logPath) {
		Date currentTime = new Date();

		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat syncTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		File logFile = new File(logPath);

		String userId = SharedPreferenceUtil.getString("userId");

		StringBuilder logSyncName = new StringBuilder().append("applog/")
				.append(day.format(currentTime)).append("/").append(userId).append("_") .append(syncTime.format(currentTime)).append("_").append(logFile.getName());

		PutObjectRequest put = new PutObjectRequest(ossBucket, logSyncName.toString(),
				logPath);

		OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");

				Log.d("ETag", result.getETag());
				Log.d("RequestId", result.getRequestId());
			}

			@Override
			public void onFailure(PutObjectRequest request,
								  ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
			}
		};
		// Returns at once; the upload finishes later on an SDK thread, and only the callback above
		// sees the result.
		oss.asyncPutObject(put, callback);
	}

	@Override
	public String getUmbraKey() {
		return mUmbraKey;
	}

	@Override
	public void beforeHandlerMessage(int requestCode) {

	}

	@Override
	public void onError(int reqCode, String msg, AsynEventException error) {
		// Clearing result makes the waiting signer return null for this request.
		result = null;
		isCheck = false;
	}

	@Override
	public void onHandlerResult(int requestCode, Object object) {
		if (object != null) {
			// A null reply leaves the previous result in place, so the signer then returns the
			// earlier signature.
			result = (String) object;
		}
		isCheck = false;
	}

	@Override
	public void onLoading(int requestCode) {

	}
}
