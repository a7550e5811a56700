/*
 * Looks up three views of a row layout by id and stores them in an OperatorDetailsViewHolder's
 * fields, then clears those fields again on unbind. The constructor fails on any view that is
 * missing or of the wrong type; the string passed to each lookup names the field in that error.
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

public class OperatorDetailsViewHolder_ViewBinding implements Unbinder {
  private OperatorDetailsViewHolder target;

  @UiThread
  public OperatorDetailsViewHolder_ViewBinding(OperatorDetailsViewHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.log_list_device_container, "field 'mLayout'", RelativeLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mFwdIcon = Utils.findRequiredViewAsType(source, R.id.forward_icon, "field 'mFwdIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorDetailsViewHolder target = this.target;
    // Unbinding a second time throws, since the line below has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTitleText = null;
    target.mFwdIcon = null;
  }
}
