/*
 * Maps Intect fuel codes 00–05 to EURO_fuel_names entries or the fixed label "B5", and any other
 * code to "Undefined". Pressure unit is always an empty string.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Context;

import com.galvetix.combustionanalyzer.R;

public class IntectAnalyzer extends QRAnalyzer {

    @Override
    public String getFuelType(Context context, String fuelString) {
        String[] euroFuelList = context.getResources().getStringArray(R.array.EURO_fuel_names);
        // The same codes pick different entries than in InsightPlusAnalyzer; for example, "02"
        // returns element 6 here but element 5 there.
        if (fuelString.matches("00")) {
            return euroFuelList[0];
        } else if (fuelString.matches("01")) {
            return euroFuelList[4];
        } else if (fuelString.matches("02")) {
            return euroFuelList[6];
        } else if (fuelString.matches("03")) {
            return euroFuelList[3];
        } else if (fuelString.matches("04")) {
            return euroFuelList[12];
        } else if (fuelString.matches("05")) {
            return "B5";
        }
        return "Undefined";
    }

    @Override
    public String getPressureUnit(Context context, String pressureString) {
        return "";
    }

}
