/*
 * Reports whether adding a test analysis succeeded or failed. Neither callback receives the
 * record.
 */
package com.galvetix.combustionanalyzer.realm.listeners;

public interface RealmTestAnalysisListener {

	void testAnalysisAddedSuccess();
	void testAnalysisAddedFailure();

}
