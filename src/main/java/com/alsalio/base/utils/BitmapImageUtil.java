/*
 * Loads, resizes, crops, greys and re-encodes images from content or file URIs, file paths and
 * resources. Two decoding paths first read only the image bounds, then pick an inSampleSize from
 * them and decode the smaller bitmap. Encoded results go to a caller-given file or a timestamped
 * file in the "tmp" directory. compressImages runs compressImage over a list on an AsyncTask and
 * reports back through OnCompressCompleteListener. Most methods recycle the bitmaps they decode
 * themselves once those are written, but leave caller-supplied bitmaps alone.
 */
package com.alsalio.base.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.base.view.AbsApplication;
import com.ralretia.common.util.IOUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class uses to build Images from Uri, bitmap, resource and so on. and
 * compress or process bitmap images to specify style.
 * 
 */

public class BitmapImageUtil {

	/**
	 * Used only when convertToBlackWhite logs a caught exception.
	 */
	private static final String TAG = BitmapImageUtil.class.getSimpleName();

	/** thumb bitmap size */
	public static final int BITMAP_THUMB_SIZE = 256;
	/** max bitmap size */
	public static final int BITMAP_MAX_SIZE = 800;
	/** if bitmap bytes > BITMAP_LENGTH_THRESHOLD ,need to compress this bitmap */
	public static final long BITMAP_LENGTH_THRESHOLD = 512 * 1024;

	/** uri scheme more content */
	public static final String CONTENT = "content";
	/** uri scheme more file */
	public static final String FILE = "file";

	public static BitmapFactory.Options getThumbOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = BITMAP_THUMB_SIZE;
		options.outWidth = BITMAP_THUMB_SIZE;
		options.inSampleSize = 4;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	/**
	 * Returns null for a null or scheme-less URI and for any scheme other than content or file.
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {

		if (uri == null) {
			return null;
		}
		String ret = null;
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return null;
		}
		switch (scheme) {
		case CONTENT:
			String[] proj = { MediaStore.Images.Media.DATA };
			// For content URIs, only the MediaStore DATA column of the first row is read; a null
			// cursor returns null straight away.
			Cursor cursor = context.getContentResolver().query(uri, proj, null,
					null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToNext()) {
						ret = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					}
				} finally {
					cursor.close();
				}
			} else {
				return null;
			}
			break;
		case FILE:
			ret = uri.getPath();
			break;

		default:
			break;
		}

		return ret;
	}

	/**
	 * Returns null if the source path can't be resolved, the image can't be decoded, or writing
	 * fails; otherwise returns a file URI for boxpath.
	 */
	public static Uri createThumbUri(Uri originUri, File boxpath,
			int thumbWidth, int thumbHeight) {

		String originalPath = getAbsoluteImagePath(AbsApplication.app,
				originUri);
		if (TextUtils.isEmpty(originalPath)) {
			return null;
		}
		Uri destinationUri = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// Bounds-only pass: it fills outWidth/outHeight so the sample size can be chosen before
		// any pixels are allocated.
		BitmapFactory.decodeFile(originalPath, options);

		options.inSampleSize = calculateThumbInSampleSize(options, thumbWidth,
				thumbHeight);
		options.inJustDecodeBounds = false;

		Bitmap tempBitmap = BitmapFactory.decodeFile(originalPath, options);

		if (null != tempBitmap) {
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(boxpath);
				final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

				// Written as JPEG at quality 80 whatever the source format was.
				tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferedOutputStream);

				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				tempBitmap.recycle();
				destinationUri = Uri.fromFile(boxpath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtil.closeStream(fileOutputStream);
				if (!tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
			}
		}

		return destinationUri;

	}

	/**
	 * Returns the same instance when the size already matches; otherwise returns a new scaled
	 * bitmap and does not recycle the original. For example, 200x100 to 100x100 gives scales 0.5
	 * and 1.0.
	 */
	public static Bitmap createBitmapWithWH(Bitmap originBitmap, int scaleWidth,
			int scaleHeight) {
		int width = originBitmap.getWidth();
		int height = originBitmap.getHeight();

		if (width == scaleWidth && height == scaleHeight) {
			return originBitmap;
		}

		Matrix matrix = new Matrix();
		matrix.reset();
		float widthScale = scaleWidth / (float) width;
		float heightScale = scaleHeight / (float) height;
		matrix.setScale(widthScale, heightScale);
		originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, width, height,
				matrix, false);

		return originBitmap;
	}

	/**
	 * Doubles the sample size while half of each dimension, divided by it, is still above the
	 * target. For example, 4000x3000 with a 256x256 target goes 1, 2, 4, 8 and stops at 8 (1500/8
	 * = 187), so the decode is 500x375.
	 */
	private static int calculateThumbInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Half of the raw height and width
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;

			// Choose the largest power of two as inSampleSize value that
			// keeps both dimensions larger than the requested height and
			// width.
			while (heightRatio / inSampleSize > reqHeight
					&& widthRatio / inSampleSize > reqWidth) {
				inSampleSize <<= 1;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes the whole file at full size. Allocation of the output is tried twice, and null is
	 * returned if both attempts run out of memory.
	 */
	public static Uri saveRoundImage(String originPath, String destPath,
			float roundPx) {
		Bitmap bitmap = BitmapFactory.decodeFile(originPath);
		if (bitmap == null) {
			return null;
		}

		Bitmap output = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		for (int i = 0; i < 2; i++) {
			try {
				output = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				break;
			} catch (OutOfMemoryError e) {
				output = null;
			}

		}

		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0x0, 0x0, 0x0, 0x0);
		int color = 0xff000000;
		paint.setColor(color);
		// The opaque rounded rectangle acts as a mask. With SRC_IN, the source bitmap is then kept
		// only where the mask is, so the corners stay transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		bitmap.recycle();
		BufferedOutputStream outputStream = null;
		try {
			File file = new File(destPath);
			outputStream = new BufferedOutputStream(
					new FileOutputStream(file, false));
			// PNG is used so the transparent corners survive encoding.
			output.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

			outputStream.flush();
			outputStream.close();
			return Uri.fromFile(file);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtil.closeStream(outputStream);
			output.recycle();
		}

	}

	/**
	 * Returns srcPath unchanged if decoding fails or any step throws. For example, a path without
	 * a dot makes substring(-1) throw, and that exception is caught.
	 */
	public static String compressImage(String srcPath) {
		Bitmap bitmap = decodeSampledBitmapFromFile(srcPath, BITMAP_MAX_SIZE,
				BITMAP_MAX_SIZE);
		String destinationPath = srcPath;
		if (bitmap != null) {
			FileOutputStream outStream = null;
			try {
				String fmt = srcPath.substring(srcPath.lastIndexOf("."));
				File box = new File(FileUtil.getDirector("tmp"), getTempPath(fmt));

				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// A source extension containing "png" is re-encoded as PNG; every other extension
				// is re-encoded as JPEG.
				if (fmt.indexOf("png") != -1) {
					format = Bitmap.CompressFormat.PNG;
				}
				int quality = 100;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(format, quality, stream);
				// Quality steps down 100, 80, 60, 40. When it reaches 20, one last encode is done
				// at 20 and the loop ends, so at most five encodes happen.
				while (stream.toByteArray().length > BITMAP_LENGTH_THRESHOLD) {
					stream.reset();
					quality -= 20;
					if (quality <= 20) {
						bitmap.compress(format, 20, stream);
						break;
					}
					bitmap.compress(format, quality, stream);
				}

				outStream = new FileOutputStream(box);
				outStream.write(stream.toByteArray());
				outStream.flush();
				outStream.close();
				destinationPath = box.getAbsolutePath();
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IOUtil.closeStream(outStream);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		return destinationPath;
	}

	/**
	 * compress more images not use main thread
	 * 
	 * @param inputs
	 * @param l
	 */
	public static void compressImages(List<String> inputs,
			OnCompressCompleteListener l) {
		CompressImagesTask task = new CompressImagesTask(inputs, l);
		task.execute();
	}

	/**
	 * The output list keeps the input order, and a null input path gives a null entry at the same
	 * position.
	 */
	public static class CompressImagesTask extends
			AsyncTask<Void, Void, List<String>> {

		private List<String> mInputs;
		private OnCompressCompleteListener mListener;

		public CompressImagesTask(List<String> inputs,
				OnCompressCompleteListener l) {
			mInputs = inputs;
			mListener = l;
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> tagertPaths = new ArrayList<String>();
			for (String path : mInputs) {
				String target = null;
				if (path != null) {
					target = compressImage(path);
					if (target == null) {
						cancel(true);
						return null;
					}
				}
				tagertPaths.add(target);
			}
			return tagertPaths;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			if (mListener != null) {
				if (result != null) {
					mListener.onComplete(result);
				} else {
					mListener.onFail();
				}
			}
		}

	}

	/**
	 * Decode and sample down a bitmap from a file to the requested width and
	 * height.
	 * 
	 * @param srcPath
	 *            srcPath
	 * @param reqWidth
	 *            required width to scale.
	 * @param reqHeight
	 *            required height to scale
	 * @return decoded Bitmap from the file
	 */
	public synchronized static Bitmap decodeSampledBitmapFromFile(String srcPath,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/**
	 * Unlike the thumbnail variant, this one steps up by one until the width fits and then keeps
	 * stepping until the height fits. For example, 4000x3000 with 800x800 stops at 5 (4000/5 =
	 * 800), and 3000/5 = 600 already fits.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height;
		final int width;

		height = options.outHeight;
		width = options.outWidth;

		int inSampleSize = 1;

		// Increase the sample size until width and height fit the requested size
		while (width / inSampleSize > reqWidth) {
			inSampleSize = inSampleSize + 1;
		}

		while (height / inSampleSize > reqHeight) {
			inSampleSize = inSampleSize + 1;
		}
		return inSampleSize;
	}

	/**
	 * The name is "IMG_", then a timestamp down to milliseconds, then fmt, which already includes
	 * the leading dot.
	 */
	private static String getTempPath(String fmt) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return "IMG_" + format.format(date) + fmt;
	}

	public interface OnCompressCompleteListener {
		void onComplete(List<String> result);

		void onFail();
	}

	/**
	 * convert bitmap to black and white
	 * 
	 * @param originBitmap
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static Bitmap convertToBlackWhite(Bitmap originBitmap) {
		// On any exception it logs and returns null. The caller's bitmap is never recycled here.
		Bitmap resultBitmap;
		try {
			int width = originBitmap.getWidth();
			int height = originBitmap.getHeight();

			int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

			originBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			int alpha = 0xFF << 24;
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					int grey = pixels[width * i + j];

					// Alpha is dropped. Each output pixel is made opaque and gets a weighted grey
					// value in all three channels. For example, pure red 255 gives (int) 76.5 =
					// 76.
					int red = ((grey & 0x00FF0000) >> 16);
					int green = ((grey & 0x0000FF00) >> 8);
					int blue = (grey & 0x000000FF);

					grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
					grey = alpha | (grey << 16) | (grey << 8) | grey;
					pixels[width * i + j] = grey;
				}
			}
			Bitmap newBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// Center-crops the grey image to 100x100 and recycles the full-size intermediate
			// bitmap.
			resultBitmap = ThumbnailUtils.extractThumbnail(newBitmap, 100, 100,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			LogManager.getInstance().printError(TAG, e.getMessage());
			resultBitmap = null;
		}
		return resultBitmap;
	}

	/**
	 * sets big image to background View,in order to view can`t show too large
	 * image.
	 * 
	 * @param view
	 *            the view to show image
	 * @param resources
	 *            system resources
	 * @param id
	 *            big image resource id
	 * @param inSampleSize
	 */
	public static void setBigImageToView(View view, Resources resources,
			int id, int inSampleSize) {
		// Decodes at RGB_565 with the caller's sample size, using a 100 KiB temporary buffer.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[100 * 1024];
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		options.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeResource(resources, id, options);
		view.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
	}

	public static void init(Context context) {

	}
}
