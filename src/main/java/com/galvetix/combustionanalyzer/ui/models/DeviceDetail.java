package com.galvetix.combustionanalyzer.ui.models;

/**
 * A name and value pair describing the analyzer, shown like a log entry.
 */
public class DeviceDetail extends LogsList {

    public DeviceDetail(String name, String value) {
        super(name, value);
    }
}
