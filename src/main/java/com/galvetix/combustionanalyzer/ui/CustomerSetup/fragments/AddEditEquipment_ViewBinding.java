/*
 * Binds the AddEditEquipment fragment's layout the same way. The constructor fills six view fields
 * on the fragment and routes back-button clicks to goBack and save-button clicks to saveClicked
 * through debounced listeners. unbind, allowed once, nulls those fields and removes both
 * listeners.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

/**
 * ViewBinding class for {@link AddEditEquipment} fragment.
 */
public class AddEditEquipment_ViewBinding implements Unbinder {

  private AddEditEquipment target;

  /**
   * Only the two clickable views are kept, so unbind can detach their listeners.
   */
  private View view2131361838;

  private View view2131361835;

  /**
   * Each of the seven lookups throws if its id is missing or the view has the wrong type, naming
   * the field or method from the quoted description.
   */
  @UiThread
  public AddEditEquipment_ViewBinding(final AddEditEquipment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_button_layout,
        "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout,
        "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text,
        "field 'titleText'", TextView.class);
    target.mEquipmentName = Utils.findRequiredViewAsType(source, R.id.equipment_name,
        "field 'mEquipmentName'", EditText.class);
    target.mEquipmentType = Utils.findRequiredViewAsType(source, R.id.equipment_type,
        "field 'mEquipmentType'", EditText.class);
    target.mEquipmentLocation = Utils.findRequiredViewAsType(source, R.id.equipment_location,
        "field 'mEquipmentLocation'", EditText.class);
    target.mEquipmentPermit = Utils.findRequiredViewAsType(source, R.id.equipment_permit,
        "field 'mEquipmentPermit'", EditText.class);
    // The save button has no field on the fragment, so it is found without a type cast and kept
    // only here for its listener.
    view = Utils.findRequiredView(source, R.id.bSave, "method 'saveClicked'");
    view2131361835 = view;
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
    AddEditEquipment target = this.target;
    // Throws on a second call, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButtonLayout = null;
    target.titleText = null;
    target.mEquipmentName = null;
    target.mEquipmentType = null;
    target.mEquipmentLocation = null;
    target.mEquipmentPermit = null;

    // Detaching the listeners drops their captured reference to the fragment.
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
    view2131361835.setOnClickListener(null);
    view2131361835 = null;
  }
}
