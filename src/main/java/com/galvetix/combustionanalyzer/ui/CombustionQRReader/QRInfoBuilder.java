/*
 * Decodes the text of a scanned analyzer QR code into the app's shared measurement state. readData
 * rejects text by length and passes the rest to readCombustionData. That method reads a one-digit
 * device code at position 0 and picks a device-specific QRAnalyzer, which turns fixed-position
 * fields (timestamp, fuel, temperature and pressure units) and letter-delimited measurement fields
 * into SlotData. A successful decode writes its results into the DataManager and
 * CombustionAnalyzer singletons. getInstance must supply a Context first, because every analyzer
 * lookup receives mContext.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Context;
import android.util.Log;

import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.device.Units;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.ArrayList;
import java.util.Date;

public class QRInfoBuilder {

    private final static String TAG = "QRInfoBuilder";

    /**
     * Lazily created single instance shared by every caller of getInstance.
     */
    private static QRInfoBuilder mQRInfoBuilder;
    /**
     * Overwritten on every getInstance call, so decoding uses whichever context was passed most
     * recently.
     */
    public static Context mContext;

    /**
     * The context is stored before the null check, so even calls after the first replace the
     * context the shared instance uses.
     */
    public static QRInfoBuilder getInstance(Context context) {
        mContext = context;
        if (mQRInfoBuilder == null) {
            mQRInfoBuilder = new QRInfoBuilder();
        }

        return mQRInfoBuilder;
    }

    /**
     * Returns true only when readCombustionData decodes the text. Null, blank, too long or too
     * short input returns false before any shared state is touched.
     */
    public boolean readData(String test) {
        Logger.error(TAG,test);
        if (test == null) {
            return false;
        }

        if (test.trim().length() == 0) {
            return false;
        }

        // The length limits are checked on the trimmed text, but decoding later indexes the
        // untrimmed string. Leading spaces would therefore shift every fixed position.
        if ( test.trim().length() > 77) {
            return false;
        }

        // Eighteen characters cover the fixed header: device, unit flag, 13-character time,
        // two-character fuel code and the temperature flag.
        if ( test.trim().length() < 18) {
            return false;
        }

        if ( readCombustionData(test) ) {
            return true;
        }

        return false;
    }

    /**
     * Header layout by index: 0 device, 1 unit flag, 2–14 time, 15–16 fuel, 17 temperature flag,
     * 18 pressure unit. Letter-marked measurement fields follow.
     */
    private boolean readCombustionData(String test) {
        // A non-digit first character makes readIntegerData return -1, which the check below
        // rejects.
        int device_type = readIntegerData(test,0,1);
        int unit_type = readIntegerData(test,1,2);

        // Error in reading device type
        // Invalid QRCode as unit type can only be 0 or 1
        if (device_type == -1) {
            // After this point the unit flag is known to be 0 or 1. An unknown device code still
            // falls through to the final else and returns false.
            return false;
        } else if ( !(unit_type == 0 || unit_type == 1) ) {
            return false;
        }

        QRAnalyzer qrAnalyzer;

        // Check the device type
        if (device_type == CombustionAnalyzer.INSIGHT_PLUS) {

            // The device type is stored on DataManager as soon as it is recognised. The later
            // reset call comes after it in this method.
            DataManager.getInstance().deviceType = CombustionAnalyzer.INSIGHT_PLUS;
            qrAnalyzer = new InsightPlusAnalyzer();

        } else if (device_type == CombustionAnalyzer.INTECH) {

            DataManager.getInstance().deviceType = CombustionAnalyzer.INTECH;
            qrAnalyzer = new IntectAnalyzer();

        } else if (device_type == CombustionAnalyzer.INSIGHT_PLUS) {

            DataManager.getInstance().deviceType = CombustionAnalyzer.INSIGHT_PLUS;
            qrAnalyzer = new InsightPlusAnalyzer();

        } else if ( device_type == CombustionAnalyzer.MOXOR_PLUS) {

            DataManager.getInstance().deviceType = CombustionAnalyzer.MOXOR_PLUS;
            qrAnalyzer = new MoxorPlusAnalyzer();

        } else if ( device_type == CombustionAnalyzer.MOXOR_XR) {

            DataManager.getInstance().deviceType = CombustionAnalyzer.MOXOR_XR;
            qrAnalyzer = new MoxorXRAnalyzer();

        } else {
            return false;
        }

        // Defaults to the scan moment, so timeStamp is never null even if getTime fails.
        Date timeStamp = new Date();

        // Getting the date information
        try {
            // Any exception from the analyzer's time parser, including a malformed 13-character
            // slice, is swallowed, and the current time is used instead.
            timeStamp = qrAnalyzer.getTime(test.substring(2, 15));
        } catch (Exception e) {
            timeStamp = new Date();
        }

        // Getting fuel information
        String fuelName = qrAnalyzer.getFuelType(mContext,readStringData(test,15,17));

        // Do we have to use Celcius or Fahrenheit
        boolean shouldUseCelcius = readIntegerData(test,17,18) == 0;
        // Only the digit 0 selects Celsius. A '1', any other digit, or a non-digit (read as -1)
        // all select Fahrenheit.
        String temperatureUnit = shouldUseCelcius ? "°C" : "°F";

        CombustionAnalyzer.getInstance().tempUnit = shouldUseCelcius ? Units.TEMP_0_CELSIUS : Units.TEMP_1_FARENHEIT;

        // Ppm
        CombustionAnalyzer.getInstance().pollutionUnit = Units.POLLUTION_0_PPM;

        // The same single character is used twice: once as text for the analyzer's unit label,
        // once as the integer stored on CombustionAnalyzer. A non-digit is stored as -1.
        String pressureUnit = qrAnalyzer.getPressureUnit(mContext,readStringData(test,18,19));
        CombustionAnalyzer.getInstance().pressureUnit = readIntegerData(test,18,19);



        // Slots are collected in the order they are added below, not in the order their markers
        // appear in the text.
        ArrayList<SlotData> slotDataArrayList = new ArrayList<>();

        if ( device_type == CombustionAnalyzer.INSIGHT_PLUS ) {
            // Each measurement is taken from its marker letter up to, but not including, the next
            // marker. For example, "...G12I..." gives the segment "G12", so the analyzer sees the
            // marker with its value. Both markers must be present with the first before the
            // second, or substring throws.
            SlotData deltaTemp = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("G"),test.indexOf("I")),temperatureUnit,pressureUnit,"");
            if ( deltaTemp != null )
                slotDataArrayList.add(deltaTemp);

            SlotData comValue = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("B"),test.indexOf("C")),temperatureUnit,pressureUnit,"");
            if ( comValue != null)
                slotDataArrayList.add(comValue);

            SlotData combustionEff = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("E"),test.indexOf("F")),temperatureUnit,pressureUnit,"");
            if ( combustionEff != null)
                slotDataArrayList.add(combustionEff);

            SlotData str02 = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("C"),test.indexOf("H")),temperatureUnit,pressureUnit,"");
            if ( str02 != null)
                slotDataArrayList.add(str02);

            SlotData stackCo2 = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("J"),test.indexOf("K")),temperatureUnit,pressureUnit,"");
            if ( stackCo2 != null)
                slotDataArrayList.add(stackCo2);

            SlotData stackTemp = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("I"),test.indexOf("J")),temperatureUnit,pressureUnit,"");
            if ( stackTemp != null)
                slotDataArrayList.add(stackTemp);

            SlotData ambient = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("F"),test.indexOf("G")),temperatureUnit,pressureUnit,"");
            if ( ambient != null)
                slotDataArrayList.add(ambient);

            // The CO2 max slot only supplies maxPercent to the later slots. It is not added to the
            // list itself.
            SlotData co2max = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("H"),test.indexOf("D")),temperatureUnit,pressureUnit,"");
            String co2maxValue = co2max.value;

            String maxPercent = "0";

            /// max percent could not be garanteed to be a integer
            try {
                // "12" becomes "12". "12.5" or an empty value throws NumberFormatException, which
                // leaves maxPercent at "0".
                maxPercent = Integer.valueOf(co2maxValue).toString();
            } catch (Exception e) {

            }

            // maxPercent is passed only to the efficiency and CO2 slots that depend on the CO2
            // maximum.
            SlotData combustionMaxEff = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("D"),test.indexOf("E")),temperatureUnit,pressureUnit,maxPercent);
            if ( combustionMaxEff != null)
                slotDataArrayList.add(combustionMaxEff);

            // K marks the last field for this device, so it runs to the end of the text.
            SlotData stackMaxCo2 = qrAnalyzer.getSlotData(mContext, test.substring(test.indexOf("K")),temperatureUnit,pressureUnit,maxPercent);
            if ( stackMaxCo2 != null)
                slotDataArrayList.add(stackMaxCo2);
        } else if ( device_type == CombustionAnalyzer.INTECH) {
            SlotData deltaTemp = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("G"),test.indexOf("I")),temperatureUnit,pressureUnit,"");
            if ( deltaTemp != null )
                slotDataArrayList.add(deltaTemp);

            SlotData comValue = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("B"),test.indexOf("C")),temperatureUnit,pressureUnit,"");
            if ( comValue != null)
                slotDataArrayList.add(comValue);

            SlotData combustionEff = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("E"),test.indexOf("F")),temperatureUnit,pressureUnit,"");
            if ( combustionEff != null)
                slotDataArrayList.add(combustionEff);

            SlotData str02 = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("C"),test.indexOf("H")),temperatureUnit,pressureUnit,"");
            if ( str02 != null)
                slotDataArrayList.add(str02);

            // For this device J is the final field and runs to the end of the text, unlike the J–K
            // slice used for the other device.
            SlotData stackCo2 = qrAnalyzer.getSlotData(mContext, test.substring(test.indexOf("J")),temperatureUnit,pressureUnit,"");
            if ( stackCo2 != null)
                slotDataArrayList.add(stackCo2);

            SlotData stackTemp = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("I"),test.indexOf("J")),temperatureUnit,pressureUnit,"");
            if ( stackTemp != null)
                slotDataArrayList.add(stackTemp);

            SlotData ambient = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("F"),test.indexOf("G")),temperatureUnit,pressureUnit,"");
            if ( ambient != null)
                slotDataArrayList.add(ambient);

            SlotData co2max = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("H"),test.indexOf("D")),temperatureUnit,pressureUnit,"");
            String co2maxValue = co2max.value;
            String maxPercent = "0";

            /// max percent could not be garanteed to be a integer
            try {
                maxPercent = Integer.valueOf(co2maxValue).toString();
            } catch (Exception e) {

            }

            SlotData combustionMaxEff = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("D"),test.indexOf("E")),temperatureUnit,pressureUnit,maxPercent);
            if ( combustionMaxEff != null)
                slotDataArrayList.add(combustionMaxEff);

        } else if ( device_type == CombustionAnalyzer.MOXOR_PLUS || device_type == CombustionAnalyzer.MOXOR_XR) {
            // These two device codes share one layout: B up to L, L up to M, and M to the end.
            SlotData comValue = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("B"),test.indexOf("L")),temperatureUnit,pressureUnit,"");
            if ( comValue != null)
                slotDataArrayList.add(comValue);

            SlotData hwaTemp = qrAnalyzer.getSlotData(mContext, test.substring(test.indexOf("M")),temperatureUnit,pressureUnit,"");
            if ( hwaTemp != null)
                slotDataArrayList.add(hwaTemp);

            SlotData raumluftTemp = qrAnalyzer.getSlotData(mContext, readStringData(test,test.indexOf("L"),test.indexOf("M")),temperatureUnit,pressureUnit,"");
            if ( raumluftTemp != null)
                slotDataArrayList.add(raumluftTemp);
        }


        // reset runs before the assignments below, so the decoded values are what DataManager
        // holds when this method returns true.
        DataManager.getInstance().reset();
        DataManager.getInstance().comment = "";
        DataManager.getInstance().slotData = slotDataArrayList;
        DataManager.getInstance().fuelName = fuelName;
        DataManager.getInstance().dilutionMode = false;
        DataManager.getInstance().timeStamp = timeStamp;

        // Logs each decoded key and value pair from the stored list.
        for ( int i = 0 ; i < DataManager.getInstance().slotData.size(); i++ ) {
            Logger.error(TAG,DataManager.getInstance().slotData.get(i).key + " " + DataManager.getInstance().slotData.get(i).value);
        }


        return true;
    }

    /**
     * Takes a slice of the text; its first six characters are read as an identifier and the
     * seventh selects the time format.
     */
    private Date readDateInformation(String test,int begin, int end) {
        String date = test.substring(begin,end);
        Log.e(TAG + "Extracted date ", date);
        String dateIdentifier = date.substring(0, 6);

        String field = date.substring(6, 7);

        // String.matches needs the whole one-character field to equal "Z". Either branch ends with
        // a Date for the current moment.
        if ( field.matches("Z")) {
            // h format
            // TODO add support for reading date format and getting it in hours
            Log.e(TAG, "Hour format detected ");
            return readDateFormatInHours(date);

        } else {
            // A and P format
            Log.e(TAG, "AM/PM format detected ");
        }
        return new Date();
    }

    /**
     * Indices follow String.substring: end is exclusive, and an index of -1 or past the end throws
     * StringIndexOutOfBoundsException.
     */
    private String readStringData( String test , int begin , int end ){
        return test.substring(begin,end);
    }

    /**
     * Returns -1 for any failure, whether non-numeric text or out-of-range indices. Callers treat
     * -1 as invalid.
     */
    private int readIntegerData( String test ,int begin , int end ){
        try {
            return Integer.valueOf(test.substring(begin, end));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Ignores its argument and returns the current time.
     */
    private Date readDateFormatInHours( String test ) {
        return new Date();
    }
}
