/*
 * Shows the selected frame's picture in a filter preview, with a horizontal strip of filter
 * choices under it. onCreate copies BaseActivity.selectedFrame into a local Frame. onViewCreated
 * resets the filter factory and wires the adapter. It then builds the engine around the image view
 * and, only after that, loads the bitmap: the in-memory one if the frame was already edited,
 * otherwise one decoded from its path. Choosing a filter changes the engine only when the choice
 * differs from the current filter. onDoneClick writes the filtered bitmap back to the shared frame
 * and ends the activity with RESULT_OK.
 */
package com.norsato.selfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsato.magic.adapter.FilterAdapter;
import com.norsato.magic.helper.FilterTypeHelper;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.model.Frame;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.widget.MagicImageView;

public class FilterFrag extends Fragment {
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;

    /**
     * Local copy of the shared frame; only its bitmap is copied back, and only in onDoneClick.
     */
    private Frame frame;
    private ImageUtility imageUtility;
    /**
     * Bitmap handed to the preview.
     */
    private Bitmap temp;

    public FilterFrag() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy is taken once per fragment creation, so later changes to selectedFrame are not
        // seen here.
        frame = new Frame(BaseActivity.selectedFrame);
        imageUtility = ImageUtility.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.frag_filter, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MagicFilterFactory.resetFilter();

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(), FilterTypeHelper.types);
        rvFilters.setAdapter(filterAdapter);

        filterAdapter.setOnFilterChangeListener(filterChangeListener);
        // The engine is built on the image view before any bitmap is set on it.
        initMagicPreview();

        // An edited frame reuses its bitmap in memory. An unedited one is decoded from imagePath
        // at reqWidth by reqHeight, with its EXIF rotation handled.
        if(frame.isEdited) {
            temp = frame.bitmap;
        } else {
            temp = imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
        }
        magicImageView.setImageBitmap(temp);
    }

    private void initMagicPreview() {
        new MagicEngine.Builder().build(magicImageView);
    }

    /**
     * Tapping the filter already in use does nothing, so the preview is not rebuilt for the same
     * choice.
     */
    private FilterAdapter.onFilterChangeListener filterChangeListener = (filterType, index) -> {
        if (MagicFilterFactory.getCurrentFilterType() != filterType) {
            MagicEngine.getInstance().setFilter(filterType);
        }
    };

    @Override
    public void onDestroyView() {
        // The beauty engine is released while the view still exists, before the superclass tears
        // the view down.
        magicImageView.uninitMagicBeauty();
        super.onDestroyView();
    }

    /**
     * applyFilter calls back off the UI thread, so the shared frame update and finishing the
     * activity are posted to it. The result is stored as the activity's result only after
     * filtering ends. The activity is taken at the tap, as the fragment may be detached by then.
     */
    public void onDoneClick() {
        final FragmentActivity activity = getActivity();
        magicImageView.applyFilter(result -> {
            // The callback gives an untyped result, which is cast to Bitmap; only the local frame
            // is touched off the UI thread.
            frame.bitmap = (Bitmap) result;
            activity.runOnUiThread(() -> {
                BaseActivity.selectedFrame.bitmap = frame.bitmap;
                // The intent is empty, so the caller learns only RESULT_OK and must read the new
                // bitmap from selectedFrame.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.supportFinishAfterTransition();
            });
        });
    }
}
