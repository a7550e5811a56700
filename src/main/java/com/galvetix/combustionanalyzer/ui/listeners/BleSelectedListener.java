/*
 * A single callback that hands a selected key and value to its implementor.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface BleSelectedListener {
    void OnSelect(String key, String value);
}
