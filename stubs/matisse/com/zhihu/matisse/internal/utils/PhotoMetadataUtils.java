// Stand-in for the Matisse image picker (not served for the support library): reads an image's
// size without decoding its pixels.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoMetadataUtils {

    /** The image's width and height in pixels; the screen's size when the image can't be read. */
    public static Point getBitmapSize(Uri uri, Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        Point fallback = new Point(screen.widthPixels, screen.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return fallback;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return fallback;
        }
        return new Point(options.outWidth, options.outHeight);
    }
}
