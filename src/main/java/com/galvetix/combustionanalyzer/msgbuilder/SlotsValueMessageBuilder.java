/*
 * Decodes single-packet slot value replies without buffering anything between calls. Each packet's
 * parameter bytes become an int appended to CombustionAnalyzer's shared slotValues list.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.Arrays;

public class SlotsValueMessageBuilder {
	public final static String TAG="SlotsValueMessageBuilder";
	private static SlotsValueMessageBuilder mInstance=null;

	private SlotsValueMessageBuilder()
	{
		
	}
	
	public static SlotsValueMessageBuilder getInstance()
	{
		if(mInstance==null)
		{
			mInstance=new SlotsValueMessageBuilder();
			return mInstance;
		}
		else{
			return mInstance;
		}
	}
	
	
	/**
	 * Nothing to clear, since each packet is handled on its own.
	 */
	public void reset()
	{
		
	}
	public void buildMessage(byte[] data)
	{
		byte[] subPacketForRefNo=Arrays.copyOfRange(data,0,2);
		subPacketForRefNo=BLEUtils.littleEndianToBigEndian(subPacketForRefNo);
		Logger.debug("CREATE FILE LENGTH",BLEUtils.byteArraytoHexString(subPacketForRefNo));
		
		byte[] subPacketForMsgLength=Arrays.copyOfRange(data,2,4);
		subPacketForMsgLength=BLEUtils.littleEndianToBigEndian(subPacketForMsgLength);
		Logger.debug("CREATE MSG LENGTH",BLEUtils.byteArraytoHexString(subPacketForMsgLength));
		
		// After the four header bytes, byte 4 is the command, byte 5 the slot number and
		// everything from byte 6 on the parameter. A packet shorter than six bytes makes the
		// parameter copy throw.
		byte[] command = Arrays.copyOfRange(data, 4, 5);
		
		byte[] slotNumber = Arrays.copyOfRange(data, 5, 6);
		
		byte[] parameter = Arrays.copyOfRange(data, 6,data.length);
		
		int param = BLEUtils.byteArrayToInt(parameter);
		
		Logger.debug("Parameter",Integer.toString(param));
		
		// Values are appended in arrival order, and nothing here clears slotValues, so the list
		// grows with each reply.
		CombustionAnalyzer.getInstance().slotValues.add(param);
		
		}
	
}
