/*
 * Holds the two integer codes for device model type, 0 and 1.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

public class DeviceModelType {
	public static final int AMERICAN = 0;
	public static final int EUROPEAN = 1;

}
