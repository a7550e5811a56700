/*
 * Stores the title and value views from the row layout in a DeviceDetailsViewHolder, requiring
 * each id to exist as a TextView. unbind() clears both fields and may run only once.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class DeviceDetailsViewHolder_ViewBinding implements Unbinder {
  private DeviceDetailsViewHolder target;

  @UiThread
  public DeviceDetailsViewHolder_ViewBinding(DeviceDetailsViewHolder target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'mValueText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailsViewHolder target = this.target;
    // After the first unbind() target is null, so a second call throws instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mValueText = null;
  }
}
