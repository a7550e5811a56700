/*
 * Reassembles a record message from a combustion analyzer that arrives in several chunks, then
 * turns it into display slots. Callers take the shared instance from getInstance(), call reset()
 * once, then pass each received chunk to buildMessage(). Each chunk's payload is appended as hex
 * text. Once that text is exactly twice the length announced in the chunk header, processMessage()
 * decodes it. Decoding writes readings, 3-bit status flags, fuel data and the device model into
 * the DataManager singleton, in an order where later steps read values set by earlier ones.
 * populateSlotValues() then formats the configured slots and hands them to the listener.
 */
package com.galvetix.combustionanalyzer.msgbuilder;

import android.content.Context;
import android.content.res.Configuration;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.device.Units;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * All parse state lives in fields of the one instance handed out by getInstance(), including the
 * partial hex text kept between chunks and the Context used for resource lookups. A second message
 * must therefore not start before reset() clears the first.
 */
public class DataRecordMessageBuilder {
    public static final String TAG = "DataRecordMessageBuilder";
    public boolean isBuilding;
    /**
     * Cleared by reset() and set to true at the end of processMessage(). By then parsing and the
     * listener callback have already run, so a true value means the slots were delivered.
     */
    public boolean isProcessingComplete;
    /**
     * Hex text of every payload received since the last reset(), two characters per byte. It stays
     * null until reset() first runs, so calling buildMessage() before reset() fails on the append.
     */
    public StringBuilder inputDataString;
    /**
     * Byte count announced by the header of the most recent chunk. Each chunk overwrites it, and
     * buildMessage() compares twice this number with the length of the hex text.
     */
    private int totalMessageSize = 0;
    /**
     * Payload bytes added since reset(). buildMessage() increments it alongside the hex text, but
     * the completion check uses the text length instead.
     */
    private int bytesRecived = 0;
    private static DataRecordMessageBuilder mInstance= null;
    /**
     * Receives the finished slot list from populateSlotValues(). When this is null the list is
     * still stored in DataManager, and only a debug line is logged.
     */
    public ReadFileMessageListener listener;
    /**
     * Replaced with a fresh list on every populateSlotValues() call and published as
     * DataManager.slotData, so a previously delivered list is not appended to.
     */
    public ArrayList<SlotData> updatedSlotData;
    /**
     * Taken from the latest buildMessage() call and used later for string-array resources and
     * locale-specific contexts. It is set whenever processMessage() is reached through
     * buildMessage().
     */
    public Context context;

    /**
     * Private constructor, so instances come only from getInstance().
     */
    private DataRecordMessageBuilder() {

    }
    /**
     * Creates the instance on the first call and returns that same object afterwards. Callers
     * across the app therefore share the accumulated chunk state.
     */
    public static DataRecordMessageBuilder getInstance() {

        if(mInstance == null) {
            mInstance = new DataRecordMessageBuilder();
            return mInstance;


        }
        else {
            return mInstance;
        }

    }

    /**
     * Starts a new message: it replaces the hex buffer with an empty one, zeroes the byte count
     * and clears the completion flag. totalMessageSize is left alone because the next chunk header
     * rewrites it before it is compared.
     */
    public void reset() {
        this.bytesRecived = 0;
        this.inputDataString = new StringBuilder();
        this.isProcessingComplete = false;
    }

    /**
     * Handles one incoming chunk: two 2-byte header fields followed by payload. The payload is
     * appended as hex and, when the expected size is reached, the whole message is decoded
     * synchronously inside this call.
     */
    public void buildMessage(byte[] data, Context context) {

        this.context = context;
        byte[] createFileBytes = Arrays.copyOfRange(data, 0, 2);
        byte[] createFileByteValue = BLEUtils.littleEndianToBigEndian(createFileBytes);
        Logger.debug("CREATE FILE LENGTH", BLEUtils.byteArraytoHexString(createFileByteValue));

        // Bytes 2 and 3 hold the expected message length. They go through littleEndianToBigEndian
        // before the int conversion.
        byte[] messageLengthBytes = Arrays.copyOfRange(data, 2, 4);
        byte[] messageLengthValueBytes = BLEUtils.littleEndianToBigEndian(messageLengthBytes);
        Logger.debug("CREATE MSG LENGTH", BLEUtils.byteArraytoHexString(messageLengthValueBytes));
        this.totalMessageSize = BLEUtils.byteArrayToInt(messageLengthValueBytes);

        // Everything after the four header bytes is payload. A chunk of exactly four bytes adds
        // nothing to the buffer but still updates totalMessageSize.
        byte[] dataBytes = Arrays.copyOfRange(data, 4, data.length);
        Logger.debug("DATA", BLEUtils.byteArraytoHexString(dataBytes));
        this.bytesRecived = this.bytesRecived + dataBytes.length;
        // Storing hex text rather than bytes turns the completion test into a string-length
        // comparison. processMessage() converts the text back to bytes.
        this.inputDataString.append(BLEUtils.byteArraytoHexString(dataBytes));
        Logger.debug("Total Msg Size", this.inputDataString.toString().length() + " is equal to" + (this.totalMessageSize * 2));
        // A size of 2 or less skips decoding for this chunk, whatever the buffer holds.
        if (this.totalMessageSize > 2) {
            // Worked example: a header announcing 202 bytes (the ten header bytes plus the
            // 192-byte record that processMessage() reads) completes at 404 characters, for
            // example after chunks carrying 100, 100 and 2 payload bytes. The test is exact
            // equality, so once the buffer passes 404 no later chunk of this message triggers
            // decoding.
            if (this.inputDataString.toString().length() == this.totalMessageSize * 2) {
                processMessage();
            }
        }
    }

    /**
     * Decodes the complete buffer: a ten-byte header followed by the measurement record at offset
     * 10. It is public, but a direct call relies on context and inputDataString already being set.
     */
    public void processMessage() {
        byte[] data = BLEUtils.hexStringToByteArray(this.inputDataString.toString());
        Logger.debug("Received Data", BLEUtils.byteArraytoHexString(data));

        byte[] respType = Arrays.copyOfRange(data, 0, 1);
        int responseType = BLEUtils.byteArrayToInt(respType);

        byte[] recordtype = Arrays.copyOfRange(data, 1, 2);
        int recordType = BLEUtils.byteArrayToInt(recordtype);

        byte[] currentRecord = Arrays.copyOfRange(data, 2, 3);
        int currentrecordValue = BLEUtils.byteArrayToInt(currentRecord);

        byte[] runHoldState = Arrays.copyOfRange(data, 3, 4);
        int runstate = runHoldState[0];
        // A run/hold byte of zero marks the analyzer as running in DataManager. Any other value,
        // including a negative signed byte, marks it as not running.
        if (runstate == 0x00) {
            DataManager.getInstance().isDeviceRunning = true;
        }
        else {
            DataManager.getInstance().isDeviceRunning = false;
        }

        Logger.debug("runHoldState",runstate + " " +BLEUtils.byteArraytoHexString(runHoldState));

        byte[] fileSize = Arrays.copyOfRange(data, 4, 6);
        int filesizevalue = BLEUtils.byteArrayToInt(fileSize);

        Logger.debug("FileSize", String.valueOf(filesizevalue));

        byte[] fileType = Arrays.copyOfRange(data, 6, 10);

        // Arrays.copyOfRange pads with zeros when the buffer is shorter than 202 bytes, so a short
        // message still parses, with the missing fields read as zero. A buffer shorter than ten
        // bytes makes this call throw instead.
        byte[] recordData = Arrays.copyOfRange(data, 10, 10 + 192);
        parseRecordBytes(recordData);
        // Set only after parseRecordBytes() returns, so an exception during parsing leaves the
        // flag false.
        this.isProcessingComplete = true;
    }

    /**
     * Splits the 192-byte record into fields at fixed offsets and stores decoded values in
     * DataManager in dependency order. Status flags come before the readings they gate, the device
     * model before the model-specific parsers, combustion output before fuel coefficients, and
     * slot building last. Multi-byte numeric fields go through littleEndianToBigEndian before
     * decoding.
     */
    private void parseRecordBytes(byte[] recordBytes) {

        // Offsets 0 to 64 form sixteen 4-byte fields in the order read below. NO2 precedes NO, at
        // 28 and 32, and the five O2-referenced values sit at 40 to 60.
        byte[] oxygenBytes = Arrays.copyOfRange(recordBytes, 0, 4);
        byte[] oxygenByteValue = BLEUtils.littleEndianToBigEndian(oxygenBytes);

        byte[] coBytes = Arrays.copyOfRange(recordBytes, 4, 8);
        byte[] coByteValue = BLEUtils.littleEndianToBigEndian(coBytes);

        byte[] tAirBytes = Arrays.copyOfRange(recordBytes, 8, 12);
        byte[] tAirByteValue = BLEUtils.littleEndianToBigEndian(tAirBytes);

        byte[] tStackBytes = Arrays.copyOfRange(recordBytes, 12, 16);
        byte[] tStackbyteValue = BLEUtils.littleEndianToBigEndian(tStackBytes);

        byte[] deltaTStackBytes = Arrays.copyOfRange(recordBytes, 16, 20);
        byte[] reservedBytesValue = BLEUtils.littleEndianToBigEndian(deltaTStackBytes);

        byte[] pressureBytes = Arrays.copyOfRange(recordBytes, 20, 24);
        byte[] pressureByteValue = BLEUtils.littleEndianToBigEndian(pressureBytes);

        byte[] reservedBytes = Arrays.copyOfRange(recordBytes, 24, 28);
        byte[] reservedByteValue = BLEUtils.littleEndianToBigEndian(reservedBytes);

        byte[] no2Bytes = Arrays.copyOfRange(recordBytes, 28, 32);
        byte[] no2ByteValue = BLEUtils.littleEndianToBigEndian(no2Bytes);

        byte[] noBytes = Arrays.copyOfRange(recordBytes, 32, 36);
        byte[] noByteValue = BLEUtils.littleEndianToBigEndian(noBytes);

        byte[] so2Bytes = Arrays.copyOfRange(recordBytes, 36, 40);
        byte[] so2ByteValue = BLEUtils.littleEndianToBigEndian(so2Bytes);

        byte[] no_02Bytes = Arrays.copyOfRange(recordBytes, 40, 44);
        byte[] no_02ByteValue = BLEUtils.littleEndianToBigEndian(no_02Bytes);

        byte[] no2_o2Bytes = Arrays.copyOfRange(recordBytes, 44, 48);
        byte[] no2_o2ByteValue = BLEUtils.littleEndianToBigEndian(no2_o2Bytes);

        byte[] nox_o2Bytes = Arrays.copyOfRange(recordBytes, 48, 52);
        byte[] nox_o2ByteValue = BLEUtils.littleEndianToBigEndian(nox_o2Bytes);

        byte[] so2_o2Bytes = Arrays.copyOfRange(recordBytes, 52, 56);
        byte[] so2_o2ByteValue = BLEUtils.littleEndianToBigEndian(so2_o2Bytes);

        byte[] co_o2Bytes = Arrays.copyOfRange(recordBytes, 56, 60);
        byte[] co_o2ByteValue = BLEUtils.littleEndianToBigEndian(co_o2Bytes);

        byte[] VoltBatteryBytes = Arrays.copyOfRange(recordBytes, 60, 64);
        byte[] VoltBatteryByteValue = BLEUtils.littleEndianToBigEndian(VoltBatteryBytes);


        byte[] FlowBytes = Arrays.copyOfRange(recordBytes, 64, 68);
        byte[] FlowByteValue = BLEUtils.littleEndianToBigEndian(FlowBytes);

        // Bytes 68 to 76 are one 64-bit status word. After swapping, setStatusBytes() reads it as
        // binary text in 3-character groups, one per reading.
        byte[] StatusBytes = Arrays.copyOfRange(recordBytes, 68, 76);
        byte[] StatusByteValue = BLEUtils.littleEndianToBigEndian(StatusBytes);

        // Offsets 76 to 82 are one-byte settings: measurement mode, air-from-T compensation, three
        // reference-O2 numbers and the device type. The upper two bytes of the boiler temperature
        // follow at 82.
        byte[] MeasurementMode = Arrays.copyOfRange(recordBytes, 76, 77);
        byte[] MeasurementModeByteValue = BLEUtils.littleEndianToBigEndian(MeasurementMode);

        byte[] airFromTCompBytes = Arrays.copyOfRange(recordBytes, 77, 78);
        byte[] airFromTCompByteValue = BLEUtils.littleEndianToBigEndian(airFromTCompBytes);

        byte[] noxRefO2Bytes = Arrays.copyOfRange(recordBytes, 78, 79);
        byte[] noxRefO2ByteValue = BLEUtils.littleEndianToBigEndian(noxRefO2Bytes);

        byte[] so2RefO2Bytes = Arrays.copyOfRange(recordBytes, 79, 80);
        byte[] so2RefO2ByteValue = BLEUtils.littleEndianToBigEndian(so2RefO2Bytes);

        byte[] coRefO2Bytes = Arrays.copyOfRange(recordBytes, 80, 81);
        byte[] coRefO2ByteValue = BLEUtils.littleEndianToBigEndian(coRefO2Bytes);

        byte[] EqDevicetypes= Arrays.copyOfRange(recordBytes, 81, 82);
        byte[] EqDevicetypesByteValue = BLEUtils.littleEndianToBigEndian(EqDevicetypes);

        byte[] BoilerTempHigh = Arrays.copyOfRange(recordBytes, 82, 84);
        byte[] BoilerTempHighByteValue = BLEUtils.littleEndianToBigEndian(BoilerTempHigh);

        // The 64-byte fuel block is passed on unswapped. parseFuelCoefficients() swaps each float
        // inside it separately, at offsets that depend on the device model.
        byte[] FuelCoeff= Arrays.copyOfRange(recordBytes, 84, 148);

        byte[] SelectedFuelIndexBytes = Arrays.copyOfRange(recordBytes, 148, 149);
        byte[] SelectedFuelIndexByteValue = BLEUtils.littleEndianToBigEndian(SelectedFuelIndexBytes);

        byte[] SmokeAvg = Arrays.copyOfRange(recordBytes, 149, 150);
        byte[] SmokeAvgByteValue = BLEUtils.littleEndianToBigEndian(SmokeAvg);

        byte[] BoilerTempLowBytes = Arrays.copyOfRange(recordBytes, 150, 152);
        byte[] BoilerTempLowBytesByteValue = BLEUtils.littleEndianToBigEndian(BoilerTempLowBytes);

        // The 24-byte combustion-output block is also left as-is for parseCombustionOutput(). Its
        // status word sits at 12 for American devices and at 20 for European ones.
        byte[] CombustionOutputbytes = Arrays.copyOfRange(recordBytes, 152, 176);

        byte[] DeltaTTypebytes = Arrays.copyOfRange(recordBytes, 176, 177);
        byte[] DeltaTByteValue = BLEUtils.littleEndianToBigEndian(DeltaTTypebytes);

        byte[] DiffPressureBytes = Arrays.copyOfRange(recordBytes, 177, 178);
        byte[] DiffPressureByteValue = BLEUtils.littleEndianToBigEndian(DiffPressureBytes);

        byte[] OilDerivativeType = Arrays.copyOfRange(recordBytes, 178, 179);
        byte[] OilDerivativeTypeValue = BLEUtils.littleEndianToBigEndian(OilDerivativeType);

        byte[] RecordVersion = Arrays.copyOfRange(recordBytes, 179, 180);
        byte[] RecordVersionByteValue = BLEUtils.littleEndianToBigEndian(RecordVersion);

        byte[] TimeStamp = Arrays.copyOfRange(recordBytes, 180, 188);
        byte[] TimeStampValue = BLEUtils.littleEndianToBigEndian(TimeStamp);

        byte[] OtherStatusBytes = Arrays.copyOfRange(recordBytes, 188, 189);
        byte[] OtherStatusByteValue = BLEUtils.littleEndianToBigEndian(OtherStatusBytes);

        byte[] EstimateNox= Arrays.copyOfRange(recordBytes, 189, 190);
        byte[] EstimateNoxByteValue = BLEUtils.littleEndianToBigEndian(EstimateNox);

        byte[] Dulution= Arrays.copyOfRange(recordBytes, 190, 191);
        byte[] DulutionByteValue = BLEUtils.littleEndianToBigEndian(Dulution);

        byte[] InstrumentType = Arrays.copyOfRange(recordBytes, 191, 192);
        byte[] InstrumentTypeByteValue = BLEUtils.littleEndianToBigEndian(InstrumentType);

        Logger.debug(TAG, "OxygenBytes - " + BLEUtils.byteArraytoHexString(oxygenByteValue));
        Logger.debug(TAG, "COBytes - " + BLEUtils.byteArraytoHexString(coByteValue));
        Logger.debug(TAG, "TAirBytes - " + BLEUtils.byteArraytoHexString(tAirByteValue));
        Logger.debug(TAG, "TStack - " + BLEUtils.byteArraytoHexString(tStackbyteValue));
        Logger.debug(TAG, "deltaTStackBytes - " + BLEUtils.byteArraytoHexString(reservedBytesValue));
        Logger.debug(TAG, "Pressure Bytes - " + BLEUtils.byteArraytoHexString(pressureByteValue));
        Logger.debug(TAG, "Reserved Bytes - " + BLEUtils.byteArraytoHexString(reservedByteValue));
        Logger.debug(TAG, "no2 Bytes - " + BLEUtils.byteArraytoHexString(no2ByteValue));
        Logger.debug(TAG, "no Bytes - " +BLEUtils.byteArraytoHexString(noByteValue));
        Logger.debug(TAG, "so2 Bytes - " + BLEUtils.byteArraytoHexString(so2ByteValue));
        Logger.debug(TAG, "no_02 Bytes - " + BLEUtils.byteArraytoHexString(no_02ByteValue));
        Logger.debug(TAG, "no2_o2 Bytes - " + BLEUtils.byteArraytoHexString(no2_o2ByteValue));
        Logger.debug(TAG, "nox_o2 Bytes - " + BLEUtils.byteArraytoHexString(nox_o2ByteValue));
        Logger.debug(TAG, "so2_o2 Bytes - " + BLEUtils.byteArraytoHexString(so2_o2ByteValue));
        Logger.debug(TAG, "co_o2 Bytes - " + BLEUtils.byteArraytoHexString(co_o2ByteValue));
        Logger.debug(TAG, "VoltBattery Bytes - " + BLEUtils.byteArraytoHexString(VoltBatteryByteValue));
        Logger.debug(TAG, "Flow Bytes - " + BLEUtils.byteArraytoHexString(FlowByteValue));
        Logger.debug(TAG, "Status Bytes - " + BLEUtils.byteArraytoHexString(StatusByteValue));
        Logger.debug(TAG, "measurementMode Bytes - " + BLEUtils.byteArraytoHexString(MeasurementModeByteValue));
        Logger.debug(TAG, "airFromTCompBytes Bytes - " + BLEUtils.byteArraytoHexString(airFromTCompByteValue));
        Logger.debug(TAG, "noxRefO2 Bytes - " + BLEUtils.byteArraytoHexString(noxRefO2ByteValue));
        Logger.debug(TAG, "so2RefO2 Bytes - " + BLEUtils.byteArraytoHexString(so2RefO2ByteValue));
        Logger.debug(TAG, "CoRefO2 Bytes - " + BLEUtils.byteArraytoHexString(coRefO2ByteValue));
        Logger.debug(TAG, "EqDevicetypes Bytes - " + BLEUtils.byteArraytoHexString(EqDevicetypesByteValue));
        Logger.debug(TAG, "boilerTempHigh Bytes - " + BLEUtils.byteArraytoHexString(BoilerTempHighByteValue));
        Logger.debug(TAG, "fuelCoeff Bytes - " + BLEUtils.byteArraytoHexString(FuelCoeff));
        Logger.debug(TAG, "SmokeAvg Bytes - " + BLEUtils.byteArraytoHexString(SmokeAvgByteValue));
        Logger.debug(TAG, "boilerTempLowe Bytes - " + BLEUtils.byteArraytoHexString(BoilerTempLowBytesByteValue));
        Logger.debug(TAG, "CombustionO/p Bytes - " +  BLEUtils.byteArraytoHexString(CombustionOutputbytes));
        Logger.debug(TAG, "DeltaTType Bytes - " +  BLEUtils.byteArraytoHexString(DeltaTByteValue));
        Logger.debug(TAG, "Pressure Bytes - " +  BLEUtils.byteArraytoHexString(pressureByteValue));
        Logger.debug(TAG,"OilDerivativeType Bytes - "+ BLEUtils.byteArraytoHexString(OilDerivativeTypeValue));
        Logger.debug(TAG,"recordVersion Bytes - "+ BLEUtils.byteArraytoHexString(RecordVersionByteValue ));
        Logger.debug(TAG,"TimeStamp Bytes - "+   BLEUtils.byteArraytoHexString(TimeStampValue ));
        Logger.debug(TAG,"OtherStatus Bytes - "+  BLEUtils.byteArraytoHexString(OtherStatusByteValue ));
        Logger.debug(TAG,"estimateNox Bytes - "+  BLEUtils.byteArraytoHexString(EstimateNoxByteValue) );
        Logger.debug(TAG,"Dulution Bytes - "+  BLEUtils.byteArraytoHexString(DulutionByteValue) );
        Logger.debug(TAG,"InstrumentType Bytes - "+   BLEUtils.byteArraytoHexString(InstrumentTypeByteValue) );

        // Single-byte integers are read by formatting to hex and parsing base 16, which gives 0 to
        // 255 whatever the byte's sign; a byte FF becomes 255, not -1. Any nonzero dilution byte
        // turns dilution mode on.
        int dulutionModestatus   = Integer.valueOf(BLEUtils.byteArraytoHexString(DulutionByteValue) ,16);
        if (dulutionModestatus == 0) {
            DataManager.getInstance().dilutionMode = false;
            }
        else {
            DataManager.getInstance().dilutionMode = true;

        }


        // Must run first: each reading below is decoded only when its freshly parsed status is 0.
        // Otherwise the statuses would still hold the previous record's flags.
        setStatusBytes(StatusByteValue);
        // This pattern repeats for each gated reading: status 0 decodes the float, and any other
        // status stores 0.0. Downstream code therefore sees 0.0 next to a nonzero status rather
        // than a number from an earlier record.
        double Oxygenvalue = 0.0;
        if (DataManager.getInstance().oxygenStatus == 0 ){
            Oxygenvalue = BLEUtils.convertToFloatValueFromIEEE764Format(oxygenByteValue);
        }
        else {
            Oxygenvalue = 0.0;

        }

        DataManager.getInstance().oxygenValue = Oxygenvalue;
        double COvalue = 0.0;
        if (DataManager.getInstance().coStatus == 0 ){
            COvalue = BLEUtils.convertToFloatValueFromIEEE764Format(coByteValue);
        }
        else {
            COvalue = 0.0;
        }
        DataManager.getInstance().coValue = COvalue;
        // The display unit for each pollutant and temperature is copied from the
        // CombustionAnalyzer settings at parse time. A unit change made later shows up from the
        // next record on.
        DataManager.getInstance().coUnit = CombustionAnalyzer.getInstance().pollutionUnit;

        double T_Airvalue = 0.0;
        if (DataManager.getInstance().tAirStatus == 0 ){
            T_Airvalue = BLEUtils.convertToFloatValueFromIEEE764Format(tAirByteValue);
        }
        else {
            T_Airvalue = 0.0;
        }

        DataManager.getInstance().tAirValue = T_Airvalue;
        DataManager.getInstance().tAirUnit = CombustionAnalyzer.getInstance().tempUnit;


        double Tstackvalue = 0.0;
        if (DataManager.getInstance().tStackStatus == 0 ){
            Tstackvalue = BLEUtils.convertToFloatValueFromIEEE764Format(tStackbyteValue);
        }
        else {
            Tstackvalue = 0.0;
        }
        DataManager.getInstance().tStackValue = Tstackvalue;
        DataManager.getInstance().tStackUnit = CombustionAnalyzer.getInstance().tempUnit;

        double pressurevalue = 0.0;
        if (DataManager.getInstance().pressureStatus == 0 ){
            pressurevalue = BLEUtils.convertToFloatValueFromIEEE764Format(pressureByteValue);
        }
        else {
            pressurevalue = 0.0;

        }
        DataManager.getInstance().pressureValue = pressurevalue;

        double noValue = 0.0;
        if (DataManager.getInstance().noStatus == 0 ){
            noValue = BLEUtils.convertToFloatValueFromIEEE764Format(noByteValue);
        }
        else {
            noValue = 0.0;
        }
        DataManager.getInstance().noValue = noValue;
        DataManager.getInstance().noUnit = CombustionAnalyzer.getInstance().pollutionUnit;

        double no2Value = 0.0;
        if (DataManager.getInstance().no2Status == 0 ){
            no2Value = BLEUtils.convertToFloatValueFromIEEE764Format(no2ByteValue);
        }
        else {
            no2Value = 0.0;
        }
        DataManager.getInstance().no2Value = no2Value;
        DataManager.getInstance().no2Unit = CombustionAnalyzer.getInstance().pollutionUnit;


        double so2Value = 0.0;
        if (DataManager.getInstance().so2Status == 0 ){
            so2Value = BLEUtils.convertToFloatValueFromIEEE764Format(so2ByteValue);
        }
        else {
            so2Value = 0.0;

        }
        DataManager.getInstance().so2Value = so2Value;
        DataManager.getInstance().so2Unit = CombustionAnalyzer.getInstance().pollutionUnit;

        double no_o2_Value = 0.0;
        if (DataManager.getInstance().no_O2Status == 0 ){
            no_o2_Value = BLEUtils.convertToFloatValueFromIEEE764Format(no_02ByteValue);
        }
        else {
            no_o2_Value = 0.0;

        }
        DataManager.getInstance().no_O2Value = no_o2_Value;


        double no2_o2_Value = 0.0;
        if (DataManager.getInstance().no2_O2Status == 0 ){
            no2_o2_Value = BLEUtils.convertToFloatValueFromIEEE764Format(no2_o2ByteValue);
        }
        else {
            no2_o2_Value = 0.0;
        }
        DataManager.getInstance().no2_O2Value = no2_o2_Value;

        double nox_o2_value = 0.0;
        if (DataManager.getInstance().nox_O2Status == 0 ){

            nox_o2_value = BLEUtils.convertToFloatValueFromIEEE764Format(nox_o2ByteValue);

        }
        else {

            nox_o2_value = 0.0;
        }
        DataManager.getInstance().nox_O2Value = nox_o2_value;
        double so2_o2_value = 0.0;
        if (DataManager.getInstance().so2_O2Status == 0 ){

            so2_o2_value = BLEUtils.convertToFloatValueFromIEEE764Format(so2_o2ByteValue);
        }
        else {

            so2_o2_value = 0.0;
        }
        DataManager.getInstance().so2_O2Value = so2_o2_value;


        double co_o2_value = 0.0;
        if (DataManager.getInstance().co_O2Status == 0 ){

            co_o2_value = BLEUtils.convertToFloatValueFromIEEE764Format(co_o2ByteValue);
        }
        else {
            co_o2_value = 0.0;
        }
        DataManager.getInstance().co_O2Value = co_o2_value;


        double voltBatteryVal = 0.0;
        if (DataManager.getInstance().batteryVoltStatus == 0 ){

            voltBatteryVal = BLEUtils.convertToFloatValueFromIEEE764Format(VoltBatteryByteValue);
        }
        else {
            voltBatteryVal = 0.0;
        }
        DataManager.getInstance().batteryVoltValue = voltBatteryVal;


        // Flow is decoded without consulting flowStatus. The slot builder also passes status 0 for
        // flow, so a flow slot shows a number.
        double flowValue = 0.0;
        flowValue = BLEUtils.convertToFloatValueFromIEEE764Format(FlowByteValue);
        DataManager.getInstance().flowValue = flowValue;
        DataManager.getInstance().flowUnit = CombustionAnalyzer.getInstance().flowUnit;


        Logger.debug(TAG, "OxygenValues - " +String.valueOf(Oxygenvalue));
        Logger.debug(TAG, "COValues - " +String.valueOf(COvalue));
        Logger.debug(TAG, "tAir - " + String.valueOf(T_Airvalue));
        Logger.debug(TAG, "tStack - " + String.valueOf(Tstackvalue));
        Logger.debug(TAG, "pressureValue - " + String.valueOf(pressurevalue));
        Logger.debug(TAG, "no2 - " +String.valueOf(no2Value));
        Logger.debug(TAG, "no - " +String.valueOf(noValue));
        Logger.debug(TAG, "so2 - " +String.valueOf(so2Value));
        Logger.debug(TAG, "no2 ref O2 - " +String.valueOf(no_o2_Value));
        Logger.debug(TAG, "Flow value - " +String.valueOf(0.0));



        int measurmentModeStatus   = Integer.valueOf(BLEUtils.byteArraytoHexString(MeasurementModeByteValue) ,16);
        int airFromT_Comp  = Integer.valueOf(BLEUtils.byteArraytoHexString(airFromTCompByteValue),16);

        // The three reference-O2 integers label the O2-referenced slots; for example, a CO
        // reference of 3 produces the slot name CO(3).
        int noxValueRefO2  = Integer.valueOf(BLEUtils.byteArraytoHexString(noxRefO2ByteValue) ,16);
        int so2ValueRefO2  = Integer.valueOf(BLEUtils.byteArraytoHexString(so2RefO2ByteValue) ,16);
        int coValueRefO2  = Integer.valueOf(BLEUtils.byteArraytoHexString(coRefO2ByteValue) ,16);

        DataManager.getInstance().coRefO2Val  = coValueRefO2;
        DataManager.getInstance().so2RefO2Val  = so2ValueRefO2;
        DataManager.getInstance().noxRefO2Val  = noxValueRefO2;

        // Device type 0 selects the European model and any other value the American one. This must
        // be stored before parseCombustionOutput(), parseFuelCoefficients() and
        // populateSlotValues(), which all branch on it.
        int deviceTypeNo  = Integer.valueOf(BLEUtils.byteArraytoHexString(EqDevicetypesByteValue) ,16);
        Logger.debug("DEVIE TYPE", deviceTypeNo + " "+BLEUtils.byteArraytoHexString(EqDevicetypesByteValue));
        if (deviceTypeNo == 0) {
            DataManager.getInstance().deviceModel = CombustionAnalyzer.EUROPEAN;
        }
        else {
            DataManager.getInstance().deviceModel = CombustionAnalyzer.AMERICAN;

        }

        // NOx is derived rather than read from the record. The NO and NO2 statuses set by
        // setStatusBytes() and the estimate byte decide between a sum, an NO-only estimate and
        // zero.
        int no2StatusValue = DataManager.getInstance().no2Status;
        int noStatusValue = DataManager.getInstance().noStatus;
        int estimateNoxNoValue  = Integer.valueOf(BLEUtils.byteArraytoHexString(EstimateNoxByteValue) ,16);
        DataManager.getInstance().estimateNox = estimateNoxNoValue;
        calculateNOx(noValue, noStatusValue, no2Value, no2StatusValue, estimateNoxNoValue);

        // Boiler temperature is split across offsets 82-84 and 150-152. The two swapped pairs are
        // joined high then low into four bytes before float decoding, so pairs reading 41A0 and
        // 0000 give the bytes 41 A0 00 00.
        String bTemp = BLEUtils.byteArraytoHexString(BoilerTempHighByteValue);

        bTemp = bTemp + BLEUtils.byteArraytoHexString(BoilerTempLowBytesByteValue);
        byte[] bTempByte = BLEUtils.hexStringToByteArray(bTemp);

        double boilertemp = 0.0;
        // Uses boilerTempStatus from the status word, which setStatusBytes() took from characters
        // 1 to 4.
        if (DataManager.getInstance().boilerTempStatus == 0 ){

           boilertemp = BLEUtils.convertToFloatValueFromIEEE764Format(bTempByte);

        }
        else {

            boilertemp = 0.0;
        }

        DataManager.getInstance().boilerTempValue = boilertemp;
        DataManager.getInstance().boilerTempUnit = CombustionAnalyzer.getInstance().tempUnit;
        // Fuel index and average smoke are plain byte values from 0 to 255, stored without a
        // status check. The smoke slot takes avgSmokeStatus from the status word instead.
        int selectedFuelIndex  = Integer.valueOf(BLEUtils.byteArraytoHexString(SelectedFuelIndexByteValue) ,16);
        DataManager.getInstance().selectedFuelIndex = selectedFuelIndex;
        int smokeAvgValue  = Integer.valueOf(BLEUtils.byteArraytoHexString(SmokeAvgByteValue) ,16);
        DataManager.getInstance().avgSmokeValue = smokeAvgValue;

        // Order matters here: the European branch of parseCombustionOutput() sets etaValue and
        // etaStatus, and parseFuelCoefficients() then subtracts from and copies them into the
        // efficiency fields.
        parseCombustionOutput(CombustionOutputbytes);

        setTimeStamp(TimeStampValue);

        parseFuelCoefficients(FuelCoeff);

        String otherStatusBinaryValue = BLEUtils.byteArrayToBinary(OtherStatusByteValue );

        int highStatusFlag  = Integer.valueOf(otherStatusBinaryValue.substring(0, 3),2);
        int pressureStatusFlag  = Integer.valueOf(otherStatusBinaryValue.substring(3, 6),2);


        // The oil-derivative byte is stored as 0 to 255. The European slot prints 1 as Yes and any
        // other value as No.
        int oilderstatus  = Integer.valueOf(BLEUtils.byteArraytoHexString(OilDerivativeTypeValue) ,16);
        DataManager.getInstance().oilDerivativeValue = oilderstatus;

        Logger.debug("TAG", "OIL DER" + oilderstatus);


        int recordV2Flag  = Integer.valueOf(otherStatusBinaryValue.substring(6, 7),2);
        int instrumentType = BLEUtils.byteArrayToInt(InstrumentTypeByteValue);

        // Runs last so every DataManager field it formats belongs to this record. It also triggers
        // the listener before processMessage() marks completion.
        populateSlotValues();

    }

    /**
     * Combines NO and NO2 into noxValue and noxStatus. A flag of 3 or 4 does not block the sum,
     * but the matching reading was already stored as 0.0. For example, NO 0.0 with flag 4 plus NO2
     * 12.0 with flag 0 gives 12.0.
     */
    private void calculateNOx(double no, int noFlag, double no2, int no2Flag, int estimateNOx) {
        //nox = no + no2 when both readings are usable
        //if only NO is usable and estimateNOx == 1, nox = no * noxFactor
        Logger.debug(TAG, "NO2 status " + no2Flag);
        Logger.debug(TAG, "NO status " + noFlag);

        // The status starts as whichever flag ReadingStatus ranks with the smaller priority
        // number.
        int priorityNO = ReadingStatus.flagPriorityStatus(noFlag);
        int priorityNO2 = ReadingStatus.flagPriorityStatus(no2Flag);

        // Ties go to NO2, because only a strictly smaller NO priority picks NO.
        if (priorityNO < priorityNO2) {
            DataManager.getInstance().noxStatus = ReadingStatus.statusFlagForPriority(priorityNO);
        } else {
            DataManager.getInstance().noxStatus = ReadingStatus.statusFlagForPriority(priorityNO2);
        }
        // Flags 1 and 2 mark a reading as unfit for the sum. If NO itself has flag 1 or 2, or the
        // estimate byte is anything but 1, NOx becomes 0.0 and keeps the status chosen above.
        if (no2Flag == 1 || no2Flag == 2 || noFlag == 1 || noFlag == 2) {
            if ((noFlag == 1 || noFlag == 2) || estimateNOx != 1) {
                DataManager.getInstance().noxValue = 0.0;
            } else {
                // Worked example: NO 40.0 with flag 0, NO2 flag 2 and estimate byte 1 give 40.0
                // times noxFactor. The status becomes NO's flag, 0, replacing the priority choice.
                DataManager.getInstance().noxValue = no * DataManager.getInstance().noxFactor;
                DataManager.getInstance().noxStatus = noFlag;
            }
        } else {
            DataManager.getInstance().noxValue = no2 + no;
        }

        DataManager.getInstance().noxUnit = CombustionAnalyzer.getInstance().pollutionUnit;
    }

    /**
     * Reads the 64-byte fuel block at model-specific offsets. Both models set the per-MBTU and
     * per-GJ coefficients used by calculatePollutionValue() and a localized fuel name. Only the
     * European branch also sets CO2 max and the efficiency fields.
     */
    private void parseFuelCoefficients(byte[] fuelCoefficients) {

        //in Euro mode, we get all parameters

        if (DataManager.getInstance().deviceModel == CombustionAnalyzer.AMERICAN) {

            // American layout: coefficients at 40 and 44 and a 16-byte name at 48. Bytes 0 to 40
            // are not read for this model.
            byte[] FuelCoeff_MBTU = Arrays.copyOfRange(fuelCoefficients, 40, 40+4);
            byte[] FuelCoeff_MBTU_Value = BLEUtils.littleEndianToBigEndian(FuelCoeff_MBTU);

            byte[] FuelCoeff_GJ = Arrays.copyOfRange(fuelCoefficients, 44, 44+4);
            byte[] FuelCoeff_GJ_Value = BLEUtils.littleEndianToBigEndian(FuelCoeff_GJ);


            byte[] FuelName = Arrays.copyOfRange(fuelCoefficients, 48, 64);


            DataManager.getInstance().fuelCoeff_mbtu = BLEUtils.convertToFloatValueFromIEEE764Format(FuelCoeff_MBTU_Value);
            DataManager.getInstance().fuelCoeff_gj = BLEUtils.convertToFloatValueFromIEEE764Format(FuelCoeff_GJ_Value);


            // The name bytes become text through BLEUtils.hexToAscii and are then looked up among
            // the American fuel keys.
            DataManager.getInstance().fuelName = getNorthAmericanFuelName(BLEUtils.hexToAscii(FuelName));
            Logger.debug("Fuel name AMER ", BLEUtils.hexToAscii(FuelName));

        }
        else {

            // European layout: CO2 max at 8, per-MBTU at 12, per-GJ at 16, eta loss at 24 and a
            // 16-byte name from 28 to 44.
            byte[] CO2Max = Arrays.copyOfRange(fuelCoefficients, 8, 8+4);
            byte[] CO2MaxValue = BLEUtils.littleEndianToBigEndian(CO2Max);

            byte[] FuelCoeff_MBTU = Arrays.copyOfRange(fuelCoefficients, 12, 12+4);
            byte[] FuelCoeff_MBTU_Value = BLEUtils.littleEndianToBigEndian(FuelCoeff_MBTU);

            byte[] FuelCoeff_GJ = Arrays.copyOfRange(fuelCoefficients, 16, 16+4);
            byte[] FuelCoeff_GJ_Value = BLEUtils.littleEndianToBigEndian(FuelCoeff_GJ);


            byte[] Eta_Q = Arrays.copyOfRange(fuelCoefficients, 24, 24+4);
            byte[] Eta_Q_Value = BLEUtils.littleEndianToBigEndian(Eta_Q);


            byte[] FuelName = Arrays.copyOfRange(fuelCoefficients, 28, 44);

            DataManager.getInstance().fuelName = getEuropeanFuelName(BLEUtils.hexToAscii((FuelName)));
            DataManager.getInstance().co2MaxValue = BLEUtils.convertToFloatValueFromIEEE764Format(CO2MaxValue);


            DataManager.getInstance().fuelCoeff_mbtu = BLEUtils.convertToFloatValueFromIEEE764Format(FuelCoeff_MBTU_Value);
            DataManager.getInstance().fuelCoeff_gj = BLEUtils.convertToFloatValueFromIEEE764Format(FuelCoeff_GJ_Value);


            double etaLossValue = BLEUtils.convertToFloatValueFromIEEE764Format(Eta_Q_Value);



            // Efficiency is etaValue minus the loss, floored at zero. Eta 92.5 with loss 4.0 gives
            // 88.5. Eta stored as 0.0 because its status was nonzero gives -4.0, which is clamped
            // to 0.0.
            double value =  (DataManager.getInstance().etaValue - etaLossValue);

            double efficiencyVal =  maxValue(value,0.0);

            DataManager.getInstance().efficiencyValue = efficiencyVal;
            // Efficiency inherits etaStatus, so an unusable eta shows status text instead of the
            // clamped 0.0.
            DataManager.getInstance().efficiencyStatus = DataManager.getInstance().etaStatus;

            // The same number and status also go to effValue and effStatus, which the European Eff
            // slot displays. parseCombustionOutput() writes these fields only for American
            // devices.
            DataManager.getInstance().effValue = efficiencyVal  ;
            DataManager.getInstance().effStatus = DataManager.getInstance().etaStatus ;

            Logger.debug("Fuel name EURO", BLEUtils.hexToAscii(FuelName));

        }


    }

    /**
     * Maps a fuel name sent by the device, possibly in another language, to the entry at the same
     * index of EURO_fuel_names in the app's current language. GPL is returned untouched. Otherwise
     * the four language tags are tried in order, and the first list containing the text decides
     * the index. With no match, the device text itself is returned.
     */
    private String getEuropeanFuelName(String hexToAscii) {
        String[] locales = {"en","da","it","pl"};

        if (hexToAscii.contentEquals("GPL")) {

            return hexToAscii;
        }

        for (String localCode: locales) {
            Locale locale = Locale.forLanguageTag(localCode);
          int index  =checkLocaleFuelList(locale, hexToAscii);
            if (index >= 0) {
                // An index found in one locale's list is applied to the current locale's list, so
                // every translation of the array must list fuels in the same order.
                return Arrays.asList(context.getResources().getStringArray(R.array.EURO_fuel_names)).get(index);
            }

        }
        return hexToAscii;
    }

    /**
     * Builds a separate Context from a copy of the configuration with the given locale set, reads
     * EURO_fuel_names through it and returns the text's position, or -1 when absent. Because the
     * configuration is copied, the app's own configuration is left unchanged.
     */
    private int checkLocaleFuelList(Locale locale, String hexToAscii) {

        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(locale);
        Context localeContext = context.createConfigurationContext(conf);
        return  Arrays.asList(localeContext.getResources().getStringArray(R.array.EURO_fuel_names)).indexOf(hexToAscii);

    }


    /**
     * Looks the device's fuel key up in AMER_fuel_keys and returns the entry at the same index of
     * AMER_fuel_names, so the two arrays must stay aligned. An unknown key is returned as the
     * display name.
     */
    public String getNorthAmericanFuelName(String hexToAscii) {
        int indexFuel  = Arrays.asList(context.getResources().getStringArray(R.array.AMER_fuel_keys)).indexOf(hexToAscii);
        if (indexFuel >= 0) {
            return Arrays.asList(context.getResources().getStringArray(R.array.AMER_fuel_names)).get(indexFuel);
        }
        return hexToAscii;
    }

    /**
     * Decodes the 24-byte combustion-output block. A 16-bit status word is expanded to binary text
     * and cut into 3-character groups. Each value is decoded from its 4-byte slot only when its
     * group is 000; otherwise 0.0 is stored.
     */
    private void parseCombustionOutput(byte[] coBytes) {
        double co2value;
        double eaValue;
        double effValue;
        double coCo2Value;
        double etaValue;
        double lambdaValue;
        double qaValue;


        if (DataManager.getInstance().deviceModel == CombustionAnalyzer.AMERICAN) {
            // American device

            byte[] devicestatusBytes = Arrays.copyOfRange(coBytes, 12, 12 + 2);
            byte[] devicestatusByteValue = BLEUtils.littleEndianToBigEndian(devicestatusBytes);

            // The substrings below assume a 16-character string indexed from its first character,
            // with the groups taken from the end.
            String deviceStatusBinaryString = BLEUtils.byteArrayToBinary(devicestatusByteValue);

            Logger.debug(TAG, "devicestatusBytes - " + BLEUtils.byteArraytoHexString(devicestatusByteValue));

            Logger.debug(TAG, "deviceStatusBinaryString - " + deviceStatusBinaryString);
            // Example: the status string 0000000000001000 gives 000 at 13-16 (eff decoded), 001 at
            // 10-13 (CO2 status 1, stored as 0.0) and 000 at 7-10 (EA decoded).
            DataManager.getInstance().effStatus = Integer.valueOf(deviceStatusBinaryString.substring(13, 16), 2);
            DataManager.getInstance().co2Status = Integer.valueOf(deviceStatusBinaryString.substring(10, 13), 2);
            DataManager.getInstance().eaStatus = Integer.valueOf(deviceStatusBinaryString.substring(7, 10), 2);


            if (DataManager.getInstance().effStatus == 0) {
                byte[] effBytes = Arrays.copyOfRange(coBytes, 0, 4);
                byte[] effbyteValue = BLEUtils.littleEndianToBigEndian(effBytes);
                effValue = BLEUtils.convertToFloatValueFromIEEE764Format(effbyteValue);


            } else {
                effValue = 0.0;
            }

            DataManager.getInstance().effValue = effValue;


            if (DataManager.getInstance().co2Status == 0) {
                byte[] co2Bytes = Arrays.copyOfRange(coBytes, 4, 8);
                byte[] co2byteValue = BLEUtils.littleEndianToBigEndian(co2Bytes);
                co2value = BLEUtils.convertToFloatValueFromIEEE764Format(co2byteValue);
            } else {
                co2value = 0.0;
            }
            DataManager.getInstance().co2Value = co2value;

            if (DataManager.getInstance().eaStatus == 0) {

                byte[] eaBytes = Arrays.copyOfRange(coBytes, 8, 12);
                byte[] eabyteValue = BLEUtils.littleEndianToBigEndian(eaBytes);
                eaValue = BLEUtils.convertToFloatValueFromIEEE764Format(eabyteValue);


            } else {
                eaValue = 0.0;
            }
            DataManager.getInstance().eaValue = eaValue;



        }
        else {
            // European device


            byte[] devicestatusBytes = Arrays.copyOfRange(coBytes, 20, 20 + 2);
            // European layout: lambda, CO2, eta, CO/CO2 and Qa at offsets 0, 4, 8, 12 and 16, each
            // gated by its own group of the status word found at 20.
            byte[] devicestatusByteValue = BLEUtils.littleEndianToBigEndian(devicestatusBytes);

            String deviceStatusBinaryString = BLEUtils.byteArrayToBinary(devicestatusByteValue);
            Logger.debug(TAG, "euro devicestatusBytes - " + BLEUtils.byteArraytoHexString(devicestatusByteValue));
            Logger.debug(TAG, "euro deviceStatusBinaryString - " + deviceStatusBinaryString);

            DataManager.getInstance().lambdaStatus = Integer.valueOf(deviceStatusBinaryString.substring(13, 16), 2);
            DataManager.getInstance().co2Status = Integer.valueOf(deviceStatusBinaryString.substring(10, 13), 2);
            DataManager.getInstance().etaStatus = Integer.valueOf(deviceStatusBinaryString.substring(7, 10), 2);
            DataManager.getInstance().coCo2Status = Integer.valueOf(deviceStatusBinaryString.substring(4, 7), 2);
            // Groups run from the end: lambda at 13-16, CO2 at 10-13, eta at 7-10, CO/CO2 at 4-7
            // and Qa at 1-4. The first character is not read.
            DataManager.getInstance().qaStatus = Integer.valueOf(deviceStatusBinaryString.substring(1, 4), 2);


            if (DataManager.getInstance().lambdaStatus == 0) {

                byte[] lambdaBytes = Arrays.copyOfRange(coBytes, 0, 4);
                byte[] lambdabyteValue = BLEUtils.littleEndianToBigEndian(lambdaBytes);
                lambdaValue = BLEUtils.convertToFloatValueFromIEEE764Format(lambdabyteValue);
            } else {
                lambdaValue = 0.0;
            }
            DataManager.getInstance().lambdaValue = lambdaValue;

            if (DataManager.getInstance().co2Status == 0) {
                byte[] co2Bytes = Arrays.copyOfRange(coBytes, 4, 8);
                byte[] co2byteValue = BLEUtils.littleEndianToBigEndian(co2Bytes);
                co2value = BLEUtils.convertToFloatValueFromIEEE764Format(co2byteValue);
            } else {
                co2value = 0.0;
            }
            DataManager.getInstance().co2Value = co2value;

            if (DataManager.getInstance().etaStatus == 0) {

                byte[] etaBytes = Arrays.copyOfRange(coBytes, 8, 12);
                byte[] etabyteValue = BLEUtils.littleEndianToBigEndian(etaBytes);
                etaValue = BLEUtils.convertToFloatValueFromIEEE764Format(etabyteValue);


            } else {
                etaValue = 0.0;
            }
            // parseFuelCoefficients() reads etaValue and etaStatus again to derive efficiency,
            // which is why this method is called before it.
            DataManager.getInstance().etaValue = etaValue;

            if (DataManager.getInstance().coCo2Status == 0) {
                byte[] coCo2Bytes = Arrays.copyOfRange(coBytes, 12, 16);
                byte[] coCo2byteValue = BLEUtils.littleEndianToBigEndian(coCo2Bytes);
                coCo2Value = BLEUtils.convertToFloatValueFromIEEE764Format(coCo2byteValue);
            } else {
                coCo2Value = 0.0;
            }
            DataManager.getInstance().coCo2Value = coCo2Value;


            if (DataManager.getInstance().qaStatus == 0) {

                byte[] qaBytes = Arrays.copyOfRange(coBytes, 16, 20);
                byte[] qabyteValue = BLEUtils.littleEndianToBigEndian(qaBytes);
                qaValue = BLEUtils.convertToFloatValueFromIEEE764Format(qabyteValue);


            } else {
                qaValue = 0.0;
            }
            DataManager.getInstance().qaValue = qaValue;

        }


    }

    private void setTimeStamp(byte[] timeStampBytes) {

        byte[] fNum = Arrays.copyOfRange(timeStampBytes, 0, 0 + 1);
        byte[] sNum = Arrays.copyOfRange(timeStampBytes, 1, 1 + 1);
        byte[] tNum = Arrays.copyOfRange(timeStampBytes, 2, 2 + 1);
        byte[] foNum = Arrays.copyOfRange(timeStampBytes, 3, 3 + 1);
        byte[] fiNum = Arrays.copyOfRange(timeStampBytes, 4, 4 + 1);
        byte[] siNum = Arrays.copyOfRange(timeStampBytes, 5, 5 + 1);
        byte[] seNum = Arrays.copyOfRange(timeStampBytes, 6, 8);
        byte[] seByte = BLEUtils.littleEndianToBigEndian(seNum);

        // parsed values are not stored
        int sec = Integer.valueOf(BLEUtils.byteArraytoHexString(fNum), 16);
        int min = Integer.valueOf(BLEUtils.byteArraytoHexString(sNum), 16);
        int hour = Integer.valueOf(BLEUtils.byteArraytoHexString(tNum), 16);
        int date = Integer.valueOf(BLEUtils.byteArraytoHexString(foNum), 16);
        int month = Integer.valueOf(BLEUtils.byteArraytoHexString(fiNum), 16);
        int year = Integer.valueOf(BLEUtils.byteArraytoHexString(siNum), 16);
        int milliSec = Integer.valueOf(BLEUtils.byteArraytoHexString(seByte), 16);

    }


    /**
     * Builds one SlotData per configured slot id, in the order of CombustionAnalyzer.slotValues,
     * using the American or European label array. An id the current model's switch does not list
     * adds nothing, so the result can be shorter than slotValues. Some cases also write a status
     * back into DataManager before formatting.
     */
    private void populateSlotValues() {


        updatedSlotData = new ArrayList<SlotData>();
        ArrayList<Integer> slotValues = CombustionAnalyzer.getInstance().slotValues;

        // Logs each configured id; no slot is produced in this loop.
        for (Integer value : slotValues) {


            int i = value;

            Logger.debug(TAG, "Parameter" + Integer.toString(i));

        }
        DataManager currentDeviceValue = DataManager.getInstance();



        if (DataManager.getInstance().deviceModel == CombustionAnalyzer.AMERICAN) {

            // Labels come from R.array.american_slots by fixed position, up to index 18. The array
            // must keep that order and at least that length, or the lookups break.
            String[] parameters =context.getResources().getStringArray(R.array.american_slots);

            for (int j = 0; j < slotValues.size(); j++) {

                Logger.debug(TAG,Integer.toString( j));

                switch (slotValues.get(j)) {
                    //Oxygen
                    case CombustionAnalyzer.O2:

                        // Oxygen shows one decimal with a percent sign, or the status text when
                        // its status is nonzero.
                        SlotData oxygenSlotData = getSlotData(parameters[1], currentDeviceValue.oxygenValue,"%", currentDeviceValue.oxygenStatus,1);
                        updatedSlotData.add(oxygenSlotData);
                        break;
                    case CombustionAnalyzer.CO:  //CO
                        // CO goes through the unit conversion with no extra decimals and the
                        // constant 28. NO, NO2 and NOx use 46, and SO2 uses 64.
                        SlotData coSlotData = calculatePollutionValue(parameters[2], currentDeviceValue.coValue,  currentDeviceValue.coUnit,  currentDeviceValue.coStatus, 0, 28);
                        updatedSlotData.add(coSlotData);
                        break;
                    case CombustionAnalyzer.CO2:  //CO2
                        // At 16 percent oxygen or more, CO2 is forced to status 4, shown as ---.
                        // The change is written into DataManager and lasts until the next record
                        // sets co2Status again.
                        if (currentDeviceValue.oxygenValue >= 16) {
                            currentDeviceValue.co2Status = 4;
                        }
                        SlotData co2SlotData = getSlotData(parameters[3], currentDeviceValue.co2Value, "%", currentDeviceValue.co2Status,1);
                        updatedSlotData.add(co2SlotData);


                        break;
                    case CombustionAnalyzer.T_STACK: //TStack
                        // Stack temperature shows no decimals and air temperature one;
                        // calculateTemperatureValue() converts both.
                        SlotData tStackSlotData = calculateTemperatureValue(parameters[4], currentDeviceValue.tStackValue, currentDeviceValue.tStackUnit,  currentDeviceValue.tStackStatus,0);
                        updatedSlotData.add(tStackSlotData);
                        break;
                    case CombustionAnalyzer.T_AIR: //TAir
                        SlotData tAirslotData = calculateTemperatureValue(parameters[5], currentDeviceValue.tAirValue, currentDeviceValue.tAirUnit, currentDeviceValue.tAirStatus,1);
                        updatedSlotData.add(tAirslotData);

                        break;
                    case CombustionAnalyzer.NO: //NO (ppm)
                        int noEst = 0;
                        // enableEstimate doubles as the decimal count. NO at 42.37 is formatted
                        // with one decimal, while NO at 120.6 is formatted as an integer, when the
                        // ppm unit is selected. The mass units choose their own decimals.
                        if (currentDeviceValue.noValue <= 50) {
                            noEst = 1;
                        }
                        SlotData noslotData = calculatePollutionValue(parameters[6], currentDeviceValue.noValue, currentDeviceValue.noUnit, currentDeviceValue.noStatus,noEst,46);
                        updatedSlotData.add(noslotData);


                        break;
                    case CombustionAnalyzer.FLOW: // Flow Rate

                        // Flow is shown raw in ccpm when the cubic-centimetre unit is chosen.
                        // Otherwise it is divided by 1000 and shown as LPM with two decimals, so
                        // 2500 becomes 2.5 before formatting. The status passed is 0 in both
                        // branches.
                        if (currentDeviceValue.flowUnit == Units.FLOW_0_CUBIC_CM_PER_MINUTE) {
                            SlotData flowslotRate = getSlotData(parameters[7], currentDeviceValue.flowValue, "ccpm", 0,2);
                            updatedSlotData.add(flowslotRate);
                        }
                        else {

                            SlotData flowslotRate = getSlotData(parameters[7], currentDeviceValue.flowValue / 1000, "LPM", 0, 2);
                            updatedSlotData.add(flowslotRate);

                        }

                        break;


                    case CombustionAnalyzer.NOx: //NOx (ppm)
                        int noxEst = 0;
                        if (currentDeviceValue.noxValue <= 50) {
                            noxEst = 1;
                        }
                        SlotData noxSlotData = calculatePollutionValue(parameters[8], currentDeviceValue.noxValue, currentDeviceValue.noxUnit, currentDeviceValue.noxStatus,noxEst,46);
                        updatedSlotData.add(noxSlotData);

                        break;


                    case CombustionAnalyzer.NO2://NO2 (ppm)
                        int no2Est = 0;
                        if (currentDeviceValue.no2Value <= 50) {
                            no2Est = 1;
                        }
                        SlotData no2slotData = calculatePollutionValue(parameters[9], currentDeviceValue.no2Value, currentDeviceValue.no2Unit, currentDeviceValue.no2Status,no2Est,46);
                        updatedSlotData.add(no2slotData);
                        break;

                    case CombustionAnalyzer.SO2:   //SO2
                        SlotData so2slotRate = calculatePollutionValue(parameters[10], currentDeviceValue.so2Value,  currentDeviceValue.so2Unit,currentDeviceValue.so2Status,0,64);
                        updatedSlotData.add(so2slotRate);
                        break;


                    case CombustionAnalyzer.SO2_O2: //SO2(ppm & O2 ref)
                        int so2RefO2 = DataManager.getInstance().so2RefO2Val;
                        // O2-referenced slots build their label with String.format from the
                        // reference number instead of taking it from the array. An SO2 reference
                        // of 3 gives SO with a subscript two followed by (3).
                        String so2RefName = String.format("SO\u2082(%d)", so2RefO2);

                        SlotData so2Refval = getSlotData(so2RefName, currentDeviceValue.so2_O2Value,  "ppm",currentDeviceValue.so2_O2Status,0);
                        updatedSlotData.add(so2Refval);
                        break;

                    case CombustionAnalyzer.CO_O2: //CO(ppm & O2 ref)
                        int coRefO2 = DataManager.getInstance().coRefO2Val;
                        String coRefName = String.format("CO(%d)", coRefO2);
                        SlotData coRefO2Value = getSlotData(coRefName,  currentDeviceValue.co_O2Value,  "ppm", currentDeviceValue.co_O2Status, 0);
                        updatedSlotData.add(coRefO2Value);

                        break;
                    case CombustionAnalyzer.NO_O2: //NO (ppm & O2 ref)
                        int noxRefO2 = DataManager.getInstance().noxRefO2Val;
                        int enableEstimate = 0;
                        // American O2-referenced NO, NO2 and NOx show one decimal up to 50 ppm and
                        // integers above that. Their European counterparts pass 0 and print
                        // integers.
                        if (currentDeviceValue.no_O2Value <= 50) {
                            enableEstimate = 1;
                        }
                        String noRefName = String.format("NO(%d)", noxRefO2);
                        SlotData noRefO2Value = getSlotData(noRefName,  currentDeviceValue.no_O2Value,  "ppm", currentDeviceValue.no_O2Status, enableEstimate);
                        updatedSlotData.add(noRefO2Value);
                        break;


                    case CombustionAnalyzer.NO2_O2: //NO2 (ppm & O2 ref)
                        // The NO2 label uses noxRefO2Val, the same reference number as the NO and
                        // NOx labels.
                        int no2RefO2 = DataManager.getInstance().noxRefO2Val;
                        int noEnableEstimate = 0;
                        if (currentDeviceValue.no2_O2Value <= 50) {
                            noEnableEstimate = 1;
                        }
                        String no2RefName = String.format("NO\u2082(%d)", no2RefO2);
                        SlotData no2RefO2Value = getSlotData(no2RefName, currentDeviceValue.no2_O2Value,"ppm", currentDeviceValue.no2_O2Status, noEnableEstimate);
                        updatedSlotData.add(no2RefO2Value);
                        break;
                    case CombustionAnalyzer.NOx_O2: //NOx (ppm & O2 ref)
                        int noxRefO2value = DataManager.getInstance().noxRefO2Val;
                        int noxEnableEstimates = 0;
                        if (currentDeviceValue.nox_O2Value <= 50) {
                            noxEnableEstimates = 1;
                        }
                        String noxRefName = String.format("NOx(%d)", noxRefO2value);
                        SlotData noxRefO2Value = getSlotData(noxRefName, currentDeviceValue.nox_O2Value, "ppm", currentDeviceValue.nox_O2Status, noxEnableEstimates);
                        updatedSlotData.add(noxRefO2Value);
                        break;
                    case CombustionAnalyzer.Pressure: //Pressure
                        // American pressure shows one decimal in inwc; the European slot shows
                        // two.
                        SlotData pressureslotRate = getSlotData(parameters[16], currentDeviceValue.pressureValue, "inwc", currentDeviceValue.pressureStatus, 1);
                        updatedSlotData.add(pressureslotRate);
                        break;

                    case CombustionAnalyzer.Eff:  //EFF
                        // Eff and EA follow the CO2 rule: oxygen at 16 percent or more writes
                        // status 4 back into DataManager.
                        if (currentDeviceValue.oxygenValue >= 16) {
                            currentDeviceValue.effStatus = 4;
                        }
                        SlotData effslotRate = getSlotData(parameters[17], currentDeviceValue.effValue, "%", currentDeviceValue.effStatus, 1);
                        updatedSlotData.add(effslotRate);

                        break;

                    case CombustionAnalyzer.EA:   //EA
                        Logger.debug("EA",currentDeviceValue.eaValue+"");
                        if (currentDeviceValue.oxygenValue >= 16) {
                            currentDeviceValue.eaStatus = 4;
                        }
                        SlotData easlotRate = getSlotData(parameters[18], currentDeviceValue.eaValue, "%", currentDeviceValue.eaStatus, 1);
                        updatedSlotData.add(easlotRate);

                        break;

                    // Ids for readings that only the European switch lists, such as Lambda or Qa,
                    // fall through here and produce no slot on American devices.
                    default:
                        break;

                }

            }
        }
        else {

            // European labels come from R.array.european_slots up to index 27. EA has no case in
            // this switch, so an EA slot id yields nothing for European devices.
            String[] parameters =context.getResources().getStringArray(R.array.european_slots);

            for (int j = 0; j < slotValues.size(); j++) {


                // The European switch repeats the American formatting for O2 through SO2, flow and
                // Eff, but differs for the O2-referenced decimals and pressure.
                switch (slotValues.get(j)) {


                    //Oxygen
                    case CombustionAnalyzer.O2:

                        SlotData oxygenSlotData = getSlotData(parameters[1], currentDeviceValue.oxygenValue,"%", currentDeviceValue.oxygenStatus,1);
                        updatedSlotData.add(oxygenSlotData);
                        break;
                    case CombustionAnalyzer.CO:  //CO
                        SlotData coSlotData = calculatePollutionValue(parameters[2], currentDeviceValue.coValue,  currentDeviceValue.coUnit,  currentDeviceValue.coStatus, 0, 28);
                        updatedSlotData.add(coSlotData);
                        break;
                    case CombustionAnalyzer.CO2:  //CO2
                        if (currentDeviceValue.oxygenValue >= 16) {
                            currentDeviceValue.co2Status = 4;
                        }
                        SlotData co2SlotData = getSlotData(parameters[3], currentDeviceValue.co2Value, "%", currentDeviceValue.co2Status,1);
                        updatedSlotData.add(co2SlotData);


                        break;
                    case CombustionAnalyzer.T_STACK: //TStack
                        SlotData tStackSlotData = calculateTemperatureValue(parameters[4], currentDeviceValue.tStackValue, currentDeviceValue.tStackUnit,  currentDeviceValue.tStackStatus,0);
                        updatedSlotData.add(tStackSlotData);
                        break;
                    case CombustionAnalyzer.T_AIR: //TAir
                        SlotData tAirslotData = calculateTemperatureValue(parameters[5], currentDeviceValue.tAirValue, currentDeviceValue.tAirUnit, currentDeviceValue.tAirStatus,1);
                        updatedSlotData.add(tAirslotData);

                        break;
                    case CombustionAnalyzer.NO: //NO (ppm)
                        int noEst = 0;
                        if (currentDeviceValue.noValue <= 50) {
                            noEst = 1;
                        }
                        SlotData noslotData = calculatePollutionValue(parameters[6], currentDeviceValue.noValue, currentDeviceValue.noUnit, currentDeviceValue.noStatus,noEst,46);
                        updatedSlotData.add(noslotData);


                        break;
                    case CombustionAnalyzer.FLOW: // Flow Rate

                        if (currentDeviceValue.flowUnit == Units.FLOW_0_CUBIC_CM_PER_MINUTE) {
                            SlotData flowslotRate = getSlotData(parameters[7], currentDeviceValue.flowValue, "ccpm", 0,2);
                            updatedSlotData.add(flowslotRate);
                        }
                        else {

                            SlotData flowslotRate = getSlotData(parameters[7], currentDeviceValue.flowValue / 1000, "LPM", 0, 2);
                            updatedSlotData.add(flowslotRate);

                        }

                        break;


                    case CombustionAnalyzer.NOx: //NOx (ppm)
                        int noxEst = 0;
                        if (currentDeviceValue.noxValue <= 50) {
                            noxEst = 1;
                        }
                        SlotData noxSlotData = calculatePollutionValue(parameters[8], currentDeviceValue.noxValue, currentDeviceValue.noxUnit, currentDeviceValue.noxStatus,noxEst,46);
                        updatedSlotData.add(noxSlotData);

                        break;


                    case CombustionAnalyzer.NO2://NO2 (ppm)
                        int no2Est = 0;
                        if (currentDeviceValue.no2Value <= 50) {
                            no2Est = 1;
                        }
                        SlotData no2slotData = calculatePollutionValue(parameters[9], currentDeviceValue.no2Value, currentDeviceValue.no2Unit, currentDeviceValue.no2Status,no2Est,46);
                        updatedSlotData.add(no2slotData);
                        break;

                    case CombustionAnalyzer.SO2:   //SO2
                        SlotData so2slotRate = calculatePollutionValue(parameters[10], currentDeviceValue.so2Value,  currentDeviceValue.so2Unit,currentDeviceValue.so2Status,0,64);
                        updatedSlotData.add(so2slotRate);
                        break;


                    case CombustionAnalyzer.SO2_O2: //SO2(ppm & O2 ref)
                        int so2RefO2 = DataManager.getInstance().so2RefO2Val;
                        String so2RefName = String.format("SO\u2082(%d)", so2RefO2);

                        SlotData so2RefO2Value = getSlotData(so2RefName, currentDeviceValue.so2_O2Value,  "ppm",currentDeviceValue.so2_O2Status,0);
                        updatedSlotData.add(so2RefO2Value);
                        break;

                    case CombustionAnalyzer.CO_O2: //CO(ppm & O2 ref)
                        int coRefO2 = DataManager.getInstance().coRefO2Val;
                        String coRefName = String.format("CO(%d)", coRefO2);
                        SlotData coValue = getSlotData(coRefName,  currentDeviceValue.co_O2Value,  "ppm", currentDeviceValue.co_O2Status, 0);
                        updatedSlotData.add(coValue);
                        break;
                    case CombustionAnalyzer.NO_O2: //NO (ppm & O2 ref)
                        int noxRefO2 = DataManager.getInstance().noxRefO2Val;
                        String noRefName = String.format("NO(%d)", noxRefO2);
                        SlotData noValue = getSlotData(noRefName, currentDeviceValue.no_O2Value,  "ppm", currentDeviceValue.no_O2Status,0);
                        updatedSlotData.add(noValue);
                        break;


                    case CombustionAnalyzer.NO2_O2: //NO2 (ppm & O2 ref)
                        int no2RefO2 = DataManager.getInstance().noxRefO2Val;
                        String no2RefName = String.format("NO\u2082(%d)", no2RefO2);
                        SlotData no2Value = getSlotData(no2RefName,currentDeviceValue.no2_O2Value,"ppm", currentDeviceValue.no2_O2Status,0);
                        updatedSlotData.add(no2Value);
                        break;
                    case CombustionAnalyzer.NOx_O2: //NOx (ppm & O2 ref)
                        int noxRefO2value = DataManager.getInstance().noxRefO2Val;
                        String noxRefName = String.format("NOx(%d)", noxRefO2value);

                        SlotData noxValue = getSlotData(noxRefName,currentDeviceValue.nox_O2Value, "ppm", currentDeviceValue.nox_O2Status, 0);
                        updatedSlotData.add(noxValue);
                        break;
                    case CombustionAnalyzer.Pressure: //Pressure
                        SlotData pressureslotRate = getSlotData(parameters[16], currentDeviceValue.pressureValue, "inwc", currentDeviceValue.pressureStatus, 2);
                        updatedSlotData.add(pressureslotRate);
                        break;

                    case CombustionAnalyzer.Eff:  //EFF
                        if (currentDeviceValue.oxygenValue >= 16) {
                            currentDeviceValue.effStatus = 4;
                        }
                        SlotData effslotRate = getSlotData(parameters[17], currentDeviceValue.effValue, "%", currentDeviceValue.effStatus, 1);
                        updatedSlotData.add(effslotRate);

                        break;

                    // Lambda shows two decimals with a dash as its unit and its own status from
                    // the combustion block.
                    case CombustionAnalyzer.LAMBDA:   //Lambda
                        SlotData lambdaDisplay = getSlotData(parameters[19], currentDeviceValue.lambdaValue, "-", currentDeviceValue.lambdaStatus, 2);
                        updatedSlotData.add(lambdaDisplay);
                        break;

                    case CombustionAnalyzer.CO_CO2: //CO/CO2
                        // CO/CO2 gets four decimals and a dash as its unit.
                        SlotData coCo2Display = getSlotData(parameters[20], currentDeviceValue.coCo2Value, "-", currentDeviceValue.coCo2Status, 4);
                        updatedSlotData.add(coCo2Display);
                        break;

                    case CombustionAnalyzer.QA:  //Qa
                        SlotData qaDisplay = getSlotData(parameters[21], currentDeviceValue.qaValue, "%", currentDeviceValue.qaStatus, 1);
                        updatedSlotData.add(qaDisplay);
                        break;

                    case CombustionAnalyzer.ETA:  //ETA
                        SlotData etaValue = getSlotData(parameters[22], currentDeviceValue.etaValue, "%", currentDeviceValue.etaStatus, 1);
                        updatedSlotData.add(etaValue);
                        break;

                    // Average smoke is the record's byte value with its status from the status
                    // word, shown without decimals.
                    case CombustionAnalyzer.AVERAGE_SMOKE:   //Average Smoke
                        SlotData avgSmoke = getSlotData(parameters[23],currentDeviceValue.avgSmokeValue, "-", currentDeviceValue.avgSmokeStatus,0);
                        updatedSlotData.add(avgSmoke);
                        break;

                    case CombustionAnalyzer.OIL_DERIVATIVE:  //oil derivate
                        // The BOOLEAN unit switches getSlotData() to Yes/No text: a stored 1 shows
                        // Yes, and any other value shows No.
                        SlotData oilDer = getSlotData(parameters[24],currentDeviceValue.oilDerivativeValue, "BOOLEAN", currentDeviceValue.oilDerivativeStatus, 0);
                        updatedSlotData.add(oilDer);
                        break;

                    case CombustionAnalyzer.BOILER_TEMP:  //Boiler Temp
                        // Boiler temperature is formatted like stack temperature, with no
                        // decimals.
                        SlotData bTemp = calculateTemperatureValue(parameters[25], currentDeviceValue.boilerTempValue, currentDeviceValue.boilerTempUnit, currentDeviceValue.boilerTempStatus,0);
                        updatedSlotData.add(bTemp);
                        break;


                    case CombustionAnalyzer.CO2_MAX:  //CO2 MAX

                        // CO2 max is the fuel-block value set by parseFuelCoefficients(), shown
                        // with one decimal.
                        SlotData maxvalue = getSlotData(parameters[26], currentDeviceValue.co2MaxValue, "%", currentDeviceValue.co2MaxStatus,1);
                        updatedSlotData.add(maxvalue);

                        break;

                    case CombustionAnalyzer.EFFICIENCY:  //Efficiency

                        // Efficiency shows the clamped eta-minus-loss value, with the eta status
                        // copied in parseFuelCoefficients().
                        SlotData effciencysloValue = getSlotData(parameters[27], currentDeviceValue.efficiencyValue, "%", currentDeviceValue.efficiencyStatus,1);
                        updatedSlotData.add(effciencysloValue);

                        break;

                    default:
                        break;

                }

            }
        }

        // The list is published to DataManager before the listener call, so a listener reading
        // DataManager.slotData sees the same list it is handed.
        DataManager.getInstance().slotData = updatedSlotData;
        if (listener != null)
            listener.readDataUpdated(updatedSlotData);
        else
            Logger.debug(TAG, "listener is null");

    }

    /**
     * Formats one slot. With status 0 the value is passed with enableEstimate to BLEUtils.round,
     * then printed with that many decimals for 1 to 4. Other nonzero counts fall back to one
     * decimal. A count of 0 prints an integer, or Yes/No for the BOOLEAN unit. Any nonzero status
     * replaces the value with getStatusString() text.
     */
    private SlotData getSlotData(String slotName, double value, String unit, int readingStatus, int enableEstimate) {
        if (readingStatus == 0) {
            double number = BLEUtils.round(value, enableEstimate);

            if(enableEstimate != 0){
                // enableEstimate gives the number of decimals shown
                String format = "%.1f";
                if(enableEstimate == 1){
                    format = "%.1f";
                }
                else if(enableEstimate == 2){
                    format = "%.2f";
                }
                else if(enableEstimate == 3){
                    format = "%.3f";
                }
                else if(enableEstimate == 4){
                    format = "%.4f";
                }

                // String.format uses the default locale, so the decimal separator follows the
                // device language: 3,46 instead of 3.46 where a comma is the separator.
                String result = String.format(format, number);

                return new SlotData(slotName, String.valueOf(result + " " + unit));

            }
            else {
                // The cast truncates toward zero, so any fraction left after rounding is dropped;
                // 27.9 would print as 27.
                if (!unit.contentEquals("BOOLEAN"))
                    return new SlotData(slotName, String.valueOf((int)number + " " + unit));
                else {
                    if ((int)number == 1)
                        return new SlotData(slotName, "Yes -");
                    else
                        return new SlotData(slotName, "No -");
                }

            }

        } else{
            // A NaN from calculatePollutionValue() lands here, because it is always paired with
            // status 4; it never reaches the number formatting.
            return new SlotData(slotName, getStatusString(readingStatus));
        }

    }


    /**
     * Expands the 8-byte status word into 64 binary characters and stores 3-character groups as
     * status codes, counting from the end. Oxygen is the last three characters and CO the three
     * before it. Each group parses base 2 into 0 to 7.
     */
    private void setStatusBytes(byte[] statusBytes) {

        String statusBinaryString = BLEUtils.byteArrayToBinary(statusBytes);

        Logger.debug(TAG, "statusBytes - " +  BLEUtils.byteArraytoHexString(statusBytes));

        Logger.debug(TAG, "statusBinaryString - " + statusBinaryString);

        // Example: a string ending in 011 gives oxygenStatus 3, so the oxygen value is stored as
        // 0.0 and its slot shows xxx.
        DataManager.getInstance().oxygenStatus = Integer.valueOf(statusBinaryString.substring(61, 64), 2);
        DataManager.getInstance().coStatus = Integer.valueOf(statusBinaryString.substring(58, 61), 2);
        DataManager.getInstance().tAirStatus = Integer.valueOf(statusBinaryString.substring(55, 58), 2);
        DataManager.getInstance().tStackStatus = Integer.valueOf(statusBinaryString.substring(52, 55), 2);

        // Characters 48 to 52 lie between stack temperature and pressure, and 42 to 45 between
        // pressure and NO; neither range is mapped to a reading here.
        DataManager.getInstance().pressureStatus = Integer.valueOf(statusBinaryString.substring(45, 48), 2);
        DataManager.getInstance().noStatus = Integer.valueOf(statusBinaryString.substring(39, 42), 2);
        DataManager.getInstance().no2Status = Integer.valueOf(statusBinaryString.substring(36, 39), 2);
        DataManager.getInstance().so2Status = Integer.valueOf(statusBinaryString.substring(33, 36), 2);
        int inBizStatusFlag  = Integer.valueOf(statusBinaryString.substring(32, 33),2);
        DataManager.getInstance().no_O2Status = Integer.valueOf(statusBinaryString.substring(29, 32), 2);
        DataManager.getInstance().no2_O2Status = Integer.valueOf(statusBinaryString.substring(26, 29), 2);
        DataManager.getInstance().nox_O2Status = Integer.valueOf(statusBinaryString.substring(23, 26), 2);
        DataManager.getInstance().so2_O2Status = Integer.valueOf(statusBinaryString.substring(20, 23), 2);
        DataManager.getInstance().co_O2Status = Integer.valueOf(statusBinaryString.substring(17, 20), 2);
        DataManager.getInstance().batteryVoltStatus = Integer.valueOf(statusBinaryString.substring(13, 16), 2);
        DataManager.getInstance().flowStatus = Integer.valueOf(statusBinaryString.substring(10, 13), 2);
        DataManager.getInstance().avgSmokeStatus = Integer.valueOf(statusBinaryString.substring(7, 10), 2);
        DataManager.getInstance().oilDerivativeStatus = Integer.valueOf(statusBinaryString.substring(4, 7), 2);
        DataManager.getInstance().boilerTempStatus = Integer.valueOf(statusBinaryString.substring(1, 4), 2);

        // Rebuilds the binary text with spaces between the same groups for a readable debug log;
        // no stored status changes.
        String debugData = statusBinaryString.substring(0, 7);
        debugData += " ";
        debugData += statusBinaryString.substring(7, 10);
        debugData += " ";
        debugData += statusBinaryString.substring(10, 13);
        debugData += " ";
        debugData += statusBinaryString.substring(13, 16);
        debugData += " ";
        debugData += statusBinaryString.substring(16, 17);
        debugData += " ";
        debugData += statusBinaryString.substring(17, 20);
        debugData += " ";
        debugData += statusBinaryString.substring(20, 23);
        debugData += " ";
        debugData += statusBinaryString.substring(23, 26);
        debugData += " ";
        debugData += statusBinaryString.substring(26, 29);
        debugData += " ";
        debugData += statusBinaryString.substring(29, 32);
        debugData += " ";
        debugData += statusBinaryString.substring(32, 33);
        debugData += " ";
        debugData += statusBinaryString.substring(33, 36);
        debugData += " ";
        debugData += statusBinaryString.substring(36, 39);
        debugData += " ";
        debugData += statusBinaryString.substring(39, 42);
        debugData += " ";
        debugData += statusBinaryString.substring(42, 45);
        debugData += " ";
        debugData += statusBinaryString.substring(45, 48);
        debugData += " ";
        debugData += statusBinaryString.substring(48, 49);
        debugData += " ";
        debugData += statusBinaryString.substring(49, 52);
        debugData += " ";
        debugData += statusBinaryString.substring(52, 55);
        debugData += " ";
        debugData += statusBinaryString.substring(55, 58);
        debugData += " ";
        debugData += statusBinaryString.substring(58, 61);
        debugData += " ";
        debugData += statusBinaryString.substring(61, 64);
        Logger.debug("StatusBytes", debugData);

    }


    /**
     * Converts a ppm reading to the selected pollution unit and formats it. refO2 is the per-gas
     * constant passed by the caller. For the mass units, oxygen at 16 percent or more produces NaN
     * with status 4, shown as ---. A nonzero oxygen status shows ***, whatever the gas's own
     * status.
     */
    private SlotData calculatePollutionValue(String slotName, double value, int pollutionUnit, int readingStatus, int enableEstimate, int refO2) {

        double pollutionValue;

        switch (pollutionUnit) {

            case Units.POLLUTION_0_PPM: //PPM
                // The ppm branch is the only one that uses the caller's decimal count.
                return getSlotData(slotName, value, "ppm", readingStatus, enableEstimate);
            case Units.POLLUTION_1_POUNDS_PER_MBTU: //lb/Mbtu

                double fuelCoefficient_mbtu =  DataManager.getInstance().fuelCoeff_mbtu;
                if (DataManager.getInstance().oxygenValue >= 16) {
                    readingStatus = 4;
                    pollutionValue = Double.NaN;
                } else {

                    // The factor 20.9/(20.9 - O2) grows with oxygen; at 9.0 percent O2 it is about
                    // 1.756. An oxygen reading with nonzero status was stored as 0.0, so the
                    // factor is then 1, but the result is shown as *** anyway.
                    pollutionValue = ( value * 2.59e-09 * refO2 * fuelCoefficient_mbtu * (20.9/(20.9 - DataManager.getInstance().oxygenValue)));
                }
                if (Double.isNaN(pollutionValue)) {
                    return getSlotData(slotName, pollutionValue, "lb/Mbtu", 4, 2);
                }
                if (DataManager.getInstance().oxygenStatus == 0) {
                    return getSlotData(slotName, pollutionValue, "lb/Mbtu", readingStatus, 2);
                } else {
                    return getSlotData(slotName, pollutionValue, "lb/Mbtu", 1, 2);
                }
            case Units.POLLUTION_2_MG_PER_CUBIC_METER: //mg/m3
                if (DataManager.getInstance().oxygenValue >= 16) {
                    readingStatus = 4;
                    pollutionValue = Double.NaN;
                } else {
                    // No oxygen correction or fuel factor applies here. CO at 100 ppm with
                    // constant 28 gives 100 × 0.0415 × 28 = 116.2, displayed with no decimals.
                    pollutionValue = ( value * 0.0415 * refO2);

                }
                 if (Double.isNaN(pollutionValue)) {
                         return getSlotData(slotName, pollutionValue, "mg/m\u00B3", 4, 0);
                }
                if (DataManager.getInstance().oxygenStatus == 0) {
                    return getSlotData(slotName, pollutionValue, "mg/m\u00B3", readingStatus, 0);
                } else {
                    return getSlotData(slotName, pollutionValue, "mg/m\u00B3", 1, 0);
                }
            case Units.POLLUTION_3_GM_PER_GIGA_JOULE_: // g/GJ
                double fuelCoefficient_gj =  DataManager.getInstance().fuelCoeff_gj;
                if (DataManager.getInstance().oxygenValue >= 16) {
                    readingStatus = 4;
                    pollutionValue = Double.NaN;
                } else {
                    // Same shape as lb/Mbtu, but with the per-GJ coefficient from the fuel block
                    // and 4.15e-05 in place of 2.59e-09; it is displayed without decimals.
                    pollutionValue = ( value * 4.15e-05 * refO2 * fuelCoefficient_gj * (20.9/ (20.9 - DataManager.getInstance().oxygenValue)));
                }
                if (Double.isNaN(pollutionValue)) {
                    return getSlotData(slotName, pollutionValue, "g/GJ", 4, 0);
                }
                if (DataManager.getInstance().oxygenStatus == 0) {
                    return getSlotData(slotName, pollutionValue, "g/GJ", readingStatus, 0);
                } else {
                    return getSlotData(slotName, pollutionValue, "g/GJ", 1, 0);
                }
            // An unrecognized unit falls back to ppm with no decimals and the reading's own
            // status.
            default:

                return getSlotData(slotName, value, "ppm", readingStatus, 0);

        }

    }

    /**
     * For Celsius display, the raw reading goes through Utils.convertFarenheitToCelcius; any other
     * unit shows the raw reading in °F. The status is passed on, so an unusable temperature shows
     * status text in either unit.
     */
    private SlotData calculateTemperatureValue(String slotName,double temp, int tempUnit, int readingStatus,  int enableEstimate) {

        if (tempUnit == Units.TEMP_0_CELSIUS) {
            return getSlotData(slotName,Utils.convertFarenheitToCelcius(temp), "\u00b0C", readingStatus,enableEstimate);
        } else {
            return getSlotData(slotName,temp, "\u00b0F", readingStatus,enableEstimate);

        }

    }


    /**
     * Maps status codes to display text: 1 and 2 share ***, 3 is xxx, 4 is ---, and 5 to 7 give an
     * empty string. getSlotData() calls this only for nonzero codes.
     */
    private String getStatusString(int readingStatus) {
        switch (readingStatus) {
            case 0:
                return "";
            case 1:
                return "***";
            case 2:
                return "***";
            case 3:

                return "xxx";


            case 4:
                return "---";
            default:
                return "";

        }


    }

    /**
     * Returns the larger argument, or the second on a tie. parseFuelCoefficients() passes 0.0
     * second to floor efficiency at zero.
     */
    private double maxValue(double efficiencyMax, double value) {
        if (efficiencyMax > value) {
            return efficiencyMax;
        }
        else {
            return value;
        }
    }
}
