/*
 * Crops the bitmap held in the static BaseActivity.selectedFrame. That bitmap is loaded into a
 * CropImageView when the view is created, and the buttons change the crop ratio or mirror or turn
 * the picture. Done writes the cropped result back into the same static field and finishes the
 * activity with RESULT_OK. selectedFrame must be set before this fragment inflates. The result
 * intent is empty, so the edit exists only in that field.
 */
package com.norsato.selfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.baseclass.BaseActivity;

/**
 * Crops, mirrors and turns selectedFrame's bitmap; done puts the cropped picture back in
 * selectedFrame and closes with RESULT_OK.
 */
public class EditFrag extends Fragment {

    @BindView(R.id.cropImageView)
    CropImageView mCropView;

    @BindView(R.id.layout_root)
    RelativeLayout mRootLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_edit, container, false);
        ButterKnife.bind(this, view);
        mCropView.setImageBitmap(BaseActivity.selectedFrame.bitmap);
        return view;
    }

    /**
     * One handler serves all twelve buttons and is chosen by view id; ButterKnife.bind wires it to
     * each id listed here.
     */
    @OnClick({R.id.buttonFree, R.id.button1_1, R.id.button3_4, R.id.button4_3, R.id.button9_16, R.id.button16_9,
            R.id.buttonCustom, R.id.vflip, R.id.hflip, R.id.buttonRotateLeft, R.id.buttonRotateRight, R.id.buttonDone})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonCustom:
                // the picture's own ratio
                Bitmap bitmap = mCropView.getImageBitmap();
                // Takes the ratio from the bitmap currently shown, so a 4000x3000 picture gets a
                // 4:3 crop frame.
                mCropView.setCustomRatio(bitmap.getWidth(), bitmap.getHeight());
                break;
            case R.id.vflip:
                // flip(1, -1) negates y and mirrors top to bottom; hflip's flip(-1, 1) negates x
                // and mirrors left to right.
                flip(1, -1);
                break;
            case R.id.hflip:
                flip(-1, 1);
                break;
            case R.id.buttonRotateLeft:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonDone:
                onDoneClick();
                break;
        }
    }

    /**
     * A negative scale factor mirrors the whole bitmap along that axis. createBitmap returns a
     * copy of the same width and height, and that copy replaces the bitmap shown in the view.
     */
    private void flip(float scaleX, float scaleY) {
        Bitmap bitmap = mCropView.getImageBitmap();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        mCropView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void onDoneClick() {
        // The shared bitmap is replaced before setResult and finish, so the cropped picture is in
        // place by the time the activity closes.
        BaseActivity.selectedFrame.bitmap = mCropView.getCroppedBitmap();
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().supportFinishAfterTransition();
    }
}
