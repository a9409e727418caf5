/*
 * Assigns FilterFrag's preview image view and filter list from the inflated view tree. It fails at
 * once if either id is missing or has another type. unbind nulls both fields, and a second call
 * throws because the target is already cleared.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;
import com.seu.magicfilter.widget.MagicImageView;

public class FilterFrag_ViewBinding implements Unbinder {
  private FilterFrag target;

  @UiThread
  public FilterFrag_ViewBinding(FilterFrag target, View source) {
    this.target = target;

    target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicImageView = null;
    target.rvFilters = null;
  }
}
