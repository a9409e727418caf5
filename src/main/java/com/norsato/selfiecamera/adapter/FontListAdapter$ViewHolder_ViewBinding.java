/*
 * Binds a font row's container and text view into FontListAdapter.ViewHolder and routes debounced
 * clicks on the container to the holder's onClick. unbind clears both fields and the click
 * listener, and throws if called a second time.
 */
package com.norsato.selfiecamera.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontListAdapter.ViewHolder target;

  /**
   * Same view as target.cont, kept here so unbind can still remove its listener after the holder's
   * fields are nulled.
   */
  private View onClickView;

  @UiThread
  public FontListAdapter$ViewHolder_ViewBinding(final FontListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.cont = Utils.findRequiredView(source, R.id.cont, "field 'cont'");
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    // The click target is the row container R.id.cont; findRequiredView throws if no view has that
    // id.
    view = Utils.findRequiredView(source, R.id.cont, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw at the check above.
    this.target = null;

    target.cont = null;
    target.txt = null;

    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
