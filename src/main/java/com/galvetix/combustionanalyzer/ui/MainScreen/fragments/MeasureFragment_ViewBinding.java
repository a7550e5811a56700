/*
 * Connects the measurement screen's fragment to the views of its inflated layout and sends taps on
 * its action buttons and menu icon to the fragment's handlers. The constructor looks up every view
 * at once, storing the clickable ones so their listeners can be removed later. unbind reverses
 * this and may be called only once per binding. Between the two, the fragment's view fields are
 * usable.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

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

/**
 * Created with the fragment and its root view; the caller keeps it as an Unbinder and calls unbind
 * when the view is torn down.
 */
public class MeasureFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; unbind sets it to null, and that is how a second unbind
     * call is detected.
     */
    private MeasureFragment target;

    /**
     * Each of these six fields keeps one clickable view found in the constructor, only so unbind
     * can clear its listener; the constructor decides which view each holds, for example this one
     * holds the start button.
     */
    private View view2131361959;

    private View view2131361958;

    private View view2131361957;

    private View view2131361956;

    private View view2131361955;

    private View view2131362000;

    /**
     * Runs on the main thread because it touches views; source is the root whose subtree is
     * searched for every id.
     */
    @UiThread
    public MeasureFragment_ViewBinding(final MeasureFragment target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.mDilutedTV = Utils.findRequiredViewAsType(source, R.id.sub_process_name, "field 'mDilutedTV'", TextView.class);
        // Lookup and cast are split for clickable views so the plain View can also be kept for
        // unbind; the description string ends up in the exception text if the id is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'showMenu'");
        target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
        view2131362000 = view;
        // The listener captures the final target, so the view keeps the fragment reachable until
        // unbind removes it; the debouncing base class ignores a repeated click delivered before
        // the previous one has been processed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtnStart, "field 'mBtnStart' and method 'startMeasurement'");
        target.mBtnStart = Utils.castView(view, R.id.imgBtnStart, "field 'mBtnStart'", ImageButton.class);
        view2131361959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startMeasurement();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtnPause, "field 'mBtnPause' and method 'pauseMeasurement'");
        target.mBtnPause = Utils.castView(view, R.id.imgBtnPause, "field 'mBtnPause'", ImageButton.class);
        view2131361956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pauseMeasurement();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtnSave, "field 'mBtnSave' and method 'saveMeasurement'");
        target.mBtnSave = Utils.castView(view, R.id.imgBtnSave, "field 'mBtnSave'", ImageButton.class);
        view2131361958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveMeasurement();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtnPrint, "field 'mBtnPrint' and method 'printMeasurement'");
        target.mBtnPrint = Utils.castView(view, R.id.imgBtnPrint, "field 'mBtnPrint'", ImageButton.class);
        view2131361957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.printMeasurement();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBtnComment, "field 'mBtnComment' and method 'showCommentDialog'");
        target.mBtnComment = Utils.castView(view, R.id.imgBtnComment, "field 'mBtnComment'", ImageButton.class);
        view2131361955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCommentDialog();
            }
        });
        // Display-only views are found and cast in one step with no listener, so no extra field is
        // kept for them.
        target.mFuelType = Utils.findRequiredViewAsType(source, R.id.fuelType, "field 'mFuelType'", TextView.class);
        target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.logs_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * CallSuper obliges any subclass that overrides this to call it too.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeasureFragment target = this.target;
        // A second call fails loudly here instead of doing nothing, because the first call already
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the old view hierarchy be garbage-collected
        // while the fragment object lives on.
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

        // Removing each listener breaks the path from the view back to the fragment through the
        // captured target.
        view2131362000.setOnClickListener(null);
        view2131362000 = null;
        view2131361959.setOnClickListener(null);
        view2131361959 = null;
        view2131361956.setOnClickListener(null);
        view2131361956 = null;
        view2131361958.setOnClickListener(null);
        view2131361958 = null;
        view2131361957.setOnClickListener(null);
        view2131361957 = null;
        view2131361955.setOnClickListener(null);
        view2131361955 = null;
    }
}
