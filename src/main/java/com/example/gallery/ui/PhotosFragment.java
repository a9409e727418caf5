/*
 * Lists device images grouped by folder and lets the user pick one or several, returning their
 * paths to the caller. fetchFromCursor runs on the base class's loader thread: it queries external
 * images sorted by bucket ID, keeps rows whose file exists and is non-empty, skipping GIFs while
 * SHOW_GIF is false, and posts a Runnable that refills photos and rebuilds galleryBuckets through
 * refreshItems. On completion the two-column bucket grid appears; tapping a bucket swaps in a
 * four-column image grid via setImagesAdapter. The selection lives in fileImageAdapter.paths,
 * mirrored by a horizontal strip and a title count. onDoneClick turns it into the activity result,
 * and onBackPressed steps back from images to buckets, then clears the selection, then finishes.
 */
package com.example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsato.selfiecamera.R;
import com.example.gallery.adapter.CustomImageSelectAdapter;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.adapter.CustomImageSelectSelectedAdapter;
import com.example.gallery.model.FileImage;
import com.norsato.selfiecamera.model.GalleryBucket;
import com.norsato.selfiecamera.utility.ICallBack;

import java.io.File;
import java.util.ArrayList;

public class PhotosFragment extends FilesBaseFragment {

    /**
     * Every image kept by the last load; touched only on the main thread and refilled in place.
     */
    public ArrayList<FileImage> photos;
    /**
     * The bucket view uses 2 columns and the image view 4; both are swapped onto the same
     * RecyclerView.
     */
    private GridLayoutManager gridLayoutManager2Span, gridLayoutManager4Span;
    private CustomImageSelectAdapter fileImageAdapter;
    private CustomImageSelectSelectedAdapter selectedAdapter;
    /**
     * Built by refreshItems from photos; the bucket adapter holds this list, so it is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<GalleryBucket> galleryBuckets;
    private boolean isMultiSelect;
    private int maxSelectionPhotos;

    /**
     * Column order matters: fetchFromCursor reads each column by its index in this array.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the host to be GalleryActivity, which sets these fields before adding this
        // fragment.
        isMultiSelect = ((GalleryActivity) getActivity()).isMultiSelect;
        maxSelectionPhotos = ((GalleryActivity) getActivity()).maxSelectionPhotos;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    gridLayoutManager2Span = new GridLayoutManager(getActivity(), 2);
    gridLayoutManager4Span = new GridLayoutManager(getActivity(), 4);



    // Strip height is screen width divided by 4.5, for example 1080 px wide gives 240 px.
    recyclerViewSelected.getLayoutParams().height = (int) (utils.getDisplayMetrics(getActivity()).widthPixels / 4.5f);
    recyclerViewSelected.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    recyclerViewSelected.setVisibility(View.GONE);

        // When the view is rebuilt but this instance kept its adapters, they are reattached; the
        // base handler then finds an adapter and keeps the existing list.
        if (adapter != null) {
        recyclerView.setAdapter(adapter);
    }

        if (selectedAdapter != null)
        recyclerViewSelected.setAdapter(selectedAdapter);

}

    /**
     * Matches by path, not by reference; no match gives 0, the same as the first item.
     */
    private int getPos(ArrayList<FileImage> list, FileImage fileImage) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(fileImage.path)) {
                return i;
            }
        }
        return 0;
    }

    private void setSelectedAdapter() {

        // The strip is used only for multi-select with a maximum above one.
        if (!isMultiSelect || maxSelectionPhotos == 1)
            return;

        // The strip receives the image adapter's own selection list, so both see each change.
        ArrayList<FileImage> fileImages = fileImageAdapter.paths;

        if (fileImages != null && fileImages.size() != 0)
            recyclerViewSelected.setVisibility(View.VISIBLE);
        else
            recyclerViewSelected.setVisibility(View.GONE);

        if (fileImages == null)
            return;

        if (selectedAdapter == null) {
            selectedAdapter = new CustomImageSelectSelectedAdapter(getActivity(), fileImages, new ICallBack() {
                @Override
                public void onComplete(Object mObject) {
                    FileImage fileImage = (FileImage) mObject;
                    // Removing from the strip clears the flag, drops the image from the selection,
                    // rebuilds the strip and title, and redraws the grid without animation.
                    fileImage.isSelected = false;

                    fileImageAdapter.paths.remove(fileImage);
                    setSelectedAdapter();

                    if (fileImageAdapter.paths.size() == 0)
                        ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                    else
                        ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size()));

                    fileImageAdapter.stopAnimation = true;
                    fileImageAdapter.notifyDataSetChanged();
                }
            });
            recyclerViewSelected.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.fileInMemories = fileImages;
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called with one bucket's files when that bucket is tapped; the image adapter is created once
     * and later only given the new list, so its selection survives switching buckets.
     */
    private void setImagesAdapter(final ArrayList<FileImage> files) {

        if (files != null && files.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(gridLayoutManager4Span);

            if (fileImageAdapter == null) {
                fileImageAdapter = new CustomImageSelectAdapter(getActivity(), files, new ICallBack() {
                    @Override
                    public void onComplete(Object mObject) {
                        FileImage fileImage = (FileImage) mObject;

                        // After each tap the strip and title follow the selection size, for
                        // example 3 selected gives the selected_count text formatted with 3.
                        setSelectedAdapter();

                        if (fileImageAdapter.paths.size() == 0)
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                        else
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), fileImageAdapter.paths.size()));

                        if (!isMultiSelect) {
                            Bundle params = new Bundle();
                            params.putInt("pos", getPos(files, fileImage));
                            params.putParcelableArrayList("list", files);
                        } else if (maxSelectionPhotos == 1) {
                            onDoneClick();
                        }
                    }
                }, isMultiSelect);
            } else {
                fileImageAdapter.fileInMemories = files;
            }
            // Animations are turned back on each time the grid is shown; only removals from the
            // strip turn them off.
            fileImageAdapter.stopAnimation = false;
            recyclerView.setAdapter(fileImageAdapter);
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bucket grid, or txtNoItems when no image was kept; the base handler calls it after
     * the first load, and onBackPressed calls it to leave the image grid.
     */
    @Override
    protected void fetchCompleted() {
        Log.e("fetchCompleted", "fetchCompleted");

        if (photos != null && photos.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

                recyclerView.setLayoutManager(gridLayoutManager2Span);
                if (adapter == null) {
                    adapter = new CustomImageSelectBucketAdapter(getActivity(), galleryBuckets, new ICallBack() {
                        @Override
                        public void onComplete(Object mObject) {
                            GalleryBucket galleryBucket = (GalleryBucket) mObject;
                            setImagesAdapter(galleryBucket.files);
                        }
                    });

                } else {
                    adapter.galleryBuckets = galleryBuckets;
                }

                recyclerView.setAdapter(adapter);



        } else {
            Log.e("txtNoItems", "txtNoItems");

            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Groups consecutive images with the same folderName into GalleryBucket entries, each built
     * from the folder name and its first image's path, with its files and count. Since the query
     * is sorted by bucket, a folder's rows arrive together; for example folders A, A, B give two
     * buckets with counts 2 and 1. galleryBuckets is refilled in place, so the bucket adapter that
     * holds it sees the new entries.
     */
    public void refreshItems(ArrayList<FileImage> fileImages) {
        Log.e("Photoes", "==== " + fileImages.size());

        if (galleryBuckets == null) {
            galleryBuckets = new ArrayList<>();
        } else {
            galleryBuckets.clear();
        }

        String tempName = "";
        GalleryBucket galleryBucket = null;
        ArrayList<FileImage> files = null;
        int count = 0;
        for (int i = 0; i < fileImages.size(); i++) {
            if (!TextUtils.equals(tempName, fileImages.get(i).folderName)) {

                // The previous bucket is completed only when a new folder begins; the last one is
                // completed after the loop.
                if (galleryBucket != null) {
                    galleryBucket.files = files;
                    galleryBucket.countItem = count;
                }

                tempName = fileImages.get(i).folderName;
                galleryBucket = new GalleryBucket(tempName, fileImages.get(i).path);
                galleryBuckets.add(galleryBucket);

                files = new ArrayList<>();
                count = 0;
            }
            count++;
            files.add(fileImages.get(i));
        }

        if (galleryBucket != null) {
            galleryBucket.files = files;
            galleryBucket.countItem = count;
        }
    }

    @Override
    protected void fetchFromCursor() {

        // Sorting by BUCKET_ID keeps each folder's rows together, which the grouping in
        // refreshItems depends on.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_ID);

        if (cursor != null) {
            Log.e("cursorcount", "" + cursor.getCount());
            ArrayList<FileImage> arrayList = new ArrayList<>(cursor.getCount());

            if (cursor.moveToFirst()) {

                for (int i = 0; i < cursor.getCount(); i++) {

                    // Each row is read only when no interruption from abortLoading is pending.
                    if (!Thread.interrupted()) {

                        final long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                        final String fileName = cursor.getString(cursor.getColumnIndex(projection[1]));
                        final long dateTaken = cursor.getLong(cursor.getColumnIndex(projection[2]));
                        final String filePath = cursor.getString(cursor.getColumnIndex(projection[3]));
                        final String folderName = cursor.getString(cursor.getColumnIndex(projection[4]));
                        final long size = cursor.getLong(cursor.getColumnIndex(projection[5]));
                        final int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                        final int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                        final int bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));

                        boolean exists = false;
                        File file = new File(filePath);

                        boolean isNotGif = true;

                        try {
                            // The extension is the text after the last dot, compared ignoring
                            // case; for example photo.GIF gives GIF, so isNotGif takes SHOW_GIF.
                            // Any exception here is printed and the row counts as not a GIF.
                            if (filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).equalsIgnoreCase("gif")) {
                                isNotGif = ((GalleryActivity) getActivity()).SHOW_GIF;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Rows whose file is gone from storage or whose size is 0 are dropped.
                        if (isNotGif && file.exists() && size != 0) {
                            exists = true;
                        }

                        if (exists) {
                            Log.e("arrayList.add(","arrayList.add(");
                            arrayList.add(new FileImage("TYPE_PHOTO", id, fileName, dateTaken, filePath, folderName, 0, size, width, height, bucketId));
                        }
                        cursor.moveToNext();
                    }
                }
            }
            cursor.close();

            // The lists that the adapters hold are refilled on the main thread, before the
            // completed message that the loader sends after this.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (photos == null) {
                        photos = new ArrayList<>();
                    } else {
                        photos.clear();
                    }
                    photos.addAll(arrayList);

                    // notifyAdapter redraws the bucket grid on later reloads, when the base
                    // handler no longer calls fetchCompleted.
                    refreshItems(photos);
                    notifyAdapter();
                }
            });
        }
    }

    /**
     * Does nothing in single-select mode. The selected paths, in selection order, go back under
     * SELECTED_IMAGES with RESULT_OK and the activity finishes.
     */
    public void onDoneClick() {

        if (!isMultiSelect)
            return;

        if (fileImageAdapter == null || fileImageAdapter.paths == null || fileImageAdapter.paths.size() == 0) {
            utils.showSnackBar(recyclerView, getString(R.string.select_images));
            return;
        }

        // exactSelectionPhotos works as a minimum: with 3 required, two selected shows the
        // select_count_images message formatted with 3, while three or more return the result.
        if (fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() >= ((GalleryActivity) getActivity()).exactSelectionPhotos) {

            Intent intent = new Intent();
            Bundle params = new Bundle();
            ArrayList<String> selectedImages = new ArrayList<>();
            for (int i = 0; i < fileImageAdapter.paths.size(); i++) {
                selectedImages.add(fileImageAdapter.paths.get(i).path);
            }
            params.putStringArrayList(GalleryActivity.SELECTED_IMAGES, selectedImages);
            intent.putExtras(params);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().supportFinishAfterTransition();
        } else {
            utils.showSnackBar(recyclerView, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectionPhotos));
        }

    }


    /**
     * Three steps in order: while the image grid is showing, go back to buckets; while buckets
     * show with a selection, clear every flag, the list, the strip and the title; otherwise
     * finish.
     */
    public void onBackPressed() {
        if (fileImageAdapter != null && recyclerView.getAdapter() == fileImageAdapter) {
            fetchCompleted();
        } else if (recyclerView.getAdapter() == adapter && fileImageAdapter != null && fileImageAdapter.paths != null && fileImageAdapter.paths.size() > 0) {
            for (int i = 0; i < fileImageAdapter.paths.size(); i++) {
                fileImageAdapter.paths.get(i).isSelected = false;
            }
            fileImageAdapter.paths.clear();
            setSelectedAdapter();
            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }
}
