/*
 * Connects CustomerSelectionFragment to its inflated layout. The constructor finds each view by id
 * and assigns it to the fragment's field. For the menu icon, the create and delete buttons and the
 * back layout, it also attaches a click listener that calls the matching fragment method. Those
 * four views are also kept here so unbind can detach their listeners. unbind clears everything it
 * set and works only once; a second call throws IllegalStateException.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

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

public class CustomerSelectionFragment_ViewBinding implements Unbinder {
  private CustomerSelectionFragment target;

  /**
   * Views that received click listeners, held only so unbind can remove them.
   */
  private View view2131362000;

  private View view2131361856;

  private View view2131361857;

  private View view2131361838;

  @UiThread
  public CustomerSelectionFragment_ViewBinding(final CustomerSelectionFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
    target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    view2131362000 = view;
    // DebouncingOnClickListener ignores a click arriving before the previous one has settled, so a
    // rapid double tap does not call showMenu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    // The mail icon and title are bound without click handlers.
    target.mMailIcon = Utils.findRequiredViewAsType(source, R.id.mail_icon, "field 'mMailIcon'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'mBtnCreateCustomer' and method 'createCustomer'");
    target.mBtnCreateCustomer = Utils.castView(view, R.id.btn_create, "field 'mBtnCreateCustomer'", Button.class);
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDeleteCustomer' and method 'clearAllCustomers'");
    target.mBtnDeleteCustomer = Utils.castView(view, R.id.btn_delete, "field 'mBtnDeleteCustomer'", Button.class);
    view2131361857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllCustomers();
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
    CustomerSelectionFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuIcon = null;
    target.mMailIcon = null;
    target.mRecyclerView = null;
    target.mBtnCreateCustomer = null;
    target.mBtnDeleteCustomer = null;
    target.mBackButtonLayout = null;
    target.mTitleView = null;

    // Removing the listeners also drops the views' references to the fragment, which each listener
    // captured.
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
