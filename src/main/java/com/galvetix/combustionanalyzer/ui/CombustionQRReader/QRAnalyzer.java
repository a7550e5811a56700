/*
 * Forms the shared base for the device-specific decoders of scanned combustion readings.
 * getSlotData turns one prefixed slot string into a label/value SlotData and uses
 * checkReadingStatus to decide whether a unit is appended. getTime parses the reading's timestamp.
 * Subclasses supply the fuel and pressure code mappings.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Context;
import android.util.Log;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.Calendar;
import java.util.Date;

public abstract class QRAnalyzer {

    private static final String TAG = QRAnalyzer.class.getSimpleName();

    public SlotData getSlotData(Context context, String slotVal, String firstUnit, String secondUnit, String coFormat) {

        String[] stringArrays = context.getResources().getStringArray(R.array.qr_combustion_slots);
        // Indices up to 29 are read below, so the slot array needs at least 30 entries.
        Logger.error(TAG, "slotArrayLength: " + Integer.toString(stringArrays.length));

        // Runs before any prefix test, so an empty slotVal throws StringIndexOutOfBoundsException
        // from substring(1).
        boolean isSlotValid = checkReadingStatus(slotVal);

        if (slotVal.startsWith("B")) {
            if (isSlotValid) {
                return new SlotData(stringArrays[2], slotVal.substring(1) + " ppm");
            } else {
                return new SlotData(stringArrays[2], slotVal.substring(1));
            }
        } else if (slotVal.startsWith("C")) {
            if (isSlotValid)
                return new SlotData(stringArrays[3], slotVal.substring(1) + " %");
            else
                return new SlotData(stringArrays[3], slotVal.substring(1));
        } else if (slotVal.startsWith("H")) {
            // O2 ref values never get a unit, whether or not they hold a reading.
            return new SlotData("O2 ref", slotVal.substring(1));
        } else if (slotVal.startsWith("D")) {
            if (isSlotValid)
                return new SlotData("CO" + "(" + coFormat + ")", slotVal.substring(1) + " ppm");
            else
                return new SlotData("CO" + "(" + coFormat + ")", slotVal.substring(1));
        } else if (slotVal.startsWith("E")) {
            if (isSlotValid)
                return new SlotData(stringArrays[17], slotVal.substring(1) + " %");
            else
                return new SlotData(stringArrays[17], slotVal.substring(1));
        } else if (slotVal.startsWith("F")) {
            if (isSlotValid)
                return new SlotData(stringArrays[18], slotVal.substring(1) + " %");
            else
                return new SlotData(stringArrays[18], slotVal.substring(1));
        } else if (slotVal.startsWith("G")) {
            if (isSlotValid)
                return new SlotData(stringArrays[1], slotVal.substring(1) + " %");
            else
                return new SlotData(stringArrays[1], slotVal.substring(1));
        } else if (slotVal.startsWith("I")) {
            if (isSlotValid)
                return new SlotData(stringArrays[5], slotVal.substring(1) + " " + firstUnit);
            else
                return new SlotData(stringArrays[5], slotVal.substring(1));
        } else if (slotVal.startsWith("J")) {
            if (isSlotValid)
                return new SlotData(stringArrays[4], slotVal.substring(1) + " " + firstUnit);
            else
                return new SlotData(stringArrays[4], slotVal.substring(1));
        } else if (slotVal.startsWith("K")) {
            if (isSlotValid)
                return new SlotData(stringArrays[16], slotVal.substring(1) + " " + secondUnit);
            else
                return new SlotData(stringArrays[16], slotVal.substring(1));
        } else if (slotVal.startsWith("L")) {
            if (isSlotValid)
                return new SlotData(stringArrays[29], slotVal.substring(1) + " ppm");
            else
                return new SlotData(stringArrays[29], slotVal.substring(1));
        } else if (slotVal.startsWith("M")) {
            if (isSlotValid)
                return new SlotData(stringArrays[28], slotVal.substring(1) + " ppm");
            else
                return new SlotData(stringArrays[28], slotVal.substring(1));
        }
        // Callers must handle null for unknown prefixes.
        return null;
    }


    /**
     * Drops the prefix character and trims the rest. Only the placeholders "***", "---" and "xxx"
     * count as no reading. For example, "C 12.5" becomes "12.5" and returns true, and a lone "C"
     * leaves "" and also returns true. An empty input throws.
     */
    public boolean checkReadingStatus(String prefix) {
        String prefixedValue = prefix.substring(1).trim();

        // placeholder values carry no reading
        if (prefixedValue.contentEquals("***")) {
            return false;
        } else if (prefixedValue.contentEquals("---")) {
            return false;
        } else {
            return !prefixedValue.contentEquals("xxx");
        }
    }

    /**
     * Expects at least 13 characters: hhmmss in 0–5, a format flag at 6 and a six-digit date at
     * 7–12. The flag "Z" means 24-hour time with the date ordered day, month, year; any other flag
     * means 12-hour time with month, day, year. The two-digit year is added to 2000.
     */
    public Date getTime(String event_time) {
        Date startDate;
        try {
            // Uses the default time zone. Calendar.set leaves the millisecond field from the
            // current time, which the truncation below removes.
            Calendar mCalendar = Calendar.getInstance();
            String event_hr_min_sec = event_time.substring(0, 6);
            String format = event_time.substring(6, 7);
            String event_date_month_yr = event_time.substring(7, 13);
            int year, month, day, hr, min, sec;
            // In the 24-hour branch the hour is used unchanged; for example, "143005" gives
            // 14:30:05.
            if (format.matches("Z")) {
                Log.e(TAG, "Hour format detected ");
                //24 hours format
                hr = Integer.valueOf(event_hr_min_sec.substring(0, 2));
                min = Integer.valueOf(event_hr_min_sec.substring(2, 4));
                sec = Integer.valueOf(event_hr_min_sec.substring(4, 6));
                day = Integer.valueOf(event_date_month_yr.substring(0, 2));
                // Calendar months are zero-based, hence the minus one.
                month = (Integer.valueOf(event_date_month_yr.substring(2, 4)) - 1);
                year = (Integer.valueOf(event_date_month_yr.substring(4, 6)) + 2000);
                mCalendar.set(year, month, day, hr, min, sec);
                long t = mCalendar.getTimeInMillis();
                // Subtracting t % 1000 drops the leftover milliseconds so the result lands on a
                // whole second.
                long currentMillisecond = t - t % 1000;
                startDate = new Date(currentMillisecond);
            } else {
                Log.e(TAG, "AM/PM format detected ");
                hr = Integer.valueOf(event_hr_min_sec.substring(0, 2));
                min = Integer.valueOf(event_hr_min_sec.substring(2, 4));
                sec = Integer.valueOf(event_hr_min_sec.substring(4, 6));
                // With "P", hour 12 stays 12 and other hours gain 12 (03 becomes 15). With any
                // other flag, hour 12 becomes 0 and other hours are unchanged.
                if (format.matches("P")) {
                    if (hr != 12)
                        hr += 12;
                } else if (hr == 12) {
                    hr = 0;
                }
                month = (Integer.valueOf(event_date_month_yr.substring(0, 2)) - 1);
                day = Integer.valueOf(event_date_month_yr.substring(2, 4));
                year = (Integer.valueOf(event_date_month_yr.substring(4, 6)) + 2000);
                mCalendar.set(year, month, day, hr, min, sec);
                long t = mCalendar.getTimeInMillis();
                long currentMillisecond = t - t % 1000;
                startDate = new Date(currentMillisecond);
            }
        } catch (Exception e) {
            // Any failure, such as a short string or non-digit characters, yields the current
            // time, so callers can't tell a parse error from a real timestamp.
            startDate = new Date();
        }
        return startDate;
    }

    /**
     * Subclasses map the device's fuel code to a display name; the context is there for resource
     * lookups.
     */
    public abstract String getFuelType(Context context, String fuelString);

    /**
     * Subclasses map the device's pressure unit code to a unit abbreviation.
     */
    public abstract String getPressureUnit(Context context, String pressureString);
}
