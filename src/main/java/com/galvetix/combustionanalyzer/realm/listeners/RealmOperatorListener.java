/*
 * Success and failure callbacks for adding, updating and selecting an Operator. The add callbacks
 * take no argument, and the others receive the Operator.
 */
package com.galvetix.combustionanalyzer.realm.listeners;

import com.galvetix.combustionanalyzer.realm.model.Operator;

public interface RealmOperatorListener {

   void operatorAddedSuccess();
   void operatorAddedFailure();

   void operatorUpdateSuccess(Operator operator);
   void operatorUpdateFailure(Operator operator);

   void operatorSelectionUpdateSuccess(Operator operator);
   void operatorSelectionUpdateFailure(Operator operator);

}
