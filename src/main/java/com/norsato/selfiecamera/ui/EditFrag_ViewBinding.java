/*
 * Binds an EditFrag's crop view, root layout and progress bar from an inflated view tree, and
 * sends taps on twelve buttons to the fragment's single onClick method. The buttons are the free,
 * 1:1, 3:4, 4:3, 9:16, 16:9 and custom ratio buttons, the two flips, the two rotations and done.
 * The constructor runs on the UI thread once the layout exists. unbind undoes it: it clears the
 * fragment's view fields and detaches every listener, so views released later no longer reach the
 * fragment. Every listener passes the tapped view to onClick unchanged.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;
import com.isseiaoki.simplecropview.CropImageView;

public class EditFrag_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private EditFrag target;

    /**
     * Each button is kept only so unbind can remove its listener; the fragment itself gets no
     * field for these views.
     */
    private View buttonFreeView;
    private View button1x1View;
    private View button3x4View;
    private View button4x3View;
    private View button9x16View;
    private View button16x9View;
    private View buttonCustomView;
    private View vflipView;
    private View hflipView;
    private View buttonRotateLeftView;
    private View buttonRotateRightView;
    private View buttonDoneView;

    @UiThread
    public EditFrag_ViewBinding(final EditFrag target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another type; the
        // quoted text names the field in that error.
        target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // One local is reused for every button: looked up, stored in its field, then given a
        // listener.
        view = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
        buttonFreeView = view;
        // The debouncing listener drops rapid repeat clicks, so a fast double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
        button1x1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
        button3x4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
        button4x3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
        button9x16View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
        button16x9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
        buttonCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vflip, "method 'onClick'");
        vflipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.hflip, "method 'onClick'");
        hflipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'onClick'");
        buttonRotateLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'onClick'");
        buttonRotateRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The done button shares the same onClick as the editing buttons.
        view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClick'");
        buttonDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Must be called at most once, on the UI thread, after the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        EditFrag target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached first, so the state reads as cleared even while the rest of the
        // teardown is still running.
        this.target = null;

        target.mCropView = null;
        target.mRootLayout = null;
        target.progressBar = null;

        // Each listener captures the fragment, so it is removed before the view reference is
        // dropped; otherwise a view that outlives the fragment would keep it alive.
        buttonFreeView.setOnClickListener(null);
        buttonFreeView = null;
        button1x1View.setOnClickListener(null);
        button1x1View = null;
        button3x4View.setOnClickListener(null);
        button3x4View = null;
        button4x3View.setOnClickListener(null);
        button4x3View = null;
        button9x16View.setOnClickListener(null);
        button9x16View = null;
        button16x9View.setOnClickListener(null);
        button16x9View = null;
        buttonCustomView.setOnClickListener(null);
        buttonCustomView = null;
        vflipView.setOnClickListener(null);
        vflipView = null;
        hflipView.setOnClickListener(null);
        hflipView = null;
        buttonRotateLeftView.setOnClickListener(null);
        buttonRotateLeftView = null;
        buttonRotateRightView.setOnClickListener(null);
        buttonRotateRightView = null;
        buttonDoneView.setOnClickListener(null);
        buttonDoneView = null;
    }
}
