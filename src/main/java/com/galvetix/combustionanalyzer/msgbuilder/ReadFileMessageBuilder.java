/*
 * Reassembles a file-read response that arrives split over several packets, then decodes it once
 * it is complete. Each buildMessage call strips a four-byte header, takes the total length from it
 * and appends the payload as hex text to a shared buffer. When the buffer holds exactly twice that
 * many characters, processMessage turns it back into bytes and reads fields at fixed offsets.
 * Four-byte readings are decoded as IEEE-754 floats, and a reading is forced to zero when its
 * three-bit status field is nonzero. The one shared instance must be reset before each new
 * message, and a registered listener is called at the end of processing.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import android.content.Context;

import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class ReadFileMessageBuilder {
	public final static String TAG="ReadFileMessageBuilder";
	/**
	 * Payload length in bytes, taken from the header of the latest packet. Each packet overwrites
	 * it, so the completion check uses whichever header arrived last.
	 */
	private int totalMessageSize=0;
	/**
	 * Sum of payload bytes appended since the last reset; the completion check measures the hex
	 * text length instead of this count.
	 */
	private int bytesRecived=0;
	/**
	 * Hex text of every payload since the last reset, at two characters per byte. It is null until
	 * reset() first runs, so calling buildMessage before that throws NullPointerException on
	 * append.
	 */
	public StringBuilder inputDataString;
	public ReadFileMessageListener listener;
	/**
	 * Set by buildMessage and cleared only by reset(), so it stays true after a message has been
	 * processed.
	 */
	public boolean isBuilding;
	public Context context;
	
	private static ReadFileMessageBuilder mInstance=null;

	private ReadFileMessageBuilder()
	{
		
	}
	
	/**
	 * Creates the single shared builder on the first call and returns that same object afterwards,
	 * so a partly buffered message survives between calls made from different places.
	 */
	public static ReadFileMessageBuilder getInstance()
	{
		if(mInstance==null)
		{
			mInstance=new ReadFileMessageBuilder();
			return mInstance;
		}
		else{
			return mInstance;
		}
	}
	
	
	/**
	 * Starts a new message by discarding the buffered hex text and the byte count.
	 * totalMessageSize is left alone because the next header replaces it.
	 */
	public void reset()
	{
		bytesRecived=0;
		inputDataString=new StringBuilder();
		isBuilding=false;
	}
	/**
	 * Replaced with a new list on each processMessage run and handed to the listener; anyone
	 * holding an older reference keeps the previous list.
	 */
	public ArrayList<SlotData> updatedSlotData;
	/**
	 * Packet layout: bytes 0-1 hold a reference number and bytes 2-3 the total message length,
	 * both little-endian, followed by payload. A packet shorter than four bytes makes one of the
	 * copyOfRange calls throw.
	 */
	public void buildMessage(byte[] data,Context context)
	{
		this.context=context;
		
		isBuilding=true;
		byte[] subPacketForRefNo=Arrays.copyOfRange(data,0,2);
		subPacketForRefNo=BLEUtils.littleEndianToBigEndian(subPacketForRefNo);
		Logger.debug("CREATE FILE LENGTH",BLEUtils.byteArraytoHexString(subPacketForRefNo));
		
		byte[] subPacketForMsgLength=Arrays.copyOfRange(data,2,4);
		subPacketForMsgLength=BLEUtils.littleEndianToBigEndian(subPacketForMsgLength);
		Logger.debug("CREATE MSG LENGTH",BLEUtils.byteArraytoHexString(subPacketForMsgLength));
		
		// Example: header bytes C3 00 are swapped to 00 C3. If byteArrayToInt reads that as 195,
		// the message completes once 390 hex characters are buffered.
		this.totalMessageSize=BLEUtils.byteArrayToInt(subPacketForMsgLength);
		
		byte[] dataPacket=Arrays.copyOfRange(data,4,data.length);
		
		Logger.debug("DATA",BLEUtils.byteArraytoHexString(dataPacket));
		
		bytesRecived+=dataPacket.length;
		
		// Each byte becomes two hex characters, which is why the completion check doubles
		// totalMessageSize.
		inputDataString.append(BLEUtils.byteArraytoHexString(dataPacket));
		
		Logger.debug("Total Msg Size",String.valueOf(inputDataString.toString().length())+" is equal to"+(totalMessageSize*2));
		
		// The test is exact equality, so if the appended payload overshoots the announced size, it
		// never matches again until reset() clears the buffer.
		if(inputDataString.toString().length()==(totalMessageSize*2))
		{
		
			processMessage();

		}
		
		}
	
	public void processMessage()
	{
		// The fixed offsets below reach byte 194. Arrays.copyOfRange zero-fills any part of a
		// range past the end of the payload, but it throws once a start index is beyond the
		// payload length.
		byte[] subPacketInputData = BLEUtils.hexStringToByteArray(inputDataString.toString());
		
		Logger.debug("Received Data",BLEUtils.byteArraytoHexString(subPacketInputData));
		
		// The first three payload bytes are read as single-byte values before the four-byte
		// readings begin at offset 3.
		final int cusDeviceFileType=BLEUtils.byteArrayToInt(Arrays.copyOfRange(subPacketInputData, 0,1));
		final int cusDeviceFileVersion=BLEUtils.byteArrayToInt(Arrays.copyOfRange(subPacketInputData, 1,2));
	    final int product=BLEUtils.byteArrayToInt(Arrays.copyOfRange(subPacketInputData, 2,3));
		
		// Each four-byte reading goes through littleEndianToBigEndian here, before the float
		// conversion further down receives it.
		byte[] oxygenValue=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 3,7));
		byte[] coValue=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 7,11));
		byte[] tAir=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 11,15));
		byte[] tStack=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 15,19));
		byte[] unUsed=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 19,23));
		byte[] pressureValue=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 23,27));
		byte[] unUsedNO2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 27,31));
		byte[] no2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 31,35));
		byte[] no=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 35,39));
		byte[] so2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 39,43));
		byte[] no2RefO2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 43,47));
		byte[] unUsed1=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 47,51));
		byte[] unUsedDeltaP=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 51,55));
		byte[] deltaP=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 55,59));
		byte[] unUsed2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 59,63));
		byte[] unUsedTamb=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 63,67));
		byte[] flowValue=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 67,71));
		// The eight status bytes are kept in payload order, unlike the readings around them.
		final byte[] statusAreaBytes=Arrays.copyOfRange(subPacketInputData, 71,79);
		byte[] unUsed3=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,79,80));
		byte[] unUsed4=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,80,81));
		byte[] unUsed5=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,81,82));
		byte[] unUsed6=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,82,83));
		byte[] unUsed7=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,83,84));
		byte[] deviceType=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,85,86));
		byte[] serialNumberBytes1=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,86,88));
		byte[] commandAreaErrorCode=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,88,152));
		byte[] unUsed8=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,152,153));
		byte[] unUsed9=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,153,154));
		byte[] serialNumberBytes2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 154,156));
		
		// The 24-byte device status area is swapped as one block. The offsets used in the analyzer
		// status branches below index this swapped array, not the raw payload order.
		byte[] deviceStatusAreaBytes=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData, 156,180));
		
		byte[] notUsed13=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,180,181));
		byte[] notUsed14=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,181,182));
		byte[] notUsed15=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,182,183));
		byte[] notUsed16=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,183,184));
		
		// The eight slot bytes are likewise swapped as one block before being split up below.
		byte[] slotDataBytes=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,184,192));
		
		byte[] slotDataStatusBytes=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,192,193));
		byte[] notUsedSlot2=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,193,194));

		
		final byte[] instrumentType=BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(subPacketInputData,194,195));
		
		
		 // Binary text of the eight status bytes; each field below is a substring of it parsed in
		 // base 2.
		 String getOtherStatusByte=BLEUtils.byteArrayToBinary(statusAreaBytes);
		 
		 Logger.debug(TAG,"statusBytes - "+BLEUtils.byteArraytoHexString(statusAreaBytes));
		 
		 Logger.debug(TAG,"statusBinaryString - "+getOtherStatusByte);
		
		 // Each status field is zero when the matching reading is valid
		 int o2StatusInteger=Integer.valueOf(getOtherStatusByte.substring(0, 3), 2);
		 
		 // A three-bit field gives a value from 0 to 7. For example, the substring 010 parses to
		 // 2, which zeroes the matching reading below.
		 int coStatusInteger=Integer.valueOf(getOtherStatusByte.substring(3, 6), 2);
		 
		 int tAirStatusInteger=Integer.valueOf(getOtherStatusByte.substring(6, 9), 2);
		 
		 int tStackStatusInteger=Integer.valueOf(getOtherStatusByte.substring(9,12), 2);
		 
		 int unUseStatusOne=Integer.valueOf(getOtherStatusByte.substring(12,15), 2);
		 
		 // This one-bit field at position 15 keeps the following three-bit fields aligned at 16,
		 // 19, 22 and onward.
		 int unUseStatusBit=Integer.valueOf(getOtherStatusByte.substring(15,16), 2);
		 
		 int pressureStatusInteger=Integer.valueOf(getOtherStatusByte.substring(16,19), 2);
		 
		 int unUseStatusTwo=Integer.valueOf(getOtherStatusByte.substring(19,22), 2);
		 
		 int noStatusInteger=Integer.valueOf(getOtherStatusByte.substring(22,25), 2);
		 
		 int no2StatusInteger=Integer.valueOf(getOtherStatusByte.substring(25,28), 2);
		 
		 int soStatusInteger=Integer.valueOf(getOtherStatusByte.substring(28,31), 2);

		 // Bit 31 is skipped, so this field starts at 32.
		 int no2o2StatusInteger=Integer.valueOf(getOtherStatusByte.substring(32,35), 2);
		 
		 int unUseStatusThree=Integer.valueOf(getOtherStatusByte.substring(35,38), 2);
		 
		 int unUseStatusThirteen=Integer.valueOf(getOtherStatusByte.substring(38,41), 2);
		 
		 int unUseStatusFourteen=Integer.valueOf(getOtherStatusByte.substring(41,44), 2);
		 
		 int unUseStatusFifteen=Integer.valueOf(getOtherStatusByte.substring(44,47), 2);
		 
		 int unUseStatusSixteen=Integer.valueOf(getOtherStatusByte.substring(47,48), 2);
		 
		 int getSlot1StatusIntegerValue=Integer.valueOf(getOtherStatusByte.substring(48,51), 2);
		 
		 int getSlot2StatusIntegerValue=Integer.valueOf(getOtherStatusByte.substring(51,54), 2);
		 
		 int getInterBitByteSlotTwo=Integer.valueOf(getOtherStatusByte.substring(54,57), 2);


		 
		 
		 // The same pattern repeats for each reading: a nonzero status leaves the value at 0, and
		 // a zero status lets the four swapped bytes be converted as an IEEE-754 float.
		 double oxygenValueFL=0;
		 if(o2StatusInteger>0){
			 //value is invalid to send default value as "0"
			 oxygenValueFL=0;
			 
		 }
		 else{
		 oxygenValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(oxygenValue);
		 }
		 
		 double coValueFL=0;
		 if(coStatusInteger>0){
			 //value is invalid to send default value as "0"
			 coValueFL=0;
			 
		 }
		 
		 else{
		 coValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(coValue);
		 }

		 double tAirValueFL=0;
		 if(tAirStatusInteger>0){
			 //value is invalid to send default value as "0"
			 tAirValueFL=0;
			 
		 }
		 else{
		 tAirValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(tAir);
		 }

		 double tStackValueFL=0;
		 if(tStackStatusInteger>0){
			 //value is invalid to send default value as "0"
			 tStackValueFL=0;
			 
		 }
		 else{
		 tStackValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(tStack);
		 }

		 double unUsedFL=0;
		 if(unUseStatusOne>0){
			 //value is invalid to send default value as "0"
			 unUsedFL=0;
			 
		 }
		 else{
		 unUsedFL=BLEUtils.convertToFloatValueFromIEEE764Format(unUsed);
		 }

		 double pressureValueFL=0;
		 if(pressureStatusInteger>0){
			 //value is invalid to send default value as "0"
			 pressureValueFL=0;
			 
		 }
		 else{
		 pressureValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(pressureValue);
		 }

		 double no2FL=0;
		 if(no2StatusInteger>0){
			 //value is invalid to send default value as "0"
			 no2FL=0;
			 
		 }
		 else{
		 no2FL=BLEUtils.convertToFloatValueFromIEEE764Format(no2);
		 }
		 
		 double noFL=0;
		 if(noStatusInteger>0){
			 //value is invalid to send default value as "0"
			 noFL=0;
			 
		 }
		 else{
		 noFL=BLEUtils.convertToFloatValueFromIEEE764Format(no);
		 }		 

		 double soFL=0;
		 if(soStatusInteger>0){
			 //value is invalid to send default value as "0"
			 soFL=0;
			 
		 }
		 else{
		 soFL=BLEUtils.convertToFloatValueFromIEEE764Format(so2);
		 }

		 double no2RefO2FL=0;
		 if(no2o2StatusInteger>0){
			 //value is invalid to send default value as "0"
			 no2RefO2FL=0;
			 
		 }
		 else{
		 no2RefO2FL=BLEUtils.convertToFloatValueFromIEEE764Format(no2RefO2);
		 }

		 double unUsed1FL=0;
		 if(unUseStatusThree>0){
			 //value is invalid to send default value as "0"
			 unUsed1FL=0;
			 
		 }
		 else{
		 unUsed1FL=BLEUtils.convertToFloatValueFromIEEE764Format(unUsed1);
		 }

		 double unUsedDeltaPFL=0;
		 if(unUseStatusThirteen>0){
			 //value is invalid to send default value as "0"
			 unUsedDeltaPFL=0;
			 
		 }
		 else{
		 unUsedDeltaPFL=BLEUtils.convertToFloatValueFromIEEE764Format(unUsedDeltaP);
		 }

		 double deltaPFL=0;
		 if(unUseStatusFourteen>0){
			 //value is invalid to send default value as "0"
			 deltaPFL=0;
			 
		 }
		 else{
		 deltaPFL=BLEUtils.convertToFloatValueFromIEEE764Format(deltaP);
		 }

		 double unUsed2FL=0;
		 if(unUseStatusFifteen>0){
			 //value is invalid to send default value as "0"
			 unUsed2FL=0;
			 
		 }
		 else{
		 unUsed2FL=BLEUtils.convertToFloatValueFromIEEE764Format(unUsed2);
		 }

		 double unUsedTambFL=0;
		 if(getSlot1StatusIntegerValue>0){
			 //value is invalid to send default value as "0"
			 unUsedTambFL=0;
			 
		 }
		 else{
		 unUsedTambFL=BLEUtils.convertToFloatValueFromIEEE764Format(unUsedTamb);
		 }

		 // The flow reading is converted without checking any status field, so it is never forced
		 // to zero.
		 double flowValueFL=BLEUtils.convertToFloatValueFromIEEE764Format(flowValue);

		 
		 Logger.debug(TAG,"OxygenValues - "+String.valueOf(oxygenValueFL));
		 Logger.debug(TAG,"COValues - "+String.valueOf(coValueFL));
		 Logger.debug(TAG,"tAir - "+String.valueOf(tAirValueFL));
		 Logger.debug(TAG,"tStack - "+String.valueOf(tStackValueFL));
		 Logger.debug(TAG,"pressureValue - "+String.valueOf(pressureValueFL));
		 Logger.debug(TAG,"no2 - "+String.valueOf(no2FL));
		 Logger.debug(TAG,"no - "+String.valueOf(noFL));
		 Logger.debug(TAG,"so2 - "+String.valueOf(soFL));
		 Logger.debug(TAG,"no2 ref O2 - "+String.valueOf(no2RefO2FL));
		 Logger.debug(TAG,"Flow value - "+String.valueOf(flowValueFL));
		 
		 
		 // Single bytes parsed through their hex text give unsigned values from 0 to 255; for
		 // example, FF becomes 255.
		 int commandAreaSTX=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed3),16);
		 int commandAreaLength=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed4),16);
		 int commandAreaCommand=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed5),16);
		 int commandAreaCDB=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed6),16);
		 int commandAreaData=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed7),16);
		 
		 // Unlike the hex-parsed bytes above, this reads the signed byte directly, so 0x80 and
		 // above become negative. Only an exact 0 selects the first branch below.
		 int getCorrectDeviceType=Integer.valueOf(deviceType[0]);
		 
		 Logger.debug("DEVIE TYPE",String.valueOf(getCorrectDeviceType)+" "+ BLEUtils.byteArraytoHexString(deviceType));
		  
		  // Joins the two two-byte serial pieces, each already swapped, into four bytes and
		  // decodes them as one IEEE-754 float.
		  double serialValue=BLEUtils.convertToFloatValueFromIEEE764Format(BLEUtils.hexStringToByteArray(BLEUtils.byteArraytoHexString(serialNumberBytes1)+BLEUtils.byteArraytoHexString(serialNumberBytes2)));
		  
		  
		 int nakErrorCode=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed8),16);
		 int nakErrorData=Integer.valueOf(BLEUtils.byteArraytoHexString(unUsed9),16);
		 
		 //Analyzer status: device type 0 is a non euro device, any other type is a euro device
		 if(getCorrectDeviceType==0){
			 
			//Analyzer status for Non Euro Devices
			byte[] analyzerStatusBytes=Arrays.copyOfRange(deviceStatusAreaBytes, 12,14);
			 
			// Status bytes 12 and 13 of the swapped area hold three-bit fields. A field value of 0
			// (below 1) lets the matching four-byte value at offset 0, 4 or 8 be decoded.
			String  getOtherStatusByteString=BLEUtils.byteArrayToBinary(analyzerStatusBytes);
			 
			Logger.debug(TAG,"devicestatusBytes - "+BLEUtils.byteArraytoHexString(analyzerStatusBytes));
			 
			Logger.debug(TAG,"deviceStatusBinaryString - "+getOtherStatusByteString);
			 
			int analyzerStatus_0=Integer.valueOf(getOtherStatusByteString.substring(0, 3), 2);
			 
			int  analyzerStatus_1=Integer.valueOf(getOtherStatusByteString.substring(3, 6), 2);
			 
			int analyzerStatus_2=Integer.valueOf(getOtherStatusByteString.substring(6, 9), 2);
			 

			 
			 if(analyzerStatus_0<1){
				 
				 byte[] analyzerStatusArea0=Arrays.copyOfRange(deviceStatusAreaBytes, 0,4);
				 
				 double analyzerStatusValue0=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea0);

			 }
			 if(analyzerStatus_1<1){
				 
				 byte[] analyzerStatusArea1=Arrays.copyOfRange(deviceStatusAreaBytes, 4,8);
				 
				 double analyzerStatusValue1=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea1);
				
			 }
			 if(analyzerStatus_2<1){
				 
				 byte[] analyzerStatusArea2=Arrays.copyOfRange(deviceStatusAreaBytes, 8,12);
				 
				 double analyzerStatusValue2=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea2);
				
			 }
			 
		 }
		 
		 else{
			 
			 // In this branch the status bytes sit at 20 and 21, and a further value sits at
			 // offsets 16 to 20 of the swapped area.
			 byte[] analyzerStatusBytes=Arrays.copyOfRange(deviceStatusAreaBytes, 20,22);
			 
			 String  getOtherStatusByteString=BLEUtils.byteArrayToBinary(analyzerStatusBytes);
			 
			 Logger.debug(TAG,"euro devicestatusBytes - "+BLEUtils.byteArraytoHexString(analyzerStatusBytes));
			 
			 Logger.debug(TAG,"euro deviceStatusBinaryString - "+getOtherStatusByteString);
			 
			 int analyzerStatus_0=Integer.valueOf(getOtherStatusByteString.substring(0, 3), 2);
			 
			 int  analyzerStatus_1=Integer.valueOf(getOtherStatusByteString.substring(3, 6), 2);
			 
			 int analyzerStatus_2=Integer.valueOf(getOtherStatusByteString.substring(6, 9), 2);
			 
			 int unknownFor_9=Integer.valueOf(getOtherStatusByteString.substring(9,12), 2);
			 
			 int analyzerStatus_4=Integer.valueOf(getOtherStatusByteString.substring(12, 15), 2);
			
			 if(analyzerStatus_0<1){
				 
				 byte[] analyzerStatusArea0=Arrays.copyOfRange(deviceStatusAreaBytes, 0,4);
				 
				 double analyzerStatusValue0=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea0);

			 }
			 
			 if(analyzerStatus_1<1){
				 
				 byte[] analyzerStatusArea1=Arrays.copyOfRange(deviceStatusAreaBytes, 4,8);
				 
				 double analyzerStatusValue1=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea1);
				
			 }
			 
			 if(analyzerStatus_2<1){
				 
				 byte[] analyzerStatusArea2=Arrays.copyOfRange(deviceStatusAreaBytes, 8,12);
				 
				 double analyzerStatusValue2=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea2);
				
			 }
			 
			 if(analyzerStatus_4<1){
				 
				 byte[] analyzerStatusArea4=Arrays.copyOfRange(deviceStatusAreaBytes, 16,20);
				 
				 double analyzerStatusValue4=BLEUtils.convertToFloatValueFromIEEE764Format(analyzerStatusArea4);
				
			 }
			 
			 
			 
		 }

		 // Bytes 0 to 5 of the swapped slot area are read as single unsigned bytes, and bytes 6
		 // and 7 are swapped again and read as one value.
		 byte[] integerZero=Arrays.copyOfRange(slotDataBytes,0,1);
		 byte[] integerOne=Arrays.copyOfRange(slotDataBytes,1,2);
		 byte[] integerTwo=Arrays.copyOfRange(slotDataBytes,2,3);
		 byte[] integerThree=Arrays.copyOfRange(slotDataBytes,3,4);
		 byte[] integerFour=Arrays.copyOfRange(slotDataBytes,4,5);
		 byte[] integerFive=Arrays.copyOfRange(slotDataBytes,5,6);
		 
		 byte[] integerOneSix=Arrays.copyOfRange(slotDataBytes,6,8);
		 byte[] integerSixOne=BLEUtils.littleEndianToBigEndian(integerOneSix);
		 
		 int integerZeroValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerZero),16);
		 int integerOneValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerOne),16);
		 int integerTwoValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerTwo),16);
		 int integerThreeValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerThree),16);
		 int integerFourValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerFour),16);
		 int integerFiveValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerFive),16);
		 int integerSixValue=Integer.valueOf(BLEUtils.byteArraytoHexString(integerSixOne),16);
		 
		 // The slot status byte splits into two three-bit states and a one-bit field.
		 String getslotStatusInfo=BLEUtils.byteArrayToBinary(slotDataStatusBytes);
		 int getSlot_0State=Integer.valueOf(getslotStatusInfo.substring(0, 3), 2);
		 int getSlot_1State=Integer.valueOf(getslotStatusInfo.substring(3, 6), 2);
		 int getSlot_2TempStatus=Integer.valueOf(getslotStatusInfo.substring(6, 7), 2);
		 
		 
		 int instumentTypeInt=BLEUtils.byteArrayToInt(instrumentType);
		 // A new empty list is created and passed to the listener only when one is registered;
		 // with a null listener, the callback is skipped.
		 updatedSlotData=new ArrayList<SlotData>();
		 if(listener!=null)
		 listener.readDataUpdated(updatedSlotData);
		 
		 
		 Logger.debug("Instrument type",String.valueOf(instumentTypeInt));
	}
	
}
