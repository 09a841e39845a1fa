/*
 * Shows one ImagePreviewItem as a zoomable, fit-to-screen image on a page of the preview pager.
 * The item comes from the arguments set by newInstance. Single taps go to the host's tapListener,
 * so the host must be BasePreviewActivity. Glide loads the image with a 300 ms cross-fade.
 */
package com.alsalio.driver.ui;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.alsalio.driver.R;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PreviewItemFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";

    private ImageViewTouch image;
    private Object item;

    public static PreviewItemFragment newInstance(ImagePreviewItem param1) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing item leaves the page empty and image unset, which resetView tolerates.
        item = getArguments().getParcelable(ARGS_ITEM);
        if (item == null) {
            return;
        }

        image = view.findViewById(R.id.image_view);
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        image.setSingleTapListener(((BasePreviewActivity) getActivity()).tapListener);
        refreshImage(item);
    }

    public void refreshImage(Object item) {
        // Skipped when detached, since Glide and the size lookup need an activity.
        if (getActivity() == null) {
            return;
        }

        // A uri is decoded at its measured bitmap size, so local images keep full resolution for
        // zooming; a url is loaded at Glide's default size for the view.
        ImagePreviewItem item1 = (ImagePreviewItem) item;
        if (item1.uri != null) {
            Uri uri = item1.uri;
            Point size = PhotoMetadataUtils.getBitmapSize(uri, getActivity());
            Glide.with(getContext()).load(uri)
                    .apply(new RequestOptions().priority(Priority.HIGH).override(size.x, size.y).centerInside()).
                    transition(new DrawableTransitionOptions().crossFade(300)).into(image);
        } else {
            String url = item1.url;
            Glide.with(getContext()).load(url)
                    .apply(new RequestOptions().priority(Priority.HIGH).centerInside()).
                    transition(new DrawableTransitionOptions().crossFade(300)).into(image);
        }
    }

    /**
     * Returns the zoom and pan to the initial fit; does nothing before the view exists.
     */
    public void resetView() {
        if (image != null) {
            image.resetMatrix();
        }
    }
}
