/*
 * Wires the AddEditCustomer fragment to its inflated layout with Butter Knife. The constructor
 * looks up each required view in source, stores it in the fragment's fields and attaches debounced
 * click listeners that call back into the fragment. It keeps the five clickable views in this
 * object's own fields. unbind reverses that work and may be called only once, after construction,
 * when the fragment's view is torn down.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

/**
 * ViewBinding class for {@link AddEditCustomer} fragment.
 */
public class AddEditCustomer_ViewBinding implements Unbinder {

  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private AddEditCustomer target;

  /**
   * Each of these view fields holds a clickable view so unbind can detach its listener; views that
   * are only assigned to the fragment need no such handle.
   */
  private View view2131361838;

  private View view2131361856;

  private View view2131361857;

  private View view2131361835;

  private View view2131361859;

  /**
   * Every lookup is required: if an id is absent or the view has the wrong type, Butter Knife
   * throws, and the quoted description names the field or method in the message. The fragment's
   * fields and methods are assigned and called directly, so they must be reachable from this
   * package.
   */
  @UiThread
  public AddEditCustomer_ViewBinding(final AddEditCustomer target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the view is found once and then
    // cast to its field type.
    view = Utils.findRequiredView(source, R.id.back_button_layout,
        "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout,
        "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    // The debounced listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text,
        "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create,
        "field 'mBtnCreateEquipment' and method 'createEquipment'");
    target.mBtnCreateEquipment = Utils.castView(view, R.id.btn_create, "field 'mBtnCreateEquipment'",
        Button.class);
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createEquipment();
      }
    });
    // The delete button's clicks go to clearAllEquipments.
    view = Utils.findRequiredView(source, R.id.btn_delete,
        "field 'mBtnDeleteEquipment' and method 'clearAllEquipments'");
    target.mBtnDeleteEquipment = Utils.castView(view, R.id.btn_delete, "field 'mBtnDeleteEquipment'",
        Button.class);
    view2131361857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllEquipments();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSave, "field 'mBtnSave' and method 'saveClicked'");
    target.mBtnSave = Utils.castView(view, R.id.bSave, "field 'mBtnSave'", Button.class);
    view2131361835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.customer_name,
        "field 'mCustomerName'", EditText.class);
    // The list is only bound here and gets no listener.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'"
        , RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_locate,
        "field 'mBtnLocate' and method 'selectLocation'");
    target.mBtnLocate = Utils.castView(view, R.id.btn_locate, "field 'mBtnLocate'",
        ImageButton.class);
    view2131361859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocation();
      }
    });
    target.mCustomerAddress = Utils.findRequiredViewAsType(source, R.id.customer_address,
        "field 'mCustomerAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEditCustomer target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above trips on any later call.
    this.target = null;

    target.mBackButtonLayout = null;
    target.titleText = null;
    target.mBtnCreateEquipment = null;
    target.mBtnDeleteEquipment = null;
    target.mBtnSave = null;
    target.mCustomerName = null;
    target.mRecyclerView = null;
    target.mBtnLocate = null;
    target.mCustomerAddress = null;

    // Removing each listener drops the anonymous listener that captures the fragment, so the view
    // no longer keeps the fragment reachable.
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
    view2131361856.setOnClickListener(null);
    view2131361856 = null;
    view2131361857.setOnClickListener(null);
    view2131361857 = null;
    view2131361835.setOnClickListener(null);
    view2131361835 = null;
    view2131361859.setOnClickListener(null);
    view2131361859 = null;
  }
}
