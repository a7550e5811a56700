/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

/**
 * Declares a realmGet$ and realmSet$ pair per field; lastModified alone is a boxed Long and so can
 * hold null, while the rest are primitives or String.
 */
public interface com_galvetix_combustionanalyzer_realm_model_TestAnalysisRealmProxyInterface {
    Long realmGet$lastModified();

    void realmSet$lastModified(Long value);

    int realmGet$testRefID();

    void realmSet$testRefID(int value);

    String realmGet$slotDataString();

    void realmSet$slotDataString(String value);

    String realmGet$operatorName();

    void realmSet$operatorName(String value);

    String realmGet$operatorAddress();

    void realmSet$operatorAddress(String value);

    String realmGet$operatorLogo();

    void realmSet$operatorLogo(String value);

    String realmGet$operatorComments();

    void realmSet$operatorComments(String value);

    String realmGet$customerName();

    void realmSet$customerName(String value);

    String realmGet$customerAddress();

    void realmSet$customerAddress(String value);

    String realmGet$customerAddressMarker();

    void realmSet$customerAddressMarker(String value);

    String realmGet$equipmentName();

    void realmSet$equipmentName(String value);

    String realmGet$equipmentType();

    void realmSet$equipmentType(String value);

    String realmGet$equipmentLocation();

    void realmSet$equipmentLocation(String value);

    String realmGet$equipmentPermit();

    void realmSet$equipmentPermit(String value);

    String realmGet$fuelName();

    void realmSet$fuelName(String value);

    String realmGet$combustionAnalyzerSerialNumber();

    void realmSet$combustionAnalyzerSerialNumber(String value);

    boolean realmGet$isInDilutionMode();

    void realmSet$isInDilutionMode(boolean value);

    int realmGet$deviceModel();

    void realmSet$deviceModel(int value);

    int realmGet$deviceType();

    void realmSet$deviceType(int value);

    int realmGet$temperatureUnit();

    void realmSet$temperatureUnit(int value);

    int realmGet$pressureUnit();

    void realmSet$pressureUnit(int value);

    int realmGet$pollutionUnit();

    void realmSet$pollutionUnit(int value);
}
