/*
 * Offers a full-width, centred dialog to take a photo or to pick images from the gallery, and
 * delivers the results as Uris to an OnCompleteListener. Choosing an option closes the dialog and
 * starts a camera intent or a Matisse picker for a result; the host activity must forward
 * onActivityResult to notifyActivityResult, which routes by request code. When built with crop
 * settings, a picked or captured image first goes to a square crop intent that writes a shared
 * crop.jpg, and the crop is saved to the caller's path before the listener is called.
 */
package com.alsalio.base.view.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.base.utils.BitmapImageUtil;
import com.alsalio.base.utils.FileUtil;
import com.alsalio.base.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * Description:  选择照片对话框
 */
public class ChoosePictureDialog extends BaseDialog {

    /**
     * Every call in this class passes the same Uri as both original and thumb.
     */
    public interface OnCompleteListener {

        public void onComplete(Uri origin, Uri thumb);

    }

    private static final String TAG = "ChoosePictureDialog";

    private OnCompleteListener mListener;

    /**
     * Set in takePhotoFromCamera and read back in onCaptureCameraResult, so the same dialog
     * instance must receive the camera result.
     */
    private File mTempFile;

    //缩略图的宽
    private int mThumbWidth = 256;
    //缩略图的高
    private int mThumbHeitht = 256;

    //裁剪图的缩略图宽度
    private int mCutPictureWidth = 500;
    //裁剪图的缩略图高度
    private int mCutPictureHeight = 500;

    //裁剪后图片的保存路径
    private String mCutPicturePath;


    //图片的最大限制量
    private int MAX_IMG_SIZE = 10;

    // 拍照和裁剪的请求码
    public static final int REQUEST_CODE_PICK_PICTURE = 4096;

    /**
     * The host must pass these codes through unchanged: 4096 comes back from the Matisse picker,
     * 4097 from the camera and 4098 from the crop intent.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 4097;

    public static final int REQUEST_CODE_CUT_PICTURE = 4098;

    /**
     * Returns this so setters can be chained after construction.
     */
    public ChoosePictureDialog setThumbHeitht(int thumbHeitht) {
        mThumbHeitht = thumbHeitht;

        return this;
    }

    public ChoosePictureDialog setThumbWidth(int thumbWidth) {
        mThumbWidth = thumbWidth;

        return this;

    }

    /**
     * Closes the dialog first, then starts the chosen action only while the activity exists and is
     * not finishing, because the next screen is launched from it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            close();

            int id = v.getId();

            if (id == R.id.btn_take_photo) {//拍照选择
                if (null != mActivity && !mActivity.isFinishing()) {
                    takePhotoFromCamera();
                }
            } else if (id == R.id.btn_pick_photo) {//图库选择
                if (null != mActivity && !mActivity.isFinishing()) {
                    choosePhotoFromAlbum();
                }
            }

        }
    };

    /**
     * True only when the cropping constructor is used; it sends both result paths through cropping
     * and limits gallery results to the first image.
     */
    private boolean mCutPicture = false;

    /**
     * Full width, centred, not full height.
     */
    public ChoosePictureDialog(Activity activity, OnCompleteListener listener) {
        super(activity, true, false, Gravity.CENTER);
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The crop size becomes the crop intent's output size in pixels, and cutPicturePath is where
     * the final image is saved; without a path the crop result yields no callback.
     */
    public ChoosePictureDialog(Activity activity, OnCompleteListener listener, int cuttingAreaWidth, int cuttingAreaHeight, String cutPicturePath) {
        this(activity, listener);
        mCutPicture = true;
        mCutPicturePath = cutPicturePath;
        mCutPictureWidth = cuttingAreaWidth;
        mCutPictureHeight = cuttingAreaHeight;
    }

    @Override
    protected void buildUI() {
        mWindow.setContentView(R.layout.choose_picture_dialog);

        TextView btnTakePicture = (TextView) mWindow.findViewById(R.id.btn_take_photo);
        TextView btnPickPicture = (TextView) mWindow.findViewById(R.id.btn_pick_photo);

        btnPickPicture.setOnClickListener(mClickListener);
        btnTakePicture.setOnClickListener(mClickListener);

    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled pick, shot or crop produces no
     * callback; unknown request codes are ignored as well.
     */
    public void notifyActivityResult(int requestCode, int resultCode, Intent photoData) {

        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == REQUEST_CODE_PICK_PICTURE) {

                List<Uri> pathList = Matisse.obtainResult(photoData);

                // A null or empty selection ends here with no callback and no message.
                if (null == pathList || pathList.size() == 0) {
                    return;
                }

                // Each selected image is handled separately, in the order Matisse returns them;
                // when cropping, only the first image is used because the crop file is shared.
                for (int i = 0; i < pathList.size(); i++) {
                    onPickImageResult(pathList.get(i));
                    if (mCutPicture) {
                        break;
                    }
                }


            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
                onCaptureCameraResult(photoData);
            } else if (requestCode == REQUEST_CODE_CUT_PICTURE) {
                onCutPictureResult(photoData);
            }

        }

    }

    /**
     * 设置选在图片的最大限制量
     *
     */
    public void setImageSelectSize(int size) {
        // Read when the gallery opens, so a new limit applies from the next gallery choice.
        this.MAX_IMG_SIZE = size;
    }


    /**
     * 从相册里面取照片
     */
    private void choosePhotoFromAlbum() {

        // Allows JPEG and PNG only, numbered selection of up to MAX_IMG_SIZE images, a
        // portrait-locked picker, thumbnails at 0.85 scale and GlideEngine for loading.
        Matisse.from(mActivity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(MAX_IMG_SIZE)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_PICK_PICTURE);

    }

    /**
     * 从相机获取照片
     */
    private void takePhotoFromCamera() {
        // 判断存储卡是否可以用，可用进行存储
        String state = Environment.getExternalStorageState();
        // Without mounted external storage no camera intent is started and a toast asks the user
        // to check the SD card instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // A fresh timestamped file is kept before launching, because onCaptureCameraResult
            // ignores the returned intent and reads this file instead.
            mTempFile = getCameraFile();

            // 打开拍照的界面
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            // 下面这句话,指定调用相机拍照后的照片存储的路径
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            // Started from the activity, so the activity's onActivityResult receives the photo.
            mActivity.startActivityForResult(intent2, REQUEST_CODE_CAPTURE_CAMERA);

        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTips("请确认已经插入SD卡");

                }
            });
        }
    }

    //从相册选择图片的回调
    private void onPickImageResult(Uri data) {

        // With cropping on, the Uri goes to the crop intent and the listener is called only after
        // the crop result.
        if (mCutPicture) {
            cutPicture(data);
        } else {
            // Without cropping the picked Uri is passed on unchanged; a null listener or Uri shows
            // a failure toast instead.
            if (null != mListener && null != data) {
                mListener.onComplete(data, data);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTips("图片获取失败");
                    }
                });
            }
        }
    }

    //相机拍照的回调
    private void onCaptureCameraResult(Intent data) {
        // If the temp file is missing or was never created, nothing is reported.
        if (null != mTempFile && mTempFile.exists()) {
            Uri mCaptureUri = Uri.fromFile(mTempFile);

            if (mCutPicture) {
                cutPicture(mCaptureUri);
            } else {
                if (null != mListener) {
                    mListener.onComplete(mCaptureUri, mCaptureUri);
                }
            }
        }

    }


    //开始裁剪指定文件
    private void cutPicture(Uri orignalFileUri) {
        // Asks for a 1:1 crop scaled to mCutPictureWidth × mCutPictureHeight (500 × 500 unless
        // set), written as JPEG to the crop file.
        Bundle myExtras = new Bundle();
        myExtras.putBoolean("crop", true);
        // Every crop writes the same crop.jpg, so a new crop overwrites the previous result.
        myExtras.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(orignalFileUri, "image/*");
        intent.putExtras(myExtras);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", mCutPictureWidth);
        intent.putExtra("outputY", mCutPictureHeight);
        intent.putExtra("scale", true);// 将剪切部分保留并且和其他比例变小
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The result returns under REQUEST_CODE_CUT_PICTURE and is handled in onCutPictureResult.
        mActivity.startActivityForResult(intent, REQUEST_CODE_CUT_PICTURE);
    }


    //裁剪完成的回调
    private void onCutPictureResult(Intent data) {

        // A null intent counts as no crop and ends without a callback, even if crop.jpg exists.
        if (null == data) {
            return;
        }

        // The crop file is rebuilt from its fixed name rather than read from the intent.
        File cutFile = getCropFile();
        String cutFilePath = cutFile.getAbsolutePath();
        // Both paths must be non-empty; mCutPicturePath is set only by the cropping constructor.
        if (!TextUtils.isEmpty(cutFilePath) && !TextUtils.isEmpty(mCutPicturePath)) {

            //将裁剪图转换成圆角矩形
            Uri savedFile = BitmapImageUtil.saveRoundImage(cutFilePath, mCutPicturePath, 20);

            // A null Uri from saveRoundImage means no callback.
            if (null != mListener && null != savedFile) {
                mListener.onComplete(savedFile, savedFile);
            }
        }


    }


    /**
     * Each capture gets a new name under the camera directory; two captures within the same second
     * get the same name.
     */
    private File getCameraFile() {
        return new File(FileUtil.getDirector("camera"), getCameraTempPath());
    }

    private File getThumbFile() {
        return new File(FileUtil.getDirector("thumb"), getCameraTempPath());
    }


    /**
     * Fixed name, so each crop replaces the previous one.
     */
    private File getCropFile() {
        return new File(FileUtil.getDirector(""), "crop.jpg");
    }


    /**
     * The name is IMG_ plus a 14-digit local timestamp, from year down to second, and .jpg.
     */
    private String getCameraTempPath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }


}
