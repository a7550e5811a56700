/*
 * Connects AboutFragment to its inflated layout for ButterKnife. The constructor finds the back
 * area, title and EULA button in the source view and stores them in the fragment's fields. It also
 * gives the back area a click listener that calls goBack. unbind undoes this by clearing the
 * fields and the listener, and it works only once.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View view2131361838;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in the error. A layout that lacks one of these views therefore fails here, at bind
    // time.
    view = Utils.findRequiredView(source, R.id.back_button_layout, "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout, "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    // DebouncingOnClickListener drops clicks that arrive before the first click has finished being
    // handled, so a quick double tap runs goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mBtnEULA = Utils.findRequiredViewAsType(source, R.id.btnEULA, "field 'mBtnEULA'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second call finds target null and throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButtonLayout = null;
    target.mTitleText = null;
    target.mBtnEULA = null;

    // The listener holds the fragment through the captured target, so it is removed to let the
    // fragment be released.
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
  }
}
