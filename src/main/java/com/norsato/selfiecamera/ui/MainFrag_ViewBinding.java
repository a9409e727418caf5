/*
 * Connects MainFrag's fields and click handler to its inflated view, after the base class has done
 * its own binding. The constructor looks up each required view by id and fills the editpage and
 * progressBar fields. It also puts a debouncing listener on seven views, which all forward to
 * target.onClick. unbind undoes this once, then hands over to the base class.
 */
package com.norsato.selfiecamera.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsato.selfiecamera.R;

public class MainFrag_ViewBinding extends BaseCollageFragment_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MainFrag target;

  /**
   * Views that got a listener are kept so unbind can detach the listener.
   */
  private View editpageView;

  private View backView;

  private View privacyView;

  private View shareInstaView;

  private View sharewhatsappView;

  private View shareFacebookView;

  private View shareView;

  @UiThread
  public MainFrag_ViewBinding(final MainFrag target, View source) {
    // The base class binds first, so the fields it supplies exist before this class's bindings.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.editpage, "field 'editpage' and method 'onClick'");
    target.editpage = Utils.castView(view, R.id.editpage, "field 'editpage'", ImageView.class);
    editpageView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar is only assigned to the field; it gets no listener.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The remaining buttons are bound only for clicks, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    sharewhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFrag target = this.target;
    // Calling unbind a second time fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editpage = null;
    target.progressBar = null;

    // Removing listeners stops clicks from reaching a fragment whose views are gone.
    editpageView.setOnClickListener(null);
    editpageView = null;
    backView.setOnClickListener(null);
    backView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    sharewhatsappView.setOnClickListener(null);
    sharewhatsappView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // The base class releases its bindings last, after this class's.
    super.unbind();
  }
}
