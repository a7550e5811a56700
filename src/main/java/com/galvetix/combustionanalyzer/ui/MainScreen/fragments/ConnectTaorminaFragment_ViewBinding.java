/*
 * Connects ConnectTaorminaFragment's tvConnectionStatus field to the connection_status view found
 * under the given root, and clears it again on unbind.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class ConnectTaorminaFragment_ViewBinding implements Unbinder {
  private ConnectTaorminaFragment target;

  @UiThread
  public ConnectTaorminaFragment_ViewBinding(ConnectTaorminaFragment target, View source) {
    this.target = target;

    target.tvConnectionStatus = Utils.findRequiredViewAsType(source, R.id.connection_status, "field 'tvConnectionStatus'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    ConnectTaorminaFragment target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvConnectionStatus = null;

    this.target = null;
  }
}
