/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

public interface com_galvetix_combustionanalyzer_realm_model_CustomerRealmProxyInterface {
    long realmGet$lastModified();

    void realmSet$lastModified(long value);

    int realmGet$customerRefID();

    void realmSet$customerRefID(int value);

    String realmGet$customerName();

    void realmSet$customerName(String value);

    String realmGet$customerAddress();

    void realmSet$customerAddress(String value);

    boolean realmGet$isSelected();

    void realmSet$isSelected(boolean value);

    String realmGet$locationMAP();

    void realmSet$locationMAP(String value);
}
