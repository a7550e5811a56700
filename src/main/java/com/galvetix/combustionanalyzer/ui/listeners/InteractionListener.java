/*
 * Two no-argument callbacks for next and previous navigation steps.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface InteractionListener {
    void onNextClicked();
    void onPreviousClicked();
}
