/*
 * Wires a TextFrag's view fields and click handlers to views found under a source view, and undoes
 * that wiring in unbind. The constructor looks up each required view with Butter Knife's Utils,
 * which fails if a view is missing or has the wrong type, and stores it on the target. For six
 * clickable views it also installs a DebouncingOnClickListener that forwards to target.onClick.
 * Those six views are kept in this object's own fields so unbind can clear their listeners. unbind
 * may run only once, because a second call throws.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class TextFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private TextFrag target;

  /**
   * This field and the five like it below hold the clickable views only so unbind can remove the
   * listeners installed in the constructor.
   */
  private View view2131296340;

  private View view2131296374;

  private View view2131296566;

  private View view2131296353;

  private View view2131296401;

  private View view2131296524;

  @UiThread
  public TextFrag_ViewBinding(final TextFrag target, View source) {
    this.target = target;

    // Reused for each lookup that needs a click listener, whether or not the view is also stored
    // on the target.
    View view;
    target.bottomActionButtons = Utils.findRequiredView(source, R.id.bottomActionButtons, "field 'bottomActionButtons'");
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomlayout, "field 'bottomLayout'");
    // Cancel and done are bound both as ImageView fields and as click sources; castView fails if
    // the found view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.cancel, "field 'btnCancel'", ImageView.class);
    view2131296340 = view;
    // The debouncing listener suppresses a click that arrives right after another. Every listener
    // forwards to the same target.onClick, which must tell the views apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.done, "field 'btnDone'", ImageView.class);
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.mColorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'mColorSeekBar'", ColorSeekBar.class);
    target.mainLayout = Utils.findRequiredView(source, R.id.mainlayout, "field 'mainLayout'");
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'rvFonts'", RecyclerView.class);
    target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", SeekBar.class);
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.styeltext, "field 'textView'", TextView.class);
    target.textlayout = Utils.findRequiredView(source, R.id.textlayout, "field 'textlayout'");
    // From here on the views are bound for clicks only, so no field on the target keeps them.
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color, "method 'onClick'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.font, "method 'onClick'");
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow, "method 'onClick'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the target's fields, then detaches each stored listener and drops the view reference.
   * target is nulled before any of that, so a second call hits the check below instead of running
   * on null views.
   */
  @Override
  @CallSuper
  public void unbind() {
    TextFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomActionButtons = null;
    target.bottomLayout = null;
    target.btnCancel = null;
    target.btnDone = null;
    target.imageView = null;
    target.mColorSeekBar = null;
    target.mainLayout = null;
    target.rvFonts = null;
    target.sbShadow = null;
    target.textSelected = null;
    target.textView = null;
    target.textlayout = null;

    // Removing the listener breaks the link from the view back to the target that the anonymous
    // listener holds.
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
  }
}
