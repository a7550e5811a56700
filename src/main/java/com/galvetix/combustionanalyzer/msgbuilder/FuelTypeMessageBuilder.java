/*
 * Rebuilds a fuel list that arrives in several data chunks into one hex buffer, then decodes it
 * into fuel names stored on the shared CombustionAnalyzer. Callers take the one shared instance,
 * call reset before the first chunk so the buffer exists, and then pass each chunk to
 * buildMessage. Once the buffered hex length equals twice the declared size, processMessage reads
 * the header and names and sets isProcessingCompleted.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class FuelTypeMessageBuilder
{

    public static final String TAG = "FuelTypeMessageBuilder";

    /**
     * Read again from bytes 2 and 3 of every chunk, so the last chunk's header decides when the
     * message is complete.
     */
    private int totalMessageSize = 0;
    public boolean isProcessingCompleted;

    public boolean isBuilding;

    /**
     * Counts payload bytes after the 4-byte header, summed over all chunks since reset.
     */
    private int bytesRecived = 0;
    /**
     * Holds the payload as hex text, two characters per byte; it stays null until reset is called.
     */
    public StringBuilder inputDataString;

    private static FuelTypeMessageBuilder mInstance;

    public static FuelTypeMessageBuilder getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new FuelTypeMessageBuilder();
            return mInstance;
        } else
        {
            return mInstance;
        }
    }

    private FuelTypeMessageBuilder()
    {

    }

    /**
     * Must run before the first chunk, or the append in buildMessage meets a null buffer.
     */
    public void reset()
    {
        bytesRecived = 0;
        inputDataString = new StringBuilder();
        isBuilding = false;
        isProcessingCompleted = false;
    }

    public void buildMessage(byte[] data)
    {
        isBuilding = true;
        // Bytes 0 and 1 are byte-swapped and only logged; bytes 2 and 3, swapped the same way,
        // give the message size.
        byte[] totalLengthArray = BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(data, 0, 2));
        Logger.debug("CREATE FILE LENGTH", BLEUtils.byteArraytoHexString(totalLengthArray));
        byte[] totalMessageSizeArray = BLEUtils.littleEndianToBigEndian(Arrays.copyOfRange(data, 2, 4));
        Logger.debug("CREATE MSG LENGTH", BLEUtils.byteArraytoHexString(totalMessageSizeArray));
        totalMessageSize = BLEUtils.byteArrayToInt(totalMessageSizeArray);
        // Everything after the 4-byte header is payload, so data must hold at least 4 bytes or
        // this copy throws.
        byte[] fuelTypeData = Arrays.copyOfRange(data, 4, data.length);
        Logger.debug("DATA", BLEUtils.byteArraytoHexString(fuelTypeData));
        bytesRecived += fuelTypeData.length;
        inputDataString.append(BLEUtils.byteArraytoHexString(fuelTypeData));
        Logger.debug("Total Msg Size", String.valueOf(inputDataString.toString().length()) + " is equal to" + totalMessageSize * 2);
        // With a size of 20, processing starts at exactly 40 hex characters; the test is strict
        // equality, so a buffer that passes the target without landing on it is never processed.
        if ((inputDataString.toString().length()) == (totalMessageSize * 2) )
        {
            processMessage();
        }

    }

    private void processMessage()
    {
        //version(1), HdrLen(1), TotalFuels(1), fuel names separated by 0x00
        byte[] iotAreaData = BLEUtils.hexStringToByteArray(inputDataString.toString());

        Logger.debug("Received Fuel Data", BLEUtils.byteArraytoHexString(iotAreaData));

        byte[] receivedAppVersionArray = Arrays.copyOfRange(iotAreaData, 0, 1);
        int appVersion = BLEUtils.byteArrayToInt(receivedAppVersionArray);

        byte[] receivedTotalHeaderLength = Arrays.copyOfRange(iotAreaData, 1, 2);
        int fuelTotalHeaderLength = BLEUtils.byteArrayToInt(receivedTotalHeaderLength);

        byte[] receivedTotalSupportedFuels = Arrays.copyOfRange(iotAreaData, 2, 3);
        // Read as a signed byte, so a count above 127 turns negative and the loop below adds no
        // names.
        int totalSupportedFuels = receivedTotalSupportedFuels[0];
        Logger.debug("Total Supported Fuels", String.valueOf(totalSupportedFuels));

        byte[] receivedFuelsData = Arrays.copyOfRange(iotAreaData, 3, iotAreaData.length);
        Logger.debug("Final Fuel type String", BLEUtils.byteArraytoHexString(receivedFuelsData));
        Logger.debug("DataString", BLEUtils.hexToAscii(receivedFuelsData));
       // Split on the 0x00 bytes themselves; a "00" in the hex text can straddle two bytes.
       String fuelDataArray[] = BLEUtils.byteToASCII(receivedFuelsData).split("\0");
        Logger.debug("Total Data Array", String.valueOf(fuelDataArray.length));
        // Replaces any earlier list, so each completed message fully overwrites the previous fuel
        // set.
        CombustionAnalyzer.getInstance().fuelTypes = new ArrayList<String>();
        // Uses the smaller of the declared count and the split result, so missing names cause no
        // index error and any extra names are ignored.
        int fuelCount = Math.min(totalSupportedFuels, fuelDataArray.length);
        for (int fuelCounter = 0;  fuelCounter < fuelCount; fuelCounter ++)
        {
            String text = fuelDataArray[fuelCounter];

            Logger.debug("Fuel Name", text);
            CombustionAnalyzer.getInstance().fuelTypes.add(text);

        }

        for (int dataCount = 0; dataCount < CombustionAnalyzer.getInstance().fuelTypes.size(); dataCount++)
        {
            Logger.debug("Fuel ", CombustionAnalyzer.getInstance().fuelTypes.get(dataCount));
        }

        // Set only after the list is filled, so a caller polling this flag sees the complete list.
        isProcessingCompleted = true;
    }

}
