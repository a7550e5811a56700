/*
 * Operator is a Realm-stored record holding an operator's key, name, address, logo string,
 * modification time and selection flag. Each constructor injects the Realm object context when the
 * instance is a proxy, then sets fields through the realmSet$ accessors. Here those accessors read
 * and write the public fields directly.
 */
package com.galvetix.combustionanalyzer.realm.model;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_galvetix_combustionanalyzer_realm_model_OperatorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Operator
		extends RealmObject
		implements com_galvetix_combustionanalyzer_realm_model_OperatorRealmProxyInterface {

	/**
	 * Primary key. Only the copy constructor assigns it, so it is 0 after the other two
	 * constructors.
	 */
	@PrimaryKey
	public int operatorRefID;
	public String operatorName;
	public String operatorAddress;
	/**
	 * Logo held as a String. The constructors store it unchanged, and the no-argument constructor
	 * uses an empty string.
	 */
	public String logoData;
	/**
	 * Epoch milliseconds stamped at construction, including when copying.
	 */
	public long lastModified;
	public boolean isSelected;

	/**
	 * The text fields start empty instead of null and isSelected starts false.
	 */
	public Operator() {
		// Realm proxies need their object context before any field is set
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$operatorName("");
		realmSet$operatorAddress("");
		realmSet$logoData("");
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(false);
	}

	/**
	 * Arguments are stored as given, null included. operatorRefID stays 0 and isSelected starts
	 * false.
	 */
	public Operator(String name, String address, String logoData) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$operatorName(name);
		realmSet$operatorAddress(address);
		realmSet$logoData(logoData);
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(false);
	}

	public Operator(@NonNull Operator operator) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$operatorRefID(operator.realmGet$operatorRefID());
		realmSet$operatorName(operator.realmGet$operatorName());
		realmSet$operatorAddress(operator.realmGet$operatorAddress());
		realmSet$logoData(operator.realmGet$logoData());
		realmSet$lastModified(new Date().getTime());
		realmSet$isSelected(operator.realmGet$isSelected());
	}

	@Override
	public int realmGet$operatorRefID() {
		return this.operatorRefID;
	}
	@Override
	public void realmSet$operatorRefID(int operatorRefID) {
		this.operatorRefID = operatorRefID;
	}

	@Override
	public String realmGet$operatorName() {
		return this.operatorName;
	}
	@Override
	public void realmSet$operatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@Override
	public String realmGet$operatorAddress() {
		return this.operatorAddress;
	}
	@Override
	public void realmSet$operatorAddress(String operatorAddress) {
		this.operatorAddress = operatorAddress;
	}

	@Override
	public String realmGet$logoData() {
		return this.logoData;
	}
	@Override
	public void realmSet$logoData(String logoData) {
		this.logoData = logoData;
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
	public boolean realmGet$isSelected() {
		return this.isSelected;
	}
	@Override
	public void realmSet$isSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
