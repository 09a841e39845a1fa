// Stand-in for the Matisse image picker (not served for the support library): starts Android's own
// image chooser (ACTION_GET_CONTENT) for the caller's request code and reads the chosen Uris back.
// Under Robolectric the test answers the started intent with a result holding the Uris (data or
// ClipData).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** The cap of the last pick started; obtainResult keeps no more Uris than this. */
    static int maxSelectable = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    /** The chosen images in order, at most as many as the pick allowed. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.size() > maxSelectable ? new ArrayList<>(uris.subList(0, Math.max(0, maxSelectable))) : uris;
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
