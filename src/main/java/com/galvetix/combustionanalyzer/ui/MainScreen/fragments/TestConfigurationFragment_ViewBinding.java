/*
 * Connects the test configuration fragment to its layout views and sends taps on the three
 * selection rows, the start button and the menu icon to the fragment's handlers. The constructor
 * resolves all views in one pass and stores the five clickable ones. unbind nulls the fragment's
 * fields, detaches those listeners and may run only once. The fragment reads these fields in
 * onCreateView and on every resume, so the constructor must finish before then.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvetix.combustionanalyzer.R;

public class TestConfigurationFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private TestConfigurationFragment target;

    /**
     * Five clickable views kept only so unbind can remove their listeners; this one holds the
     * operator row.
     */
    private View view2131361978;

    private View view2131361976;

    private View view2131361977;

    private View view2131361854;

    private View view2131362000;

    /**
     * Throws as soon as any required id is absent or has an unexpected type, so a layout mismatch
     * shows up when the view is created rather than at first use.
     */
    @UiThread
    public TestConfigurationFragment_ViewBinding(final TestConfigurationFragment target, View source) {
        this.target = target;

        View view;
        // The labels and select icons get no handlers; only the row layouts, the start button and
        // the menu icon are clickable through this binding.
        target.mSelectedOperatorTV = Utils.findRequiredViewAsType(source, R.id.tvSelectedOperator, "field 'mSelectedOperatorTV'", TextView.class);
        target.mSelectedCustomerTV = Utils.findRequiredViewAsType(source, R.id.tvSelectedCustomer, "field 'mSelectedCustomerTV'", TextView.class);
        target.mSelectedEquipmentTV = Utils.findRequiredViewAsType(source, R.id.tvSelectedEquipment, "field 'mSelectedEquipmentTV'", TextView.class);
        target.mBtnSelectOperator = Utils.findRequiredViewAsType(source, R.id.btnSelectOperator, "field 'mBtnSelectOperator'", ImageView.class);
        target.mBtnSelectCustomer = Utils.findRequiredViewAsType(source, R.id.btnSelectCustomer, "field 'mBtnSelectCustomer'", ImageView.class);
        target.mBtnSelectEquipment = Utils.findRequiredViewAsType(source, R.id.btnSelectEquipment, "field 'mBtnSelectEquipment'", ImageView.class);
        // The handler is on the whole row layout rather than on the select icon bound above.
        view = Utils.findRequiredView(source, R.id.layoutSelectOperator, "field 'mSelectOperator' and method 'selectOperatorPressed'");
        target.mSelectOperator = Utils.castView(view, R.id.layoutSelectOperator, "field 'mSelectOperator'", RelativeLayout.class);
        view2131361978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectOperatorPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutSelectCustomer, "field 'mSelectCustomer' and method 'selectCustomerPressed'");
        target.mSelectCustomer = Utils.castView(view, R.id.layoutSelectCustomer, "field 'mSelectCustomer'", RelativeLayout.class);
        view2131361976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCustomerPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutSelectEquipment, "field 'mSelectEquipment' and method 'selectEquipmentPressed'");
        target.mSelectEquipment = Utils.castView(view, R.id.layoutSelectEquipment, "field 'mSelectEquipment'", RelativeLayout.class);
        view2131361977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectEquipmentPressed();
            }
        });
        // While updateConfigurationScreen has this button disabled it delivers no clicks, so
        // startTestPressed runs only after a customer was found.
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'mBtnStartTest' and method 'startTestPressed'");
        target.mBtnStartTest = Utils.castView(view, R.id.btnStart, "field 'mBtnStartTest'", Button.class);
        view2131361854 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTestPressed();
            }
        });
        // The fragment hides this icon after binding, but its listener is still registered here.
        view = Utils.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'openMenu'");
        target.mMenuIcon = Utils.castView(view, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
        view2131362000 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMenu();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    }

    /**
     * Reverses the constructor: it clears target, nulls the twelve view fields, then detaches the
     * five listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        TestConfigurationFragment target = this.target;
        // Guards against a double call, since the fields below were already nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectedOperatorTV = null;
        target.mSelectedCustomerTV = null;
        target.mSelectedEquipmentTV = null;
        target.mBtnSelectOperator = null;
        target.mBtnSelectCustomer = null;
        target.mBtnSelectEquipment = null;
        target.mSelectOperator = null;
        target.mSelectCustomer = null;
        target.mSelectEquipment = null;
        target.mBtnStartTest = null;
        target.mMenuIcon = null;
        target.mTitle = null;

        // Each listener holds the captured fragment, so it is removed before the view reference is
        // dropped.
        view2131361978.setOnClickListener(null);
        view2131361978 = null;
        view2131361976.setOnClickListener(null);
        view2131361976 = null;
        view2131361977.setOnClickListener(null);
        view2131361977 = null;
        view2131361854.setOnClickListener(null);
        view2131361854 = null;
        view2131362000.setOnClickListener(null);
        view2131362000 = null;
    }
}
