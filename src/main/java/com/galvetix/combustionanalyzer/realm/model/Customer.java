/*
 * Customer is a Realm-stored record holding one customer's key, name, address, map location text,
 * selection flag and modification time. Each constructor first injects the Realm object context
 * when the instance is a proxy. It then sets every field through the realmSet$ accessors rather
 * than directly, so a proxy subclass that overrides them receives the values. Here the accessors
 * just read and write the public fields.
 */
package com.galvetix.combustionanalyzer.realm.model;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_galvetix_combustionanalyzer_realm_model_CustomerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Customer
		extends RealmObject
		implements com_galvetix_combustionanalyzer_realm_model_CustomerRealmProxyInterface {

	/**
	 * Primary key. Only the copy constructor assigns it, so it stays 0 until the caller sets it.
	 */
	@PrimaryKey
	public int customerRefID;
	public String customerName;
	public String customerAddress;
	public String locationMAP;
	public boolean isSelected;
	/**
	 * Epoch milliseconds from new Date().getTime(). Every constructor stamps it afresh, so a copy
	 * gets the time of copying, not the source's time.
	 */
	public long lastModified;

	/**
	 * Text fields start as empty strings rather than null, isSelected starts false, and
	 * customerRefID is left at 0.
	 */
	public Customer() {
		// Realm proxies need their object context before any field is set
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$customerName("");
		realmSet$customerAddress("");
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(false);
		realmSet$locationMAP("");
	}

	/**
	 * The name and address are stored as given, including null. locationMAP starts empty.
	 */
	public Customer(String customerName, String customerAddress) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$customerName(customerName);
		realmSet$customerAddress(customerAddress);
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(false);
		realmSet$locationMAP("");
	}

	public Customer(@NonNull Customer customer) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$customerRefID(customer.realmGet$customerRefID());
		realmSet$customerName(customer.realmGet$customerName());
		realmSet$customerAddress(customer.realmGet$customerAddress());
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(customer.realmGet$isSelected());
		realmSet$locationMAP(customer.realmGet$locationMAP());
	}

	@Override
	public long realmGet$lastModified() {
		return this.lastModified;
	}
	@Override
	public void realmSet$lastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public int realmGet$customerRefID() {
		return this.customerRefID;
	}
	@Override
	public void realmSet$customerRefID(int customerRefID) {
		this.customerRefID = customerRefID;
	}

	@Override
	public String realmGet$customerName() {
		return this.customerName;
	}
	@Override
	public void realmSet$customerName(String customerName) {
		this.customerName = customerName;
	}

	@Override
	public String realmGet$customerAddress() {
		return this.customerAddress;
	}
	@Override
	public void realmSet$customerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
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
	public String realmGet$locationMAP() {
		return locationMAP;
	}
	@Override
	public void realmSet$locationMAP(String locationMAP) {
		this.locationMAP = locationMAP;
	}

}
