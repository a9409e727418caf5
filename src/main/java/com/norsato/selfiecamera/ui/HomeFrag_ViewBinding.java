/*
 * Sends taps on the camera and edit buttons to HomeFrag.onClick through debounced listeners, and
 * keeps the two views so unbind can detach them. HomeFrag has no bound view fields, so unbind only
 * drops the target and clears the listeners. A second unbind throws.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;

public class HomeFrag_ViewBinding implements Unbinder {
    private HomeFrag target;

    private View btnCameraView;
    private View btnEditView;

    @UiThread
    public HomeFrag_ViewBinding(final HomeFrag target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnCamera, "method 'onClick'");
        btnCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the listeners, so a repeat call fails at the check above.
        target = null;

        // The listener captures the fragment, so it is removed before the view reference is
        // dropped.
        btnCameraView.setOnClickListener(null);
        btnCameraView = null;
        btnEditView.setOnClickListener(null);
        btnEditView = null;
    }
}
