/*
 * Finds the container, title and forward icon in an equipment row layout and assigns them to an
 * EquipmentViewHolder. Each lookup throws if its id is missing or the view has another type.
 * unbind() nulls the three fields and can be called only once.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class EquipmentViewHolder_ViewBinding implements Unbinder {
  private EquipmentViewHolder target;

  @UiThread
  public EquipmentViewHolder_ViewBinding(EquipmentViewHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.log_list_item_container, "field 'mLayout'", RelativeLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mFwdIcon = Utils.findRequiredViewAsType(source, R.id.forward_icon, "field 'mFwdIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind() fails at the check above.
    this.target = null;

    target.mLayout = null;
    target.mTitleText = null;
    target.mFwdIcon = null;
  }
}
