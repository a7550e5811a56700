/*
 * Callbacks for a chosen TestAnalysis: one selects it, and one emails it along with two list
 * positions.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;

public interface LogFragmentListener {
    void onTestSelected(TestAnalysis testAnalysis);
    void emailSelectedTest(TestAnalysis testAnalysis, int adapterPosition, int position);
}
