/*
 * Binds PrivacyFragment to its inflated layout for ButterKnife. The constructor finds the back
 * area and title in the source view, stores them in the fragment's fields, and sets a click
 * listener on the back area that calls the fragment's goBack. unbind clears both fields and the
 * listener, and it may be called only once.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  private View view2131361838;

  @UiThread
  public PrivacyFragment_ViewBinding(final PrivacyFragment target, View source) {
    this.target = target;

    View view;
    // The back area is required; a layout without this id throws here, with the description naming
    // the field and method.
    view = Utils.findRequiredView(source, R.id.back_button_layout, "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout, "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    // Debouncing drops taps that arrive before the first tap has been handled, so a double tap
    // calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyFragment target = this.target;
    // Throws if unbind already ran, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButtonLayout = null;
    target.mTitleText = null;

    // Removing the listener releases its reference to the fragment, which it holds through the
    // captured target.
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
  }
}
