/*
 * Callbacks for the customer, operation and equipment selection presses and the start press. Only
 * the equipment press passes a Customer.
 */
package com.galvetix.combustionanalyzer.realm.listeners;

import com.galvetix.combustionanalyzer.realm.model.Customer;

public interface TestConfigurationListener {

	void onEquipmentSelectionPressed(Customer customer);
	void onCustomerSelectionPressed();
	void onOperationSelectionPressed();
	void startTestPressed();

}
