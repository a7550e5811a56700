/*
 * Callbacks through which operator screens ask to create or update an Operator, report leaving a
 * screen, and pass on a Uri.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

import android.net.Uri;

import com.galvetix.combustionanalyzer.realm.model.Operator;

public interface OperatorFragmentListener {
    void createOperatorClicked();
    void onBackAtOperatorSelection();
    void onBackAtAddEditOperatorInfo();
    void updateOperatorClicked(Operator operator);
    void onFragmentInteraction(Uri uri);
}
