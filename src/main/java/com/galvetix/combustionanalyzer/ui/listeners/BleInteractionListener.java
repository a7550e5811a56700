/*
 * Callbacks a host implements so UI code can ask for device queries (model, units, factors,
 * file-system state), start or pause a measurement, read or create files and records, show a
 * toast, or return to the main screen.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface BleInteractionListener {
    void showToast(String message);
    void getModelNumber();
    void checkFileSystemIfBusy();
    void getFlowUnit();
    void getPollutionUnit();
    void getNoxFactor();
    void getTemperatureUnit();
    void getPressureUnit();
    void startMeasurement();
    void getMeasurementStatus();
    void pauseMeasurement();
    void readFile();
    void readDataRecord();
    void createFile();
    void goToMainScreen();
    void requestStartMeasurement();
    void requestPauseMeasurement();
}
