/*
 * Connects QRMeasureFragment's annotated fields and click methods to the inflated layout. The
 * constructor looks up each view by ID, writes it into the fragment and wraps the menu, save,
 * print and comment clicks in debouncing listeners that call the matching fragment method.
 * unbind() nulls those fields and removes the four listeners, and it can run only once per
 * binding.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class QRMeasureFragment_ViewBinding implements Unbinder {
  private QRMeasureFragment target;

  /**
   * The four clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View viewSource;

  private View viewSource_1;

  private View viewSource_2;

  private View viewSource_3;

  @UiThread
  public QRMeasureFragment_ViewBinding(final QRMeasureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the ID or the view has another type; the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mDilutedTV = Utils.findRequiredViewAsType(source, R.id.sub_process_name, "field 'mDilutedTV'", TextView.class);
    // Clickable views are first found untyped so the same view can both get a click listener and
    // be cast into its field.
    view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
    target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    viewSource = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap triggers showMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    target.mBtnStart = Utils.findRequiredViewAsType(source, R.id.imgBtnStart, "field 'mBtnStart'", ImageButton.class);
    target.mBtnPause = Utils.findRequiredViewAsType(source, R.id.imgBtnPause, "field 'mBtnPause'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.imgBtnSave, "field 'mBtnSave' and method 'saveMeasurement'");
    target.mBtnSave = Utils.castView(view, R.id.imgBtnSave, "field 'mBtnSave'", ImageButton.class);
    viewSource_1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routes the save tap to the fragment's empty-list check and database write.
        target.saveMeasurement();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnPrint, "field 'mBtnPrint' and method 'printMeasurement'");
    target.mBtnPrint = Utils.castView(view, R.id.imgBtnPrint, "field 'mBtnPrint'", ImageButton.class);
    viewSource_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printMeasurement();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnComment, "field 'mBtnComment' and method 'showCommentDialog'");
    target.mBtnComment = Utils.castView(view, R.id.imgBtnComment, "field 'mBtnComment'", ImageButton.class);
    viewSource_3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCommentDialog();
      }
    });
    target.mFuelType = Utils.findRequiredViewAsType(source, R.id.fuelType, "field 'mFuelType'", TextView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRMeasureFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDilutedTV = null;
    target.mMenuIcon = null;
    target.mBtnStart = null;
    target.mBtnPause = null;
    target.mBtnSave = null;
    target.mBtnPrint = null;
    target.mBtnComment = null;
    target.mFuelType = null;
    target.mDeviceName = null;
    target.mRecyclerView = null;

    // Removing each listener stops a later tap from calling into a fragment whose view fields are
    // now null.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource_1.setOnClickListener(null);
    viewSource_1 = null;
    viewSource_2.setOnClickListener(null);
    viewSource_2 = null;
    viewSource_3.setOnClickListener(null);
    viewSource_3 = null;
  }
}
