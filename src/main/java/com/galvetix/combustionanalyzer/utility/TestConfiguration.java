package com.galvetix.combustionanalyzer.utility;

import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.realm.model.Operator;

/**
 * The operator, customer and equipment the next test is saved with, shared by every screen.
 */
public class TestConfiguration {
    public static final String TAG = "CombustionAnalyzer";

    private static TestConfiguration instance;

    public Operator selectedOperator;
    public Customer selectedCustomer;
    public Equipment selectedEquipment;

    public static synchronized TestConfiguration getInstance() {
        if (instance == null) {
            instance = new TestConfiguration();
        }
        return instance;
    }
}
