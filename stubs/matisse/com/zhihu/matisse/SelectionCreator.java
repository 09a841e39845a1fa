// Stand-in for the Matisse image picker (not served for the support library): the pick's settings.
// Android's chooser shows its own screen, so only the image types and the cap take effect; the
// look-and-feel settings are accepted and have nothing to change.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> types;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        this.types = types;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Starts the chooser: type image/* narrowed to the chosen types, several at once when the cap allows. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType type : types) {
            mimeTypes[i++] = type.mimeType;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = maxSelectable;
        matisse.start(intent, requestCode);
    }
}
