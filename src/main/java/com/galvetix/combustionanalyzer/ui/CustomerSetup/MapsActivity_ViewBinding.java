/*
 * Binds MapsActivity's views by id onto its fields and wires two buttons so that taps call
 * selectLocation and cancelLocation. The constructor does all the binding, and unbind undoes it.
 * After unbind, calling unbind again throws.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class MapsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null means the bindings are cleared, which is how a second unbind is
   * detected.
   */
  private MapsActivity target;

  private View view2131361860;

  private View view2131361855;

  @UiThread
  public MapsActivity_ViewBinding(MapsActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'mBtnSelect' and method 'selectLocation'");
    target.mBtnSelect = Utils.castView(view, R.id.btn_select, "field 'mBtnSelect'", Button.class);
    // Kept so unbind can remove this button's click listener later.
    view2131361860 = view;
    // Butter Knife's debouncing listener ignores a tap that arrives while an earlier debounced tap
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'cancelLocation'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    view2131361855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelLocation();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind hits the check above instead of
    // touching released views.
    this.target = null;

    target.mBtnSelect = null;
    target.mBtnCancel = null;
    target.mImageView = null;
    target.layout = null;

    // Removing the listeners drops the anonymous classes that hold target.
    view2131361860.setOnClickListener(null);
    view2131361860 = null;
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
  }
}
