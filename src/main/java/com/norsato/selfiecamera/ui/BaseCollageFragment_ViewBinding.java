/*
 * Fills the two FrameLayout fields of a BaseCollageFragment from a view tree and clears them in
 * unbind. A binding keeps its target until unbind, so each instance can be unbound only once.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;

/**
 * Binds the collage containers of BaseCollageFragment; subclasses' bindings extend it.
 */
public class BaseCollageFragment_ViewBinding implements Unbinder {
  private BaseCollageFragment target;

  @UiThread
  public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // is not a FrameLayout.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.frameLayoutCollage = Utils.findRequiredViewAsType(source, R.id.frameLayoutCollage, "field 'frameLayoutCollage'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCollageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind finds null and reaches the throw
    // above.
    this.target = null;

    target.frameLayout = null;
    target.frameLayoutCollage = null;
  }
}
