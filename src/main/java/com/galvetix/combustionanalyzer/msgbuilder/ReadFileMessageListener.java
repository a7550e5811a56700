/*
 * Callback through which the read-file builder hands a list of slot data to its listener.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import com.galvetix.combustionanalyzer.ui.models.SlotData;

import java.util.ArrayList;

public interface ReadFileMessageListener {
	
	/**
	 * Called synchronously at the end of processMessage, on whichever thread delivered the final
	 * packet.
	 */
	void readDataUpdated(ArrayList<SlotData> slotData);

}
