/*
 * Maps pressure unit codes 0–4 to unit abbreviations, with inwc as the fallback, and always
 * returns an empty fuel type. Being package-private, it can only be created from this package.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Context;

class MoxorPlusAnalyzer extends QRAnalyzer {

    @Override
    public String getPressureUnit(Context context, String pressureString) {
        // Whole-string matching means a code such as "00" or " 1" falls through to inwc.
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

    @Override
    public String getFuelType(Context context, String fuelString) {
        return "";
    }
}
