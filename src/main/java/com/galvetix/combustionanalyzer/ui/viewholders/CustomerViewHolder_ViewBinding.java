/*
 * Finds the container, title and value views in the row layout and stores them in a
 * CustomerViewHolder. Each lookup throws if its id is absent or the view has the wrong type.
 * unbind() clears those fields again and must be called at most once.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class CustomerViewHolder_ViewBinding implements Unbinder {
  private CustomerViewHolder target;

  @UiThread
  public CustomerViewHolder_ViewBinding(CustomerViewHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.log_list_item_container, "field 'mLayout'", RelativeLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'mValueText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerViewHolder target = this.target;
    // Nulling target first makes any later unbind() call fail here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTitleText = null;
    target.mValueText = null;
  }
}
