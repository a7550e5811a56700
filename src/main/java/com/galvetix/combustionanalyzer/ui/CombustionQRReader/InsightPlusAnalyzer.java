/*
 * Maps InsightPlus fuel codes to display names and pressure unit codes to unit abbreviations. Fuel
 * codes 00–07 pick entries from the EURO_fuel_names resource array in a non-sequential order, and
 * 08–10 return fixed labels. Any other fuel code gives "Undefined", and any unknown pressure code
 * falls back to inwc.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Context;

import com.galvetix.combustionanalyzer.R;

public class InsightPlusAnalyzer extends QRAnalyzer {

    @Override
    public String getFuelType(Context context, String fuelString) {
        String[] euroFuelList = context.getResources().getStringArray(R.array.EURO_fuel_names);
        // matches with these literal patterns needs the whole string to be equal, so "1" or "01 "
        // don't match "01". For example, "01" returns array element 4. The array needs at least 13
        // entries because index 12 is used.
        if (fuelString.matches("00")) {
            return euroFuelList[0];
        } else if (fuelString.matches("01")) {
            return euroFuelList[4];
        } else if (fuelString.matches("02")) {
            return euroFuelList[5];
        } else if (fuelString.matches("03")) {
            return euroFuelList[6];
        } else if (fuelString.matches("04")) {
            return euroFuelList[3];
        } else if (fuelString.matches("05")) {
            return euroFuelList[7];
        } else if (fuelString.matches("06")) {
            return euroFuelList[11];
        } else if (fuelString.matches("07")) {
            return euroFuelList[12];
        } else if (fuelString.matches("08")) {
            return "B5";
        } else if (fuelString.matches("09")) {
            return "Custom Fuel 1";
        } else if (fuelString.matches("10")) {
            return "Custom Fuel 2";
        }
        return "Undefined";
    }

    @Override
    public String getPressureUnit(Context context, String pressureString) {
        // Only single-character codes 0–4 match; anything else, including "00", gets the same inwc
        // as "0".
        if (pressureString.matches("0")) {
            return "inwc";
        } else if (pressureString.matches("1")) {
            return "mb";
        } else if (pressureString.matches("2")) {
            return "Pa";
        } else if (pressureString.matches("3")) {
            return "hPa";
        } else if (pressureString.matches("4")) {
            return "mmH2O";
        }
        return "inwc";
    }

}
