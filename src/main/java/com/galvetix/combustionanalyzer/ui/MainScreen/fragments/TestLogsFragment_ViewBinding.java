/*
 * Connects the fragment's layout to its fields and click handlers. The constructor looks up each
 * required view by id and casts it to the field's type. For the four clickable views, it installs
 * a debouncing listener that calls the matching fragment method, and keeps the view in a field so
 * unbind can detach it. unbind empties the fragment's bound fields and may run only once.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class TestLogsFragment_ViewBinding implements Unbinder {
  private TestLogsFragment target;

  private View view2131362000;

  private View view2131361994;

  private View view2131361871;

  private View view2131361838;

  @UiThread
  public TestLogsFragment_ViewBinding(final TestLogsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
    target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    view2131362000 = view;
    // The debouncing listener ignores further clicks that arrive right after one it has handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_icon, "field 'mMailIcon' and method 'sendMail'");
    target.mMailIcon = Utils.castView(view, R.id.mail_icon, "field 'mMailIcon'", ImageView.class);
    view2131361994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMail();
      }
    });
    // The list and the title are looked up without a click handler, so they need no field here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clear_logs, "field 'mClearButton' and method 'clearAllLogs'");
    target.mClearButton = Utils.castView(view, R.id.clear_logs, "field 'mClearButton'", Button.class);
    view2131361871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAllLogs();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button_layout, "field 'mBackButtonLayout' and method 'goBack'");
    target.mBackButtonLayout = Utils.castView(view, R.id.back_button_layout, "field 'mBackButtonLayout'", RelativeLayout.class);
    view2131361838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestLogsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call fail at the check above.
    this.target = null;

    target.mMenuIcon = null;
    target.mMailIcon = null;
    target.mRecyclerView = null;
    target.mClearButton = null;
    target.mBackButtonLayout = null;
    target.mTitleView = null;

    // Detaching the listeners stops these views from calling into the fragment after unbinding.
    view2131362000.setOnClickListener(null);
    view2131362000 = null;
    view2131361994.setOnClickListener(null);
    view2131361994 = null;
    view2131361871.setOnClickListener(null);
    view2131361871 = null;
    view2131361838.setOnClickListener(null);
    view2131361838 = null;
  }
}
