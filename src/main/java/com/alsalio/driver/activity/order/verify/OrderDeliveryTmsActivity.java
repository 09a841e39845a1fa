/*
 * Collects optional loading photos for one order, compresses them, uploads them one at a time,
 * then reports the order state with the uploaded URLs. The confirm button calls
 * confirmPicAndVerify, which turns the picked URIs into file paths and passes them to
 * compressImages. Its callback fills tmpList and starts upload 0. Each upload result comes back
 * through onHandlerResult with the image index as the request tag, and the next upload starts only
 * then, so uploadUrls keeps tmpList's order. After the last URL, checkUploadIsFinish sends the
 * order update tagged 4132; a failed update or upload deletes the compressed files and re-enables
 * the button.
 */
package com.alsalio.driver.activity.order.verify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.base.biz.order.OrderModule;
import com.alsalio.base.biz.oss.OSSManager;
import com.alsalio.base.http.entity.OrderInfo;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.view.activity.BaseActivity;
import com.alsalio.base.view.ui.dialog.SimpleAlertDialog;
import com.alsalio.driver.R;
import com.alsalio.driver.ui.ImageGridFragment;
import com.ralretia.common.bridge.pool.AsynEventException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryTmsActivity extends BaseActivity {

	ImageGridFragment mImageGridFragment;

	private ArrayList<Uri> mImages;

	/**
	 * Paths returned by compression, indexed the same as the upload request tags; emptied whenever
	 * its files are deleted.
	 */
	private List<String> tmpList = new ArrayList<String>();
	/**
	 * Remote URLs in upload order, sent with the state update.
	 */
	private List<String> uploadUrls = new ArrayList<String>();
	/**
	 * Stays null when the launching intent has no order extra.
	 */
	private String mOrderId;
	private int addressId;

	private Button confirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("装货");
		setContentView(R.layout.layout_ctms_batch_upload_img);
		Intent intent = getIntent();
		OrderInfo order = (OrderInfo) intent.getSerializableExtra("order");
		if (order != null) {
			mOrderId = order.getOrderid();
		}
		// Defaults to 0 when the intent has no addressId extra.
		addressId = intent.getIntExtra("addressId", 0);
		initView();
	}

	private void initView() {

		confirmBtn = (Button) findViewById(R.id.order_verify_confirm_button);
		confirmBtn.setText("装货确认");
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmPicAndVerify();
			}
		});

		TextView tipsTextView = (TextView) findViewById(R.id.tips);
		tipsTextView.setText("请添加装货照片（非必须，单次不超过12张）");

		mImageGridFragment = ImageGridFragment.newInstance(12, null);
		getTransaction().replace(R.id.frame_layout, mImageGridFragment).commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHandlerResult(int what, Object message) {
		// Tag 4132 is the order-state update and tags 0 to 19 are upload indices. Example with
		// three photos: tag 0 starts index 1 and shows 2/3, tag 1 starts index 2 and shows 3/3,
		// and tag 2 equals size minus 1, so the order update is sent.
		switch (what) {
		case 4132:
			onConfirmBack(true);
			deleteLocalFile(tmpList);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			// A result that is not a string adds no URL and starts no further upload.
			if (!(message instanceof String)) {
				return;
			}
			Log.d("What", "what:" + what);
			uploadUrls.add((String) message);
			if (what == tmpList.size() - 1) {
				checkUploadIsFinish();
			} else {
				dismissProgressDialog();
				int nextIndex = what + 1;
				showProgressDialog("正在上传照片（" + (nextIndex + 1) + "/" + tmpList.size() + "）");
				OSSManager.getInstance().asyncUploadImage((String) tmpList.get(nextIndex), this, nextIndex);
			}
			break;
		}
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		// The dialog and message are touched only while the screen is still running.
		if (isRunning()) {
			dismissProgressDialogOnUIThread();
			showMsgOnUIThread(message);
		}
		switch (what) {
		case 4132:
			// Deleting and clearing tmpList makes the next attempt compress again from the picked
			// images, and the button is restored so the user can retry.
			deleteLocalFile(tmpList);
			confirmBtn.setText("装货确认");
			confirmBtn.setEnabled(true);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			deleteLocalFile(tmpList);
			confirmBtn.setText("装货确认");
			confirmBtn.setEnabled(true);
			// The tag is a zero-based index, so tag 0 is reported as photo 1.
			showTips("第" + (what + 1) + "张照片上传异常，请重试或替换此照片");
			break;
		default:
			break;
		}
	}

	public void confirmPicAndVerify() {
		mImages = mImageGridFragment.getImageUris();
		// With no photos, compression and upload are skipped and the state update is sent at once;
		// clearing uploadUrls makes checkUploadIsFinish pass null.
		if (mImages.isEmpty()) {
			uploadUrls.clear();
			checkUploadIsFinish();
		} else {
			List<String> osPaths = new ArrayList<String>();
			for (Uri uri : mImages) {
				String osPath = BitmapImageUtil.getAbsoluteImagePath(this, uri);
				// URIs that resolve to no path are dropped, so fewer files than were picked may be
				// compressed.
				if (!TextUtils.isEmpty(osPath)) {
					osPaths.add(osPath);
				}
			}
			compressImages(osPaths);
		}
	}

	private void compressImages(List<String> images) {
		showProgressDialog("正在压缩照片");
		confirmBtn.setText("请稍候");
		// The button stays disabled until a callback restores it, which keeps a second run from
		// overlapping this one.
		confirmBtn.setEnabled(false);
		BitmapImageUtil.compressImages(images, new BitmapImageUtil.OnCompressCompleteListener() {

			@Override
			public void onComplete(List<String> result) {
				if (isRunning()) {
					dismissProgressDialogOnUIThread();
					// Posted to the UI thread so the list and button changes run there, whatever
					// thread delivers the callback.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (uploadUrls != null) {
								uploadUrls.clear();
							}
							tmpList.clear();
							tmpList.addAll(result);
							// An empty result leaves nothing to upload, so it is handled like a
							// compression failure.
							if (tmpList.isEmpty()) {
								showMsgOnUIThread("照片压缩失败");
								confirmBtn.setText("装货确认");
								confirmBtn.setEnabled(true);
								return;
							}
							int totalSize = tmpList.size();
							showProgressDialog("正在上传照片（1/" + totalSize + "）");
							OSSManager.getInstance().asyncUploadImage((String) tmpList.get(0), OrderDeliveryTmsActivity.this, 0);
						}
					});

				}
			}

			@Override
			public void onFail() {
				if (isRunning()) {
					dismissProgressDialog();
					showMsgOnUIThread("照片压缩失败");
					confirmBtn.setText("装货确认");
					confirmBtn.setEnabled(true);
				}
			}
		});
	}

	private void deleteLocalFile(List<String> pathList) {
		if (pathList != null) {
			for (String i : pathList) {
				deleteOneFile(i);
			}
			// Clearing after deletion keeps the list from naming files that no longer exist.
			pathList.clear();
		}
	}

	private void deleteOneFile(String mFilePath) {
		new File(mFilePath).delete();
	}

	private void checkUploadIsFinish() {
		showProgressDialogOnUIThread("请稍候");
		// An empty list is sent as null.
		if (uploadUrls.size() != 0) {
			OrderModule.updateOrderState(mOrderId, 3, addressId, uploadUrls, this, 4132);
		} else {
			OrderModule.updateOrderState(mOrderId, 3, addressId, null, this, 4132);
		}

	}

	public void onConfirmBack(boolean isOk) {
		dismissProgressDialog();
		if (isOk) {
			showTipsNormal("装货成功");
			Intent intent = getIntent();
			// The launching intent is reused as the result data, with verifyType 2 added.
			intent.putExtra("verifyType", 2);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// With photos selected, back goes through a confirm dialog whose confirm button finishes
		// the screen; otherwise normal back handling applies.
		if (mImageGridFragment.getImageUris().size() > 0) {
			SimpleAlertDialog exitDialog = new SimpleAlertDialog(this, true);
			exitDialog.setTitle("退出此页面？");
			exitDialog.setContentVisibility(View.GONE);
			exitDialog.setConfirmButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			super.onBackPressed();
		}
	}
}
