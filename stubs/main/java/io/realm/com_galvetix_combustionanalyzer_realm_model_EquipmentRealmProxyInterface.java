/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import com.galvetix.combustionanalyzer.realm.model.Customer;

public interface com_galvetix_combustionanalyzer_realm_model_EquipmentRealmProxyInterface {
    int realmGet$equipmentRefID();

    void realmSet$equipmentRefID(int value);

    Customer realmGet$customer();

    void realmSet$customer(Customer value);

    String realmGet$equipmentName();

    void realmSet$equipmentName(String value);

    String realmGet$equipmentType();

    void realmSet$equipmentType(String value);

    String realmGet$location();

    void realmSet$location(String value);

    String realmGet$permitNumber();

    void realmSet$permitNumber(String value);

    boolean realmGet$isSelected();

    void realmSet$isSelected(boolean value);

    long realmGet$lastModified();

    void realmSet$lastModified(long value);
}
