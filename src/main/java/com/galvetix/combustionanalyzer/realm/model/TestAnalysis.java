/*
 * TestAnalysis is a Realm-stored record of one test analysis that keeps operator, customer and
 * equipment details in its own String fields rather than as links to Operator, Customer or
 * Equipment objects. Later edits to those objects therefore do not change a stored analysis. It
 * also holds a slot data string, a fuel name, the analyzer serial number, a dilution flag, and int
 * codes for the device and the units. The only constructor injects the Realm object context for
 * proxies and stamps lastModified. Every other field is left for the caller to fill through the
 * realmSet$ accessors, which here read and write the public fields directly.
 */
package com.galvetix.combustionanalyzer.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_galvetix_combustionanalyzer_realm_model_TestAnalysisRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class TestAnalysis extends RealmObject
		implements com_galvetix_combustionanalyzer_realm_model_TestAnalysisRealmProxyInterface {

	/**
	 * Primary key. The constructor never assigns it, so it is 0 unless the caller sets it.
	 */
	@PrimaryKey
	public int testRefID;
	/**
	 * A boxed Long, unlike the primitive long in the other models, so it can hold null. A caller
	 * that unboxes realmGet$lastModified() on a null value gets a NullPointerException.
	 */
	public Long lastModified;
	/**
	 * Slot data stored as a single string. Nothing in this class parses or checks its content.
	 */
	public String slotDataString;
	public String operatorName;
	public String operatorAddress;
	/**
	 * Logo kept as a String, the same type as Operator's logoData, so it can be stored without
	 * conversion.
	 */
	public String operatorLogo;
	public String operatorComments;
	public String customerName;
	public String customerAddress;
	/**
	 * Unlike the other customer text, this field has no field of the same name on Customer.
	 */
	public String customerAddressMarker;
	public String equipmentName;
	/**
	 * The equipment location and permit use different field names from Equipment's location and
	 * permitNumber, so code copying between the two must pair them by hand.
	 */
	public String equipmentLocation;
	public String equipmentType;
	public String equipmentPermit;
	public String fuelName;
	public String combustionAnalyzerSerialNumber;
	/**
	 * False unless the caller sets it, because the constructor leaves it alone.
	 */
	public boolean isInDilutionMode;
	/**
	 * The device and unit settings are plain int codes that default to 0. This class defines no
	 * meaning or range for any of them.
	 */
	public int deviceModel;
	public int deviceType;
	public int temperatureUnit;
	public int pressureUnit;
	public int pollutionUnit;

	/**
	 * Sets only lastModified, to the current epoch milliseconds. Unlike the other models, the text
	 * fields stay null rather than empty strings, so readers must handle null values for every
	 * String here.
	 */
	public TestAnalysis() {
		// Realm proxies need their object context before any field is set
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$lastModified(new Date().getTime());
	}

	/**
	 * Takes a Long, so passing null clears the timestamp instead of failing.
	 */
	@Override
	public void realmSet$lastModified(Long lastModified) {
		this.lastModified = lastModified;
	}
	@Override
	public Long realmGet$lastModified() {
		return lastModified;
	}

	@Override
	public int realmGet$testRefID() {
		return testRefID;
	}
	@Override
	public void realmSet$testRefID(int testRefID) {
		this.testRefID = testRefID;
	}

	@Override
	public String realmGet$slotDataString() {
		return slotDataString;
	}
	@Override
	public void realmSet$slotDataString(String slotDataString) {
		this.slotDataString = slotDataString;
	}

	@Override
	public String realmGet$operatorName() {
		return operatorName;
	}
	@Override
	public void realmSet$operatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@Override
	public String realmGet$operatorAddress() {
		return operatorAddress;
	}
	@Override
	public void realmSet$operatorAddress(String operatorAddress) {
		this.operatorAddress = operatorAddress;
	}

	@Override
	public String realmGet$operatorLogo() {
		return operatorLogo;
	}

	@Override
	public void realmSet$operatorLogo(String operatorLogo) {
		this.operatorLogo = operatorLogo;
	}

	@Override
	public String realmGet$operatorComments() {
		return operatorComments;
	}

	@Override
	public void realmSet$operatorComments(String operatorComments) {
		this.operatorComments = operatorComments;
	}

	@Override
	public String realmGet$customerName() {
		return customerName;
	}
	@Override
	public void realmSet$customerName(String customerName) {
		this.customerName = customerName;
	}

	@Override
	public String realmGet$customerAddress() {
		return customerAddress;
	}
	@Override
	public void realmSet$customerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	@Override
	public String realmGet$customerAddressMarker() {
		return customerAddressMarker;
	}
	@Override
	public void realmSet$customerAddressMarker(String customerAddressMarker) {
		this.customerAddressMarker = customerAddressMarker;
	}

	@Override
	public String realmGet$equipmentName() {
		return equipmentName;
	}
	@Override
	public void realmSet$equipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	@Override
	public String realmGet$equipmentType() {
		return equipmentType;
	}
	@Override
	public void realmSet$equipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

	@Override
	public String realmGet$equipmentLocation() {
		return equipmentLocation;
	}
	@Override
	public void realmSet$equipmentLocation(String equipmentLocation) {
		this.equipmentLocation = equipmentLocation;
	}

	@Override
	public String realmGet$equipmentPermit() {
		return equipmentPermit;
	}
	@Override
	public void realmSet$equipmentPermit(String equipmentPermit) {
		this.equipmentPermit = equipmentPermit;
	}

	@Override
	public String realmGet$fuelName() {
		return fuelName;
	}
	@Override
	public void realmSet$fuelName(String fuelName) {
		this.fuelName = fuelName;
	}

	@Override
	public String realmGet$combustionAnalyzerSerialNumber() {
		return combustionAnalyzerSerialNumber;
	}
	@Override
	public void realmSet$combustionAnalyzerSerialNumber(String combustionAnalyzerSerialNumber) {
		this.combustionAnalyzerSerialNumber = combustionAnalyzerSerialNumber;
	}

	@Override
	public boolean realmGet$isInDilutionMode() {
		return isInDilutionMode;
	}
	@Override
	public void realmSet$isInDilutionMode(boolean isInDilutionMode) {
		this.isInDilutionMode = isInDilutionMode;
	}

	@Override
	public int realmGet$deviceModel() {
		return deviceModel;
	}
	@Override
	public void realmSet$deviceModel(int deviceModel) {
		this.deviceModel = deviceModel;
	}

	@Override
	public int realmGet$deviceType() {
		return deviceType;
	}
	@Override
	public void realmSet$deviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public int realmGet$temperatureUnit() {
		return temperatureUnit;
	}
	@Override
	public void realmSet$temperatureUnit(int temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	@Override
	public int realmGet$pressureUnit() {
		return pressureUnit;
	}
	@Override
	public void realmSet$pressureUnit(int pressureUnit) {
		this.pressureUnit = pressureUnit;
	}

	@Override
	public int realmGet$pollutionUnit() {
		return pollutionUnit;
	}
	@Override
	public void realmSet$pollutionUnit(int pollutionUnit) {
		this.pollutionUnit = pollutionUnit;
	}

}
