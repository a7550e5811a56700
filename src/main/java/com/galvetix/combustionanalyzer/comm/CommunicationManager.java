/*
 * Builds the fixed request frames for the analyzer, one method per request, and each call
 * allocates a new byte array, so callers may alter the result freely. Every frame starts with a
 * four-byte header in which indexes 0 and 2 hold the frame length minus four and indexes 1 and 3
 * are zero. After the header comes a byte at index 4 that differs between most requests, a byte at
 * index 5, and any trailing bytes. Only readFileRequestFrame reads outside state: it takes its
 * file UID from the DataManager singleton, so that UID must be stored before it is called.
 */
package com.galvetix.combustionanalyzer.comm;

public class CommunicationManager {

    private static CommunicationManager mCommunicationManager;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call. The class keeps no other state, so every frame depends only on its method and, for two
     * methods, their input.
     */
    public static CommunicationManager getInstance(){
        if(mCommunicationManager == null){
            mCommunicationManager = new CommunicationManager();
        }
        return mCommunicationManager;
    }

    /**
     * Six bytes, so indexes 0 and 2 hold 2 (6 − 4). Index 4 is 3 and index 5 is 0. Every other
     * six-byte frame in this class differs from this one only at index 4.
     */
    public byte[] getSerialRequestFrame(){
        byte[] serialRequestFrame = new byte[6];
        serialRequestFrame[0] = 2;
        serialRequestFrame[1] = 0;
        serialRequestFrame[2] = 2;
        serialRequestFrame[3] = 0;
        serialRequestFrame[4] = 3;
        serialRequestFrame[5] = 0;
        return serialRequestFrame;
    }

    /**
     * Same six-byte layout with 0 at index 4, so the whole frame is 2, 0, 2, 0, 0, 0.
     */
    public byte[] getInstrumentInfoRequestFrame() {

        byte[] instrumentInfoRequestFrame = new byte[6];
        instrumentInfoRequestFrame[0] = 2;
        instrumentInfoRequestFrame[1] = 0;
        instrumentInfoRequestFrame[2] = 2;
        instrumentInfoRequestFrame[3] = 0;
        instrumentInfoRequestFrame[4] = 0;
        instrumentInfoRequestFrame[5] = 0;
        return instrumentInfoRequestFrame;
    }

    /**
     * Same six-byte layout with 2 at index 4.
     */
    public byte[] getModelRequestFrame(){
        byte[] modelRequestFrame = new byte[6];
        modelRequestFrame[0] = 2;
        modelRequestFrame[1] = 0;
        modelRequestFrame[2] = 2;
        modelRequestFrame[3] = 0;
        modelRequestFrame[4] = 2;
        modelRequestFrame[5] = 0;
        return modelRequestFrame;
    }

    /**
     * The temperature, pressure and pollution unit frames use consecutive values 10, 11 and 12 at
     * index 4, and are otherwise identical.
     */
    public byte[] getTemperatureUnitsRequestFrame(){
        byte[] tempUnitsRequestFrame = new byte[6];

        tempUnitsRequestFrame[0] = 2;
        tempUnitsRequestFrame[1] = 0;
        tempUnitsRequestFrame[2] = 2;
        tempUnitsRequestFrame[3] = 0;
        tempUnitsRequestFrame[4] = 10;
        tempUnitsRequestFrame[5] = 0;

        return tempUnitsRequestFrame;
    }

    public byte[] getPressureUnitsRequestFrame(){
        byte[] pressureUnitsRequestFrame = new byte[6];
        pressureUnitsRequestFrame[0] = 2;
        pressureUnitsRequestFrame[1] = 0;
        pressureUnitsRequestFrame[2] = 2;
        pressureUnitsRequestFrame[3] = 0;
        pressureUnitsRequestFrame[4] = 11;
        pressureUnitsRequestFrame[5] = 0;

        return pressureUnitsRequestFrame;
    }

    public byte[] getPollutionUnitsRequestFrame(){
        byte[] pollutionUnitsRequestFrame = new byte[6];

        pollutionUnitsRequestFrame[0] = 2;
        pollutionUnitsRequestFrame[1] = 0;
        pollutionUnitsRequestFrame[2] = 2;
        pollutionUnitsRequestFrame[3] = 0;
        pollutionUnitsRequestFrame[4] = 12;
        pollutionUnitsRequestFrame[5] = 0;
        return pollutionUnitsRequestFrame;
    }
    /**
     * Index 4 is decimal 111 (0x6F), unlike the 10, 11 and 12 of the other unit frames.
     */
    public byte[] getFlowUnitsRequestFrame(){
        byte[] flowUnitsRequestFrame = new byte[6];

        flowUnitsRequestFrame[0] = 2;
        flowUnitsRequestFrame[1] = 0;
        flowUnitsRequestFrame[2] = 2;
        flowUnitsRequestFrame[3] = 0;
        flowUnitsRequestFrame[4] = 111;
        flowUnitsRequestFrame[5] = 0;
        return flowUnitsRequestFrame;

    }

    /**
     * Seven bytes, so indexes 0 and 2 hold 3. Indexes 4 and 5 carry 0x26 and 0x20. The trailing 1
     * at index 6 is the only byte that differs from pauseMeasurementRequestFrame, which sends 0
     * there.
     */
    public byte[] startMeasurementRequestFrame(){
        byte[] startMeasurementReqFrame = new byte[7];
        startMeasurementReqFrame[0] = 3;
        startMeasurementReqFrame[1] = 0;
        startMeasurementReqFrame[2] = 3;
        startMeasurementReqFrame[3] = 0;
        startMeasurementReqFrame[4] = 0x26;
        startMeasurementReqFrame[5] = 0x20;
        startMeasurementReqFrame[6] = 1;
        return startMeasurementReqFrame;
    }

    public byte[] pauseMeasurementRequestFrame() {
        byte[] pauseMeasurementReqFrame = new byte[7];
        pauseMeasurementReqFrame[0] = 3;
        pauseMeasurementReqFrame[1] = 0;
        pauseMeasurementReqFrame[2] = 3;
        pauseMeasurementReqFrame[3] = 0;
        pauseMeasurementReqFrame[4] = 0x26;
        pauseMeasurementReqFrame[5] = 0x20;
        pauseMeasurementReqFrame[6] = 0;
        return pauseMeasurementReqFrame;
    }

    /**
     * Byte for byte the same as getSettingsRunHoldControlState (2, 0, 2, 0, 0x26, 0). Its index 4
     * value, 0x26, also appears in the start and pause frames, which add 0x20 and a trailing byte.
     */
    public byte[] getMeasurementStatusRequestFrame(){
        byte[] measurementStatusReqFrame = new byte[6];
        measurementStatusReqFrame[0] = 2;
        measurementStatusReqFrame[1] = 0;
        measurementStatusReqFrame[2] = 2;
        measurementStatusReqFrame[3] = 0;
        measurementStatusReqFrame[4] = 0x26;
        measurementStatusReqFrame[5] = 0;
        return measurementStatusReqFrame;
    }

    /**
     * Nine bytes, the longest frame here, so indexes 0 and 2 hold 5. After 0x7e and 0x20 come
     * three fixed bytes: 0, 0 and 2. No caller input is involved.
     */
    public byte[] createFileRequestFrame(){
        byte[] createFileRequestFrame = new byte[9];
        createFileRequestFrame[0] = 5;
        createFileRequestFrame[1] = 0;
        createFileRequestFrame[2] = 5;
        createFileRequestFrame[3] = 0;
        createFileRequestFrame[4] = 0x7e;
        createFileRequestFrame[5] = 0x20;
        createFileRequestFrame[6] = 0;
        createFileRequestFrame[7] = 0;
        createFileRequestFrame[8] = 2;
        return createFileRequestFrame;
    }

    /**
     * Six-byte frame with 0x7d at index 4. The file-related frames here use 0x7a, 0x7c, 0x7d and
     * 0x7e at that position.
     */
    public byte[] readRecordRequestFrame(){
        byte[] readRecordRequestFrame = new byte[6];
        readRecordRequestFrame[0] = 2;
        readRecordRequestFrame[1] = 0;
        readRecordRequestFrame[2] = 2;
        readRecordRequestFrame[3] = 0;
        readRecordRequestFrame[4] = (byte)0x7d;
        readRecordRequestFrame[5] = 0;
        return readRecordRequestFrame;
    }

    /**
     * Eight bytes, so indexes 0 and 2 hold 4. fileUID starts null and DataManager.reset() does not
     * assign it. Calling this before a UID of at least two bytes is stored therefore throws
     * NullPointerException, or ArrayIndexOutOfBoundsException for a shorter array.
     */
    public byte[] readFileRequestFrame(){
        // The bytes are copied into the frame at call time, so a later change to fileUID affects
        // only frames built afterwards.
        byte[] fUID =  DataManager.getInstance().fileUID;
        byte[] readFileRequestFrame = new byte[8];
        readFileRequestFrame[0] = 4;
        readFileRequestFrame[1] = 0;
        readFileRequestFrame[2] = 4;
        readFileRequestFrame[3] = 0;
        readFileRequestFrame[4] = (byte)0x7c;
        readFileRequestFrame[5] = 0;
        // Only the first two bytes of the file UID are sent.
        readFileRequestFrame[6] = fUID[0];
        readFileRequestFrame[7] = fUID[1];

        return readFileRequestFrame;
    }

    /**
     * The slot number is fixed at 1 and sent at index 6. There is no parameter for requesting
     * another slot.
     */
    public byte[] readSlotValueRequestFrame() {
        byte slotNumber = 1;
        byte[] readSlotValueRequestFrame = new byte[7];
        readSlotValueRequestFrame[0] = 3;
        readSlotValueRequestFrame[1] = 0;
        readSlotValueRequestFrame[2] = 3;
        readSlotValueRequestFrame[3] = 0;
        readSlotValueRequestFrame[4] = 0x2f;
        readSlotValueRequestFrame[5] = 0;
        readSlotValueRequestFrame[6] = slotNumber;

        return readSlotValueRequestFrame;
    }

    /**
     * Six-byte frame with 0x7a at index 4.
     */
    public byte[] getFileSystemStatusRequestFrame(){
        byte[] getFileSystemStatusRequestFrame= new byte[6];
        getFileSystemStatusRequestFrame[0] = 2;
        getFileSystemStatusRequestFrame[1] = 0;
        getFileSystemStatusRequestFrame[2] = 2;
        getFileSystemStatusRequestFrame[3] = 0;
        getFileSystemStatusRequestFrame[4] = 0x7a;
        getFileSystemStatusRequestFrame[5] = 0;
        return getFileSystemStatusRequestFrame;
    }

    /**
     * Six-byte frame with 0x30 at index 4.
     */
    public byte[] getInstrumentLanguageFrame(){
        byte[] getInstrumentLanguageFrame = new byte[6];
        getInstrumentLanguageFrame[0] = 2;
        getInstrumentLanguageFrame[1] = 0;
        getInstrumentLanguageFrame[2] = 2;
        getInstrumentLanguageFrame[3] = 0;
        getInstrumentLanguageFrame[4] = 0x30;
        getInstrumentLanguageFrame[5] = 0;
        return getInstrumentLanguageFrame;
    }

    /**
     * Seven-byte frame with 0x43 at index 4 and 2 at index 6.
     * getSettingsSupportedRunHoldValuesRequestFrame and getTestRequestFrame send the same bytes
     * except for 4 at index 6.
     */
    public byte[] getSettingsFuelTypesRequestFrame(){
        byte[] getSettingsFuelTypesRequestFrame = new byte[7];
        getSettingsFuelTypesRequestFrame[0] = 3;
        getSettingsFuelTypesRequestFrame[1] = 0;
        getSettingsFuelTypesRequestFrame[2] = 3;
        getSettingsFuelTypesRequestFrame[3] = 0;
        getSettingsFuelTypesRequestFrame[4] = 0x43;
        getSettingsFuelTypesRequestFrame[5] = 0;
        getSettingsFuelTypesRequestFrame[6] = 2;
        return getSettingsFuelTypesRequestFrame;
    }

    /**
     * Produces exactly the same six bytes as getMeasurementStatusRequestFrame.
     */
    public  byte [] getSettingsRunHoldControlState() {

        byte [] runHoldControlState = new byte[6];
        runHoldControlState[0] = 2;
        runHoldControlState[1] = 0;
        runHoldControlState[2] = 2;
        runHoldControlState[3] = 0;
        runHoldControlState[4] = 0x26;
        runHoldControlState[5] = 0;
        return runHoldControlState;
    }

    /**
     * Produces exactly the same seven bytes as getTestRequestFrame (3, 0, 3, 0, 0x43, 0, 4).
     */
    public byte[]  getSettingsSupportedRunHoldValuesRequestFrame(){
        byte[] getSettingsSupportedRHRequestFrame = new byte[7];
        getSettingsSupportedRHRequestFrame[0] = 3;
        getSettingsSupportedRHRequestFrame[1] = 0;
        getSettingsSupportedRHRequestFrame[2] = 3;
        getSettingsSupportedRHRequestFrame[3] = 0;
        getSettingsSupportedRHRequestFrame[4] = 0x43;
        getSettingsSupportedRHRequestFrame[5] = 0;
        getSettingsSupportedRHRequestFrame[6] = 4;

        return getSettingsSupportedRHRequestFrame;

    }

    /**
     * The argument is cast to byte, which keeps only its low 8 bits. For example, 5 is sent as 5,
     * and 300 (0x12C) is sent as 0x2C, that is 44.
     */
    public byte[] getSettingsRunHoldFormatIdRequestFrame(int fuleType) {
        byte[] getRHFormatRequestFrame = new byte[7];
        getRHFormatRequestFrame[0] = 3;
        getRHFormatRequestFrame[1] = 0;
        getRHFormatRequestFrame[2] = 3;
        getRHFormatRequestFrame[3] = 0;
        // The cast is required because 0x89 (137) is outside Java's byte range. It is stored as
        // −119, but the bits sent are 0x89.
        getRHFormatRequestFrame[4] = (byte) 0x89;
        getRHFormatRequestFrame[5] = 0;
        getRHFormatRequestFrame[6] = (byte) fuleType;
        return getRHFormatRequestFrame;
    }

        /**
         * Six-byte frame with 0x71 at index 4.
         */
        public byte[] getNoxFactorRequestFrame(){
            byte[] getNoxFactorRequestFrame = new byte[6];
            getNoxFactorRequestFrame[0] = 2;
            getNoxFactorRequestFrame[1] = 0;
            getNoxFactorRequestFrame[2] = 2;
            getNoxFactorRequestFrame[3] = 0;
            getNoxFactorRequestFrame[4] = 0x71;
            getNoxFactorRequestFrame[5] = 0;
            return getNoxFactorRequestFrame;

    }

    /**
     * Returns the same bytes as getSettingsSupportedRunHoldValuesRequestFrame.
     */
    public  byte [] getTestRequestFrame(){
        byte [] dummyRequestFrame = new byte[7];
        dummyRequestFrame[0] = 3;
        dummyRequestFrame[1] = 0;
        dummyRequestFrame[2] = 3;
        dummyRequestFrame[3] = 0;
        dummyRequestFrame[4] = 0x43;
        dummyRequestFrame[5] = 0;
        dummyRequestFrame[6] = 4;
        return dummyRequestFrame;
    }






}
