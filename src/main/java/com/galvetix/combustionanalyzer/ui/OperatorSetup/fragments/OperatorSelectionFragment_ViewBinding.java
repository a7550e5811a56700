/*
 * Binds the fragment's views from the inflated layout and wires four click handlers: the menu icon
 * to showMenu, create to createOperator, delete to clearAllOperators and the back layout to
 * goBack. The constructor looks up each view by id. If a view is missing or of the wrong type, the
 * lookup fails with a message that names the field. Clickable views are kept in fields. unbind
 * reverses this: it nulls the fragment's view fields, removes the click listeners and drops those
 * references.
 */
package com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class OperatorSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as released.
   */
  private OperatorSelectionFragment target;

  /**
   * Each of these view fields holds a view that got a click listener, so unbind can remove it.
   */
  private View view2131362000;

  private View view2131361856;

  private View view2131361857;

  private View view2131361838;

  @UiThread
  public OperatorSelectionFragment_ViewBinding(final OperatorSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
    target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    view2131362000 = view;
    // The debouncing listener filters out repeated clicks that arrive together, so a quick double
    // tap calls showMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    target.mMailIcon = Utils.findRequiredViewAsType(source, R.id.mail_icon, "field 'mMailIcon'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreateOperator' and method 'createOperator'");
    target.mBtnCreateOperator = Utils.castView(view, R.id.btn_create, "field 'mBtnCreateOperator'", Button.class);
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOperator();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDeleteOperator' and method 'clearAllOperators'");
    target.mBtnDeleteOperator = Utils.castView(view, R.id.btn_delete, "field 'mBtnDeleteOperator'", Button.class);
    view2131361857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllOperators();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_layout, "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout, "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorSelectionFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuIcon = null;
    target.mMailIcon = null;
    target.mRecyclerView = null;
    target.mBtnCreateOperator = null;
    target.mBtnDeleteOperator = null;
    target.mBackButtonLayout = null;
    target.mTitleView = null;

    // Removing the listeners stops the views from calling back into the fragment after unbind.
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131361856.setOnClickListener(null);
    view2131361856 = null;
    view2131361857.setOnClickListener(null);
    view2131361857 = null;
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
  }
}
