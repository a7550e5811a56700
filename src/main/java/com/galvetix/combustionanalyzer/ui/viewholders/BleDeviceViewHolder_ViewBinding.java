/*
 * Connects a BleDeviceViewHolder's fields to the views in its row layout, and routes clicks on the
 * container to notifyClicked() through a debouncing click listener. The constructor requires each
 * view id to exist with the declared type. unbind() reverses all of this and may run only once per
 * binding.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class BleDeviceViewHolder_ViewBinding implements Unbinder {
  private BleDeviceViewHolder target;

  /**
   * Holds on to the clickable container so that unbind() can detach its click listener later.
   */
  private View view2131361844;

  @UiThread
  public BleDeviceViewHolder_ViewBinding(final BleDeviceViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mLayout field and the click handler, so the same view is cast,
    // stored and given the listener.
    view = Utils.findRequiredView(source, R.id.ble_list_item_container, "field 'mLayout' and method 'notifyClicked'");
    target.mLayout = Utils.castView(view, R.id.ble_list_item_container, "field 'mLayout'", LinearLayout.class);
    view2131361844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifyClicked();
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.ble_name, "field 'mTitleText'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.ble_address, "field 'mAddressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleDeviceViewHolder target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTitleText = null;
    target.mAddressText = null;

    view2131361844.setOnClickListener(null);
    view2131361844 = null;
  }
}
