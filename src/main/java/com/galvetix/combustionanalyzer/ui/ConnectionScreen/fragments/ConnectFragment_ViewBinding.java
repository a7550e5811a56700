/*
 * Connects seven tappable views in a ConnectFragment's layout to the fragment's fields and handler
 * methods, and removes those links on request. The constructor finds each view by id under the
 * given root and stores it in the fragment field as the expected widget type. It also keeps its
 * own reference to the view and attaches a click listener that calls one fragment method. unbind
 * must be called once after the constructor: it nulls the fragment fields and detaches every
 * listener, so the views stop holding the fragment; a second call throws.
 */
package com.galvetix.combustionanalyzer.ui.ConnectionScreen.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class ConnectFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ConnectFragment target;

  /**
   * Each of these view fields keeps one clicked view, so unbind can still remove its listener
   * after the fragment's own fields have been nulled.
   */
  private View view2131362000;

  private View view2131361933;

  private View view2131361936;

  private View view2131361937;

  private View view2131361934;

  private View view2131361935;

  private View view2131361932;

  /**
   * Must run on the UI thread with source as the root of the fragment's layout. findRequiredView
   * fails if an id is missing, and castView fails if the view is not the named type; each quoted
   * text names the field and method in the error message.
   */
  @UiThread
  public ConnectFragment_ViewBinding(final ConnectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
    target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    view2131362000 = view;
    // The debouncing listener ignores further clicks from these views until the main thread
    // re-enables them, so a fast double tap calls showMenu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    // frameConnect becomes mConnectButtonImage and starts listBleDevices. The remaining blocks
    // repeat the same find, cast, store and listen steps for the QR, records, facility, operator
    // and about frames.
    view = Utils.findRequiredView(source, R.id.frameConnect, "field 'mConnectButtonImage' and method 'listBleDevices'");
    target.mConnectButtonImage = Utils.castView(view, R.id.frameConnect, "field 'mConnectButtonImage'", FrameLayout.class);
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listBleDevices();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameQR, "field 'mQRReader' and method 'onScannerPressed'");
    target.mQRReader = Utils.castView(view, R.id.frameQR, "field 'mQRReader'", FrameLayout.class);
    view2131361936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScannerPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameRecords, "field 'mRecord' and method 'onLogViewPressed'");
    target.mRecord = Utils.castView(view, R.id.frameRecords, "field 'mRecord'", FrameLayout.class);
    view2131361937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogViewPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameFacility, "field 'mFacility' and method 'onFacilityPressed'");
    target.mFacility = Utils.castView(view, R.id.frameFacility, "field 'mFacility'", FrameLayout.class);
    view2131361934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacilityPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameOperator, "field 'mOperator' and method 'onOperatorSetupPressed'");
    target.mOperator = Utils.castView(view, R.id.frameOperator, "field 'mOperator'", FrameLayout.class);
    view2131361935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperatorSetupPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameAbout, "field 'mAbout' and method 'onAboutPressed'");
    target.mAbout = Utils.castView(view, R.id.frameAbout, "field 'mAbout'", FrameLayout.class);
    view2131361932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied into a local before the field is nulled, so the fragment can still be
    // cleared below. The null check makes a second unbind throw instead of failing on nulled
    // views.
    ConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to its views.
    target.mMenuIcon = null;
    target.mConnectButtonImage = null;
    target.mQRReader = null;
    target.mRecord = null;
    target.mFacility = null;
    target.mOperator = null;
    target.mAbout = null;

    // Each anonymous listener captured the fragment, so removing the listener breaks the link from
    // view to fragment; the binding's own reference is then dropped.
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131361933.setOnClickListener(null);
    view2131361933 = null;
    view2131361936.setOnClickListener(null);
    view2131361936 = null;
    view2131361937.setOnClickListener(null);
    view2131361937 = null;
    view2131361934.setOnClickListener(null);
    view2131361934 = null;
    view2131361935.setOnClickListener(null);
    view2131361935 = null;
    view2131361932.setOnClickListener(null);
    view2131361932 = null;
  }
}
