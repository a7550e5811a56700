/*
 * Equipment is a Realm-stored record for one piece of equipment, holding an object reference to
 * its Customer along with descriptive text, a selection flag and a modification time. Each
 * constructor injects the Realm object context when the instance is a proxy, before it sets any
 * field. Fields are then set through the realmSet$ accessors, which here read and write the public
 * fields directly. RealmEquipmentListener's callbacks take these objects.
 */
package com.galvetix.combustionanalyzer.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_galvetix_combustionanalyzer_realm_model_EquipmentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Equipment extends RealmObject
		implements com_galvetix_combustionanalyzer_realm_model_EquipmentRealmProxyInterface {

	/**
	 * Primary key. Only the copy constructor assigns it, so it is 0 after the other constructors.
	 */
	@PrimaryKey
	public int equipmentRefID;
	/**
	 * Link to the owning Customer. The no-argument constructor leaves it null, and the
	 * five-argument constructor stores whatever it is given, null included.
	 */
	public Customer customer;
	public String equipmentName;
	public String equipmentType;
	public String location;
	public String permitNumber;
	public boolean isSelected;
	/**
	 * Epoch milliseconds taken at construction. The copy constructor does not carry it over from
	 * the source.
	 */
	public long lastModified;

	/**
	 * The four text fields become empty strings and isSelected becomes false. The customer stays
	 * null and equipmentRefID stays 0.
	 */
	public Equipment() {
		// Realm proxies need their object context before any field is set
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$lastModified(new Date().getTime());
		realmSet$equipmentName("");
		realmSet$equipmentType("");
		realmSet$location("");
		realmSet$permitNumber("");
		realmSet$isSelected(false);
	}

	/**
	 * Copies every field except lastModified. The customer reference is passed straight through,
	 * so the copy and the source point at the same Customer. A null argument throws
	 * NullPointerException at the first realmGet$ call.
	 */
	public Equipment(Equipment equipment) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$equipmentRefID(equipment.realmGet$equipmentRefID());
		realmSet$lastModified(new Date().getTime());
		realmSet$customer(equipment.realmGet$customer());
		realmSet$equipmentName(equipment.realmGet$equipmentName());
		realmSet$equipmentType(equipment.realmGet$equipmentType());
		realmSet$location(equipment.realmGet$location());
		realmSet$permitNumber(equipment.realmGet$permitNumber());
		realmSet$isSelected(equipment.realmGet$isSelected());
	}

	/**
	 * equipmentRefID is not set here, so it stays 0, and isSelected always starts false. The
	 * strings and the customer are stored exactly as passed, including null.
	 */
	public Equipment(String equipmentName, String equipmentType, String location, String permitNumber, Customer customer) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$lastModified(new Date().getTime());
		realmSet$customer(customer);
		realmSet$equipmentName(equipmentName);
		realmSet$equipmentType(equipmentType);
		realmSet$location(location);
		realmSet$permitNumber(permitNumber);
		realmSet$isSelected(false);
	}

	@Override
	public int realmGet$equipmentRefID() {
		return this.equipmentRefID;
	}
	@Override
	public void realmSet$equipmentRefID(int equipmentRefID) {
		this.equipmentRefID = equipmentRefID;
	}

	@Override
	public Customer realmGet$customer() {
		return this.customer;
	}
	@Override
	public void realmSet$customer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public String realmGet$equipmentName() {
		return this.equipmentName;
	}
	@Override
	public void realmSet$equipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	@Override
	public String realmGet$equipmentType() {
		return this.equipmentType;
	}
	@Override
	public void realmSet$equipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

	@Override
	public String realmGet$location() {
		return this.location;
	}
	@Override
	public void realmSet$location(String location) {
		this.location = location;
	}

	@Override
	public String realmGet$permitNumber() {
		return this.permitNumber;
	}
	@Override
	public void realmSet$permitNumber(String permitNumber) {
		this.permitNumber = permitNumber;
	}

	@Override
	public boolean realmGet$isSelected() {
		return this.isSelected;
	}
	@Override
	public void realmSet$isSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public long realmGet$lastModified() {
		return this.lastModified;
	}
	@Override
	public void realmSet$lastModified(long lastModified) {
		this.lastModified = lastModified;
	}

}
