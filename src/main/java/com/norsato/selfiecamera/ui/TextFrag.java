/*
 * Lets the user lay styled text over the shared selected bitmap and writes the combined image back
 * into it. onCreate takes the bitmap from BaseActivity.selectedFrame. onViewCreated sizes the
 * frame to fit the screen, attaches a MultiTouchListenerText to the text layer, and wires the font
 * grid, shadow bar and color bar to the caption. The bottom bar shows either the main tools or one
 * tool panel at a time, switched by showBottomView and showMainBottomLayout. onDoneClick and
 * onBackPressed are called from outside. Both first close an open panel; otherwise they finish the
 * activity, and done also renders mainLayout into selectedFrame.bitmap.
 */
package com.norsato.selfiecamera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.adapter.FontListAdapter;
import com.norsato.selfiecamera.baseclass.BaseActivity;
import com.norsato.selfiecamera.component.MultiTouchListenerText;
import com.norsato.selfiecamera.model.SaveSerializableFile;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.ImageUtility;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class TextFrag extends Fragment {

    @BindView(R.id.mainlayout)
    View mainLayout;

    @BindView(R.id.bottomlayout)
    View bottomLayout;

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.colorSlider)
    ColorSeekBar mColorSeekBar;

    @BindView(R.id.sbShadow)
    SeekBar sbShadow;

    @BindView(R.id.done)
    ImageView btnDone;

    @BindView(R.id.cancel)
    ImageView btnCancel;

    @BindView(R.id.textSelected)
    EditText textSelected;

    @BindView(R.id.styeltext)
    TextView textView;

    @BindView(R.id.bottomActionButtons)
    View bottomActionButtons;

    @BindView(R.id.textlayout)
    View textlayout;

    @BindView(R.id.rvFonts)
    RecyclerView rvFonts;

    /**
     * The image under the text, taken at creation; its width and height set the frame's aspect
     * ratio.
     */
    private Bitmap bitmap;
    private AppUtilityMethods appUtilityMethods;
    private ImageUtility imageUtility;
    /**
     * The last chosen text color, also used as the shadow color when the shadow bar moves.
     */
    private int selectedTextColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedFrame must already hold a frame when this fragment is created, or this line
        // throws.
        bitmap = BaseActivity.selectedFrame.bitmap;
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Frame and image get the same fitted size, so the rendered overlay lines up with the
        // image bounds.
        Point point = getWidthHeight(getActivity(), bitmap.getWidth(), bitmap.getHeight());
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.height = point.y;
        layoutParams.width = point.x;
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        imgLayoutParams.height = point.y;
        imgLayoutParams.width = point.x;
        mainLayout.setLayoutParams(layoutParams);
        imageView.setLayoutParams(imgLayoutParams);

        // Touches on textlayout go to MultiTouchListenerText; its click and edit callbacks do
        // nothing here.
        MultiTouchListenerText multiTouchListener = new MultiTouchListenerText();
        multiTouchListener.setOperationListener(new MultiTouchListenerText.OperationListener() {
            @Override
            public void onClick(MultiTouchListenerText text) {
            }

            @Override
            public void onEdit(MultiTouchListenerText text) {

            }
        });
        textlayout.setOnTouchListener(multiTouchListener);
        ArrayList<String> fonts = SaveSerializableFile.getInstance().getFonts();
        // Horizontal grid with a span of 3, so fonts sit in three rows and scroll sideways; a tap
        // passes the font's asset path to setTypeFace.
        rvFonts.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false));
        rvFonts.setAdapter(new FontListAdapter(getActivity(), fonts, new ICallBack() {
            @Override
            public void onComplete(Object object) {
                setTypeFace((String) object);
            }
        }));
        // Shadow radius runs from 0 to 20 and starts with no shadow.
        sbShadow.setMax(20);
        sbShadow.setProgress(0);
        sbShadow.setOnSeekBarChangeListener(seekBarChangeListener);
        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Reads the color from the bar itself rather than using the callback's argument.
                setTextColor(mColorSeekBar.getColor());
            }
        });
        imageView.setImageBitmap(bitmap);
        textView.setText(R.string.app_name);
        // Needs at least one font. The caption starts as the app name, in the first font and a
        // fixed ARGB color; showBottomView treats that text as unedited.
        setTypeFace(fonts.get(0));
        setTextColor(0xffcc366d);
    }

    private void setTypeFace(String path) {
        // Creates a new Typeface from the asset path on every call.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), path);
        textView.setTypeface(typeface);
    }

    private void setTextColor(int color){
        selectedTextColor = color;
        textView.setTextColor(selectedTextColor);
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (seekBar == sbShadow){
                // Radius equals progress, and the shadow is offset 2 px right and down in the
                // current text color. A color picked later does not recolor an existing shadow
                // until this bar moves again.
                textView.setShadowLayer(i, 2,2, selectedTextColor);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Fits the image to the screen width, capped at screen height minus three action bars and the
     * ad height. Example: 1080x1920 screen, 168 action bar, 150 ad, 1000x1500 bitmap. Ratio is
     * 0.667 and height 1620, above the 1266 limit, so the result is (844, 1266).
     */
    public Point getWidthHeight(Context context, float width, float height) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();

        DisplayMetrics displaymetrics = appUtilityMethods.getDisplayMetrics(context);

        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        float ratio = width / height;

        float newHeight = displaymetrics.widthPixels / ratio;

        float newWidth = displaymetrics.widthPixels;

        if (newHeight > (displaymetrics.heightPixels - 3 * actionBarHeight - BaseActivity.adViewHeight)) {
            newHeight = displaymetrics.heightPixels - 3 * actionBarHeight - BaseActivity.adViewHeight;
            newWidth = newHeight * ratio;
        }

        return new Point((int) (newWidth), (int) (newHeight));
    }

    /**
     * Tool buttons open their panel; done and cancel close the open panel, and only done applies
     * typed text.
     */
    @OnClick({R.id.text, R.id.done, R.id.cancel, R.id.color, R.id.shadow, R.id.font})
    void onClick(View view){
        switch (view.getId()){
            case R.id.text:
                showBottomView(textView);
                break;

            case R.id.color:
                showBottomView(mColorSeekBar);
                break;

            case R.id.shadow:
                showBottomView(sbShadow);
                break;

            case R.id.font:
                showBottomView(rvFonts);
                break;

            case R.id.done:
                showMainBottomLayout(true);
                break;

            case R.id.cancel:
                showMainBottomLayout(false);
                break;
        }
    }


    private void showBottomView(View view){
        if (view == textView){
            // The edit box is prefilled and fully selected only when the caption is no longer the
            // app-name placeholder.
            if (textView.getText() != null && !textView.getText().equals(getString(R.string.app_name))){
                textSelected.setText(textView.getText());
                textSelected.setSelection(0, textView.getText().length());
            }
            textSelected.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            btnCancel.setImageResource(R.mipmap.close);
        }
        else {
            // Other tools first hide every tool panel and the done button, so only the chosen
            // panel shows.
            mColorSeekBar.setVisibility(View.GONE);
            sbShadow.setVisibility(View.GONE);
            btnDone.setVisibility(View.GONE);
            rvFonts.setVisibility(View.GONE);
            btnCancel.setImageResource(R.drawable.btn_layout_filters_bar_close);
        }
        view.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the main bar's space in the layout while the panel buttons show.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomActionButtons.setVisibility(View.VISIBLE);
    }

    private void showMainBottomLayout(boolean done){
        // Only the first visible panel in this order is closed; typed text is trimmed and applied
        // only when done is true.
        if (textSelected.getVisibility() == View.VISIBLE){
            if (done){
                textView.setText(textSelected.getText().toString().trim());
            }
            textSelected.setVisibility(View.GONE);
        }
        else if (mColorSeekBar.getVisibility() == View.VISIBLE){
            mColorSeekBar.setVisibility(View.GONE);
        }
        else if (sbShadow.getVisibility() == View.VISIBLE){
            sbShadow.setVisibility(View.GONE);
        }
        else if (rvFonts.getVisibility() == View.VISIBLE){
            rvFonts.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        bottomActionButtons.setVisibility(View.GONE);
    }

    /**
     * With a panel open, this only closes it without applying typed text. Otherwise mainLayout is
     * rendered, the bitmap replaces selectedFrame.bitmap when not null, and the activity finishes
     * with RESULT_OK. The result Intent is empty, so the image travels only through selectedFrame.
     */
    public void onDoneClick(){
        appUtilityMethods.hideKeyboard(getActivity(), textSelected);
        if (bottomLayout.getVisibility() != View.VISIBLE){
            showMainBottomLayout(false);
        }
        else {

            Bitmap newBitmap = imageUtility.loadBitmapFromView(mainLayout);
            if (newBitmap != null){
                BaseActivity.selectedFrame.bitmap = newBitmap;
            }
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Closes an open panel the same way, but otherwise leaves without rendering or setting a
     * result.
     */
    public void onBackPressed(){
        appUtilityMethods.hideKeyboard(getActivity(), textSelected);
        if (bottomLayout.getVisibility() != View.VISIBLE){
            showMainBottomLayout(false);
        }
        else {
            getActivity().supportFinishAfterTransition();
        }
    }
}
