/*
 * Connects an AddEditOperator to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by id and assigns it to the fragment's matching field.
 * It also wires the back layout and the three buttons to goBack, selectLogo, removeLogo and
 * saveClicked, keeping those four views so unbind can detach their listeners. unbind may run once
 * per binding.
 */
package com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class AddEditOperator_ViewBinding implements Unbinder {
  private AddEditOperator target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View backButtonLayoutView;
  private View selectLogoView;
  private View removeLogoView;
  private View saveView;

  @UiThread
  public AddEditOperator_ViewBinding(final AddEditOperator target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the layout lacks the id, and its message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.back_button_layout, "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout, "field 'mBackButtonLayout'", RelativeLayout.class);
    backButtonLayoutView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not, for
    // example, run saveClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // The fragment's fields are assigned directly, which is why they cannot be private.
    target.mOperatorName = Utils.findRequiredViewAsType(source, R.id.operator_name, "field 'mOperatorName'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mOperatorAddress = Utils.findRequiredViewAsType(source, R.id.operator_address, "field 'mOperatorAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bSelectLogo, "field 'mSelectLogoBtn' and method 'selectLogo'");
    target.mSelectLogoBtn = Utils.castView(view, R.id.bSelectLogo, "field 'mSelectLogoBtn'", Button.class);
    selectLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLogo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bRemoveLogo, "field 'mRemoveLogoBtn' and method 'removeLogo'");
    target.mRemoveLogoBtn = Utils.castView(view, R.id.bRemoveLogo, "field 'mRemoveLogoBtn'", Button.class);
    removeLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeLogo();
      }
    });
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.logoView, "field 'mLogoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bSave, "field 'mBtnSave' and method 'saveClicked'");
    target.mBtnSave = Utils.castView(view, R.id.bSave, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditOperator target = this.target;
    // target is cleared first, so a second call finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, and touching them from a click or result
    // callback would throw NullPointerException.
    target.mBackButtonLayout = null;
    target.mOperatorName = null;
    target.titleText = null;
    target.mOperatorAddress = null;
    target.mSelectLogoBtn = null;
    target.mRemoveLogoBtn = null;
    target.mLogoImg = null;
    target.mBtnSave = null;

    // Removing the listeners drops the views' references back to the fragment.
    backButtonLayoutView.setOnClickListener(null);
    backButtonLayoutView = null;
    selectLogoView.setOnClickListener(null);
    selectLogoView = null;
    removeLogoView.setOnClickListener(null);
    removeLogoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
