package com.galvetix.combustionanalyzer.ui.models;

/**
 * A name and value pair shown on one row.
 */
public class LogsList {
    private final String name;
    private final String value;

    public LogsList(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
