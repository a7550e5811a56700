/*
 * A plain mutable holder that pairs a string key with a string value through public fields.
 */
package com.galvetix.combustionanalyzer.ui.models;

public class SlotData {
    public String key;
    public String value;

    public SlotData(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
