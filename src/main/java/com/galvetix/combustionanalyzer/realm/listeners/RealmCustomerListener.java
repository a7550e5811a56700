/*
 * Success and failure callbacks for adding, updating and selecting a Customer. Only the update and
 * selection callbacks receive the Customer.
 */
package com.galvetix.combustionanalyzer.realm.listeners;

import com.galvetix.combustionanalyzer.realm.model.Customer;

public interface RealmCustomerListener {

   void customerAddedSuccess();
   void customerAddedFailure();

   void customerUpdateSuccess(Customer customer);
   void customerUpdateFailure(Customer customer);

   void customerSelectionUpdateSuccess(Customer customer);
   void customerSelectionUpdateFailure(Customer customer);

}
