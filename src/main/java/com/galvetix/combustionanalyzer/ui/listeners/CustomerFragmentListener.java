/*
 * Callbacks that customer and equipment screens use to hand control back to their host. Create,
 * update and edit actions carry the affected Customer or Equipment, or carry nothing when a new
 * customer is being created. Back actions say which screen was left.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

import android.net.Uri;

import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;

public interface CustomerFragmentListener {
    void createCustomerClicked();
    void onBackAtCustomerSelection();
    void onBackAtAddEditCustomerInfo(Customer customer);
    void updateCustomerClicked(Customer customer);
    void createEquipmentClicked(Customer customer);
    void onBackAtEquipmentInfo(Customer customer);
    void onBackAtAddEditEquipmentInfo(Equipment equipment);
    void editEquipmentClicked(Equipment equipment);
    /**
     * This is the only callback here that takes a Uri rather than a model object or nothing.
     */
    void onFragmentInteraction(Uri uri);
}
