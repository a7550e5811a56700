/*
 * Success and failure callbacks for adding, updating and selecting Equipment. Unlike the customer
 * and operator listeners, a successful add passes the Equipment back, while a failed add passes
 * nothing.
 */
package com.galvetix.combustionanalyzer.realm.listeners;

import com.galvetix.combustionanalyzer.realm.model.Equipment;

public interface RealmEquipmentListener {

   void equipmentAddedSuccess(Equipment equipment);
   void equipmentAddedFailure();

   void equipmentUpdateSuccess(Equipment equipment);
   void equipmentUpdateFailure(Equipment equipment);

   void equipmentSelectionUpdateSuccess(Equipment equipment);
   void equipmentSelectionUpdateFailure(Equipment equipment);

}
