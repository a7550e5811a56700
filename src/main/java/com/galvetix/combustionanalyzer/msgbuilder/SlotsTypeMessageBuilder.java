/*
 * Reassembles a multi-packet response that lists the analyzer's slot types and stores the names in
 * the shared CombustionAnalyzer instance. buildMessage uses the same four-byte header and
 * hex-buffer accumulation as the read-file builder and calls processMessage once the buffer holds
 * exactly twice the announced length in hex characters. processMessage reads a slot count, splits
 * the remaining bytes into NUL-separated names and stores that many of them. reset() must run
 * before each message, and isProcessingCompleted reports when the list has been filled.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.device.Slots;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class SlotsTypeMessageBuilder {
	public static final String TAG="SlotsTypeMessageBuilder";
	private int totalMessageSize=0;
	private int bytesRecived=0;
	public StringBuilder inputDataString;
	public boolean isBuilding;
	/**
	 * Set true only after slotTypes has been filled; it stays true until reset() clears it.
	 */
	public boolean isProcessingCompleted;
	
	private static SlotsTypeMessageBuilder mInstance=null;

	private SlotsTypeMessageBuilder()
	{
		
	}
	
	public static SlotsTypeMessageBuilder getInstance()
	{
		if(mInstance==null)
		{
			mInstance=new SlotsTypeMessageBuilder();
			return mInstance;
		}
		else{
			return mInstance;
		}
	}
	
	
	public void reset()
	{
		bytesRecived=0;
		// Needed before the first buildMessage, since inputDataString starts as null.
		inputDataString=new StringBuilder();
		isBuilding=false;
		isProcessingCompleted=false;
	}
	
	public void buildMessage(byte[] data)
	{
		isBuilding=true;
		byte[] subPacketForRefNo=Arrays.copyOfRange(data,0,2);
		subPacketForRefNo=BLEUtils.littleEndianToBigEndian(subPacketForRefNo);
		Logger.debug("CREATE FILE LENGTH",BLEUtils.byteArraytoHexString(subPacketForRefNo));
		
		byte[] subPacketForMsgLength=Arrays.copyOfRange(data,2,4);
		subPacketForMsgLength=BLEUtils.littleEndianToBigEndian(subPacketForMsgLength);
		Logger.debug("CREATE MSG LENGTH",BLEUtils.byteArraytoHexString(subPacketForMsgLength));
		
		// Overwritten by each packet's header, so the last header received decides when the
		// message is complete.
		this.totalMessageSize=BLEUtils.byteArrayToInt(subPacketForMsgLength);
		
		byte[] dataPacket=Arrays.copyOfRange(data,4,data.length);
		
		Logger.debug("DATA",BLEUtils.byteArraytoHexString(dataPacket));
		
		bytesRecived+=dataPacket.length;
		inputDataString.append(BLEUtils.byteArraytoHexString(dataPacket));
		Logger.debug("Total Msg Size",String.valueOf(inputDataString.toString().length())+" is equal to"+(totalMessageSize*2));
		// The test is exact equality, so if the payload overshoots the announced length,
		// processing never runs until reset().
		if(inputDataString.toString().length()==(totalMessageSize*2))
		{
			processMessage();
		}
		
		}
	
	private void processMessage()
	{
		byte[] subPacketInputData = BLEUtils.hexStringToByteArray(inputDataString.toString());
		Logger.debug("Received Data",BLEUtils.byteArraytoHexString(subPacketInputData));
		
		int cusDeviceFileType = BLEUtils.byteArrayToInt(Arrays.copyOfRange(subPacketInputData, 0, 1));
		
		int cusDeviceFileVersion = BLEUtils.byteArrayToInt(Arrays.copyOfRange(subPacketInputData, 1, 2));
		

		// The slot count is a signed byte, so a count of 128 or more is negative and the loop
		// below adds no names.
		byte totalSlots = Arrays.copyOfRange(subPacketInputData, 2, 3)[0];
		Logger.debug("Total Supported Slots",String.valueOf(totalSlots));

		byte[] slotsString = Arrays.copyOfRange(subPacketInputData, 3,subPacketInputData.length);
		
		Logger.debug("Final Slot String",String.valueOf( BLEUtils.byteArraytoHexString(slotsString)));
		
		String strData = BLEUtils.hexToAscii(slotsString);
		Logger.debug("DataString", strData);
		
		BLEUtils.byteToASCII(slotsString);
		Logger.debug("DataString ASCII ", strData);
		
		byte[] separator = new byte[]{0x00};
		
		// Names are split on a NUL character, and String.split drops trailing empty strings, so a
		// final NUL adds no extra entry. Example: bytes 4F 32 00 43 4F give O2 and CO.
		String[] slotTypes = BLEUtils.byteToASCII(slotsString).split(BLEUtils.byteToASCII(separator));
		// A fresh list replaces the earlier one, so slot types from a previous response do not
		// accumulate.
		CombustionAnalyzer.getInstance().slotTypes = new ArrayList<String>();
		// If the count exceeds the number of names, slotTypes[i] throws
		// ArrayIndexOutOfBoundsException before isProcessingCompleted is set.
		for (int i = 0; i< totalSlots; i++)
		{
			CombustionAnalyzer.getInstance().slotTypes.add(slotTypes[i]);
			Logger.debug("SLOT INT REP", slotTypes[i] + " " + Slots.getIntegerRepresentationForString(slotTypes[i]));
		}
	
		isProcessingCompleted=true;
		
	}
	
}
