/*
 * Binds five view fields of a ProEdit to views inside a given root view and clears them again. The
 * constructor looks up each view by id through ButterKnife's Utils, which throws if the view is
 * missing or has the wrong type. unbind nulls the same fields. Each binding can be unbound once,
 * because a second call finds no target and throws.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;
import com.seu.magicfilter.widget.MagicImageView;

public class ProEdit_ViewBinding implements Unbinder {
  private ProEdit target;

  @UiThread
  public ProEdit_ViewBinding(ProEdit target, View source) {
    this.target = target;

    target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
    target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
    target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.textnew = Utils.findRequiredViewAsType(source, R.id.textnew, "field 'textnew'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProEdit target = this.target;
    // The target is cleared before the fields, so a repeated unbind is caught here and rejected
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCompare = null;
    target.liststicker = null;
    target.magicImageView = null;
    target.rvFilters = null;
    target.textnew = null;
  }
}
