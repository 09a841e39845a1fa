/*
 * Holds one image reference, either a Uri or a url string, and is Parcelable so lists of it travel
 * in bundles and intents between the grid and the preview.
 */
package com.alsalio.driver.ui;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewItem implements Parcelable {
    public Uri uri;
    public String url;

    /**
     * Each constructor sets one field and leaves the other null; readers check uri first.
     */
    public ImagePreviewItem(String url) {
        this.url = url;
    }

    public ImagePreviewItem(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, url then uri, must match the read order in the Parcel constructor.
        dest.writeString(this.url);
        dest.writeParcelable(this.uri, 0);
    }

    private ImagePreviewItem(Parcel in) {
        this.url = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ImagePreviewItem createFromParcel(Parcel source) {
            return new ImagePreviewItem(source);
        }

        @Override
        public ImagePreviewItem[] newArray(int size) {
            return new ImagePreviewItem[size];
        }
    };

    /**
     * Both builders return one item per element, in input order; an empty input gives an empty
     * list.
     */
    public static ArrayList<ImagePreviewItem> createList(List<String> list) {
        ArrayList<ImagePreviewItem> imagePreviewItems = new ArrayList<>();
        for (String s : list) {
            imagePreviewItems.add(new ImagePreviewItem(s));
        }

        return imagePreviewItems;
    }

    public static ArrayList<ImagePreviewItem> createListByUri(List<Uri> list) {
        ArrayList<ImagePreviewItem> imagePreviewItems = new ArrayList<>();
        for (Uri s : list) {
            imagePreviewItems.add(new ImagePreviewItem(s));
        }

        return imagePreviewItems;
    }
}
