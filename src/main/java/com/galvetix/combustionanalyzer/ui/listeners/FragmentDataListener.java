/*
 * Callbacks that push write errors, connection and measurement status strings, and refresh
 * requests to a screen.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface FragmentDataListener {
    void errorWhileWrite();
    void updateConnectionStatus(String status);
    void updateMeasurement();
    void updateMeasurementStatus(String status);
    void updateView();
}
