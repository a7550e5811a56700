/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

public interface com_galvetix_combustionanalyzer_realm_model_OperatorRealmProxyInterface {
    int realmGet$operatorRefID();

    void realmSet$operatorRefID(int value);

    String realmGet$operatorName();

    void realmSet$operatorName(String value);

    String realmGet$operatorAddress();

    void realmSet$operatorAddress(String value);

    String realmGet$logoData();

    void realmSet$logoData(String value);

    long realmGet$lastModified();

    void realmSet$lastModified(long value);

    boolean realmGet$isSelected();

    void realmSet$isSelected(boolean value);
}
