// Stand-in for the AMap map SDK (not served for a JVM): a marker image, a bitmap or a drawable
// resource.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Shows this image in the marker's view. */
    public void applyTo(ImageView view) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(resourceId);
        }
    }
}
