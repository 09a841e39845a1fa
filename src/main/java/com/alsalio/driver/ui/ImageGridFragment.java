/*
 * Shows a wrapping grid of square thumbnails for a list of ImagePreviewItem. When a positive limit
 * is set, the user can also add images from the camera or an album and delete them by long press.
 * onViewCreated restores the list, limit and listener, sizes the tiles and calls refreshView,
 * which rebuilds every tile. Tapping a tile opens BasePreviewActivity with the whole list. Picker,
 * preview and camera results come back through onActivityResult, which edits mImageSources,
 * rebuilds the grid and reports the new count to the optional listener; mImageSources,
 * imageViewArrayList and the layout's children stay in the same order.
 */
package com.alsalio.driver.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.base.view.fragment.BaseFragment;
import com.alsalio.base.view.ui.dialog.GlideEngine;
import com.alsalio.driver.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageGridFragment extends BaseFragment {

    /**
     * Bundle keys shared by the arguments written in newInstance and the state written in
     * onSaveInstanceState, so onViewCreated reads either one with the same key.
     */
    private static final String ARGS_ITEM = "args_item";
    private static final String MAX_SELECTED_SIZE = "SIZE";
    private static final String SIZE_LISTENER = "listener";
    private static final String PHOTO_PATH = "photo_path";

    /**
     * Request codes that onActivityResult uses to tell the picker, preview and camera results
     * apart.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 4096;
    public static final int REQUEST_CODE_SHOW_PICTURE = 4097;
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 4098;
    /**
     * Tile views in grid order; index i matches mImageSources index i and the layout child at i,
     * which is how a tapped or long-pressed view finds its item.
     */
    private ArrayList<ImageView> imageViewArrayList;
    /**
     * Path of the file the camera was asked to write; createImageFile sets it before the camera
     * starts, and it is read when REQUEST_CODE_CAPTURE_CAMERA returns.
     */
    String mCurrentPhotoPath;
    /**
     * Cached add tile; onViewCreated resets it to null so a new view builds a fresh one.
     */
    private ImageView addBtn;
    /**
     * Limit of images; 0, as the list-only newInstance leaves it, means read-only mode with no add
     * tile, no long-press delete and smaller tiles.
     */
    private int maxSelectedSize;
    private FlexboxLayout mFlexboxLayout;
    /**
     * Tile side length in dp; multiplied by scale to get pixels.
     */
    private int picBoundaryLength;
    private ArrayList<ImagePreviewItem> mImageSources;
    private float windowWidthInDp;
    private float scale;
    private ApprocheImageDialog mApprocheImageDialog;
    private OnSelectedImageSizeChanged onSelectedImageSizeChanged;

    public ImageGridFragment() {
    }

    /**
     * Read-only grid: no limit is stored, so maxSelectedSize reads as 0.
     */
    public static ImageGridFragment newInstance(ArrayList<ImagePreviewItem> items) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGS_ITEM, items);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Editable grid that starts empty; the listener goes into the bundle, which is why
     * OnSelectedImageSizeChanged must be Parcelable.
     */
    public static ImageGridFragment newInstance(int selectableSize, OnSelectedImageSizeChanged listener) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_SELECTED_SIZE, selectableSize);
        bundle.putParcelable(SIZE_LISTENER, listener);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state wins over the arguments, so images added or removed before recreation are
        // kept; the camera path exists only in saved state.
        if (savedInstanceState != null) {
            mImageSources = savedInstanceState.getParcelableArrayList(ARGS_ITEM);
            maxSelectedSize = savedInstanceState.getInt(MAX_SELECTED_SIZE);
            onSelectedImageSizeChanged = (OnSelectedImageSizeChanged) savedInstanceState.getParcelable(SIZE_LISTENER);
            mCurrentPhotoPath = savedInstanceState.getString(PHOTO_PATH);
        } else {
            mImageSources = getArguments().getParcelableArrayList(ARGS_ITEM);
            maxSelectedSize = getArguments().getInt(MAX_SELECTED_SIZE);
            onSelectedImageSizeChanged = (OnSelectedImageSizeChanged) getArguments().getParcelable(SIZE_LISTENER);
        }

        // Converts the screen width to dp: for example, 720 px at density 2 gives 360 dp.
        scale = this.getResources().getDisplayMetrics().density;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidthInDp = size.x / scale;
        if (mImageSources == null) {
            mImageSources = new ArrayList<>();
        }
        imageViewArrayList = new ArrayList<>();
        addBtn = null;
        mFlexboxLayout = view.findViewById(R.id.image_group);
        // Edit mode fits four tiles per row and read-only mode six: at 360 dp that is (360 - 40) /
        // 4 = 80 dp, or (360 - 52) / 6 = 51 dp after truncation.
        if (maxSelectedSize > 0) {
            mFlexboxLayout.setDividerDrawable(getResources().getDrawable(R.drawable.image_grid_divider));
            picBoundaryLength = (int) ((windowWidthInDp - 40) / 4);
        } else {
            mFlexboxLayout.setDividerDrawable(getResources().getDrawable(R.drawable.image_grid_divider_s));
            picBoundaryLength = (int) ((windowWidthInDp - 28 - 24) / 6);
        }

        refreshView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ARGS_ITEM, mImageSources);
        outState.putInt(MAX_SELECTED_SIZE, maxSelectedSize);
        outState.putParcelable(SIZE_LISTENER, onSelectedImageSizeChanged);
        outState.putString(PHOTO_PATH, mCurrentPhotoPath);
    }

    /**
     * Ignored while detached; otherwise the given list object itself is kept, so later adds and
     * deletes here also change the caller's list.
     */
    public void refreshData(ArrayList<ImagePreviewItem> sources) {
        if (getActivity() == null) {
            return;
        }
        mImageSources = sources;
        refreshView();
    }

    /**
     * Rebuilds every tile from mImageSources, preferring an item's uri over its url. The add tile
     * is appended last, and only in edit mode while the count is below the limit, so it never
     * shifts the image indexes.
     */
    private void refreshView() {
        int size = mImageSources.size();
        mFlexboxLayout.removeAllViews();
        imageViewArrayList.clear();

        for (int i = 0; i < size; i++) {
            ImagePreviewItem previewItem = mImageSources.get(i);
            ImageView view = createImageView(previewItem.uri != null ? previewItem.uri.toString() : previewItem.url);
            imageViewArrayList.add(view);
            mFlexboxLayout.addView(view);
        }


        if (maxSelectedSize > 0 && size < maxSelectedSize) {
            mFlexboxLayout.addView(createAddBtn());
        }
    }

    /**
     * Shared by all thumbnails: the same drawable shows while loading and on failure.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.ic_image_empty)
            .error(R.drawable.ic_image_empty)
            .priority(Priority.HIGH);


    /**
     * A null string leaves the tile blank but still clickable.
     */
    private ImageView createImageView(String uriStr) {
        ImageView imageView = new ImageView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) (picBoundaryLength * scale), (int) (picBoundaryLength * scale));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (uriStr != null) {
            Glide.with(this).load(uriStr).apply(options).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BasePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("state_selection", mImageSources);
                bundle.putBoolean("isEdit", maxSelectedSize > 0);
                // The tapped view's index in imageViewArrayList picks the page to open first.
                bundle.putInt("pos", imageViewArrayList.indexOf(v));
                intent.putExtra("extra_default_bundle", bundle);
                startActivityForResult(intent, REQUEST_CODE_SHOW_PICTURE);
            }
        });

        // Read-only tiles get no delete action.
        if (maxSelectedSize == 0) {
            return imageView;
        }


        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the same index from all three parallel orders keeps them
                        // aligned.
                        int pos = imageViewArrayList.indexOf(v);
                        mImageSources.remove(pos);
                        imageViewArrayList.remove(pos);
                        mFlexboxLayout.removeViewAt(pos);

                        // The add tile is missing only when the count had reached the limit, so it
                        // is re-appended exactly when a delete drops the count to limit - 1; the
                        // cached tile is reused.
                        if (maxSelectedSize > 0) {
                            if (mImageSources.size() == maxSelectedSize - 1) {
                                mFlexboxLayout.addView(createAddBtn());
                            }
                        }

                        if (onSelectedImageSizeChanged != null) {
                            onSelectedImageSizeChanged.onAfterChange(mImageSources.size());
                        }
                    }
                }).create().show();
                return true;
            }
        });

        return imageView;
    }

    /**
     * Builds the add tile once and returns the same view after that; the chooser dialog is
     * likewise built on the first tap and reopened on later taps.
     */
    private ImageView createAddBtn() {
        if (addBtn != null) {
            return addBtn;
        }
        addBtn = new ImageView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) (picBoundaryLength * scale), (int) (picBoundaryLength * scale));
        addBtn.setLayoutParams(layoutParams);
        addBtn.setImageResource(R.drawable.take_verify_photo);
        addBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addBtn.setBackgroundResource(R.drawable.hollow_new_button_bg_selector);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApprocheImageDialog == null) {
                    mApprocheImageDialog = new ApprocheImageDialog(getActivity(), new ApprocheImageDialog.ApprocheListener() {
                        @Override
                        public void viaCamera() {
                            takePhotoFromCamera();
                        }

                        @Override
                        public void viaAlbum() {
                            choosePhotoFromAlbum();
                        }
                    });
                }
                mApprocheImageDialog.open();
            }
        });
        return addBtn;
    }

    /**
     * Does nothing when no app can handle image capture; if the file cannot be created, the camera
     * is not started.
     */
    private void takePhotoFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                showTipsNormal("");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into the file through a FileProvider content URI rather
                // than a file path; the authority comes from a string resource.
                Uri takePhotoUri = FileProvider.getUriForFile(getActivity(), getString(R.string.FILEPROVIDER_AUTHORITIES), photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAPTURE_CAMERA);
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named IMG_ plus a 14-digit
     * local timestamp plus a random part added by createTempFile, and records its path as a side
     * effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp;
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Asks the picker for JPEG or PNG images, up to the number of free slots: with a limit of 9
     * and 3 images shown, up to 6 more.
     */
    private void choosePhotoFromAlbum() {
        Matisse.from(ImageGridFragment.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(maxSelectedSize - mImageSources.size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.image_picker_theme)
                .forResult(ImageGridFragment.REQUEST_CODE_PICK_PICTURE);
    }

    /**
     * Receives the image count after each add or delete; it is Parcelable so it fits in the
     * bundles above.
     */
    public interface OnSelectedImageSizeChanged extends Parcelable {
        void onAfterChange(int size);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of all three requests change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            List<Uri> selected = Matisse.obtainResult(data);
            if (selected == null || selected.size() == 0) {
                return;
            }
            ArrayList<ImagePreviewItem> items = ImagePreviewItem.createListByUri(selected);
            mImageSources.addAll(items);
            refreshView();

            if (onSelectedImageSizeChanged != null) {
                onSelectedImageSizeChanged.onAfterChange(mImageSources.size());
            }
        } else if (requestCode == REQUEST_CODE_SHOW_PICTURE) {
            // The preview returns the list after its own edits; the grid is replaced only when the
            // count differs, so a result of the same size is ignored.
            List<ImagePreviewItem> selected = data.getParcelableArrayListExtra("extra_result_selection");
            if (selected == null) {
                return;
            }

            if (mImageSources.size() != selected.size()) {
                mImageSources.clear();
                mImageSources.addAll(selected);
                refreshView();

                if (onSelectedImageSizeChanged != null) {
                    onSelectedImageSizeChanged.onAfterChange(mImageSources.size());
                }
            }

        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
            if (mCurrentPhotoPath == null) {
                return;
            }
            // Wraps the recorded path as a file URI; the path is not cleared, so it stays set
            // until the next capture.
            Uri selected = Uri.fromFile(new File(mCurrentPhotoPath));
            ImagePreviewItem item = new ImagePreviewItem(selected);
            mImageSources.add(item);

            refreshView();
            if (onSelectedImageSizeChanged != null) {
                onSelectedImageSizeChanged.onAfterChange(mImageSources.size());
            }
        }
    }

    /**
     * One entry per item, in grid order; items built from a url have a null uri and add a null
     * entry.
     */
    public ArrayList<Uri> getImageUris() {

        ArrayList<Uri> uris = new ArrayList<>();
        for (ImagePreviewItem item : mImageSources) {
            uris.add(item.uri);
        }
        return uris;
    }
}
