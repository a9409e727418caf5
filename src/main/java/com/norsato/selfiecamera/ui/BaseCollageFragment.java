package com.norsato.selfiecamera.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.model.LayoutDefinition;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Base of the collage screens: holds the pictures of the "selected_images" argument and the views
 * the collage is built in, and sizes the collage to a layout.
 */
public abstract class BaseCollageFragment extends Fragment {

    protected ArrayList<String> imagesPaths;
    protected ImageUtility imageUtility;
    protected AppUtilityMethods appUtilityMethods;
    /**
     * The area saved as the finished collage; it holds frameLayoutCollage and takes its size.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.frameLayoutCollage)
    FrameLayout frameLayoutCollage;
    protected FrameLayout frameLayoutChild;
    protected LayoutDefinition oldSelectedLayoutDefinition;
    /**
     * The space the collage may take, measured once the views are laid out.
     */
    protected Point pointView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        imagesPaths = getArguments().getStringArrayList("selected_images");
    }

    /**
     * Sizes frameLayoutCollage, and frameLayout with it, to the layout's aspect ratio inside
     * pointView and returns the collage's new layout params.
     */
    protected ViewGroup.LayoutParams setLayoutParams(LayoutDefinition layoutDefinition) {
        layoutDefinition.setWidthHeight(frameLayout, pointView);
        layoutDefinition.setWidthHeight(frameLayoutCollage, pointView);
        return frameLayoutCollage.getLayoutParams();
    }

    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }

    protected abstract void setLayoutDef(LayoutDefinition layoutDefinition, boolean change);
}
