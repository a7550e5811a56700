/*
 * Maps small integer unit ids for pollution, temperature, pressure and flow to their display
 * labels, and also holds a few standalone label constants. Each getter starts from a preset label
 * and overwrites it only when the id matches one of its known constants. An unknown id therefore
 * never throws and simply returns that getter's preset label.
 */
package com.galvetix.combustionanalyzer.device;

public class Units
{

    public static final String NO_UNIT = "-";
    public static final String FLAG_BOOLEAN = "BOOLEAN";

    public static final String PPM = "ppm";
    public static final String PERCENT = "%";

    public static final String POLLUTION_PPM = "ppm";
    public static final String POLLUTION_LB_MBTU = "lb/Mbtu";
    public static final String POLLUTION_MG_MCUBE = "mg/m\u00B3"; // String superscript Unicode
    public static final String POLLUTION_GRAM_PER_GJ = "g/GJ";

    /**
     * Ids 0 to 3 select the label in getPollutionUnit; they are kept apart from the label strings
     * above.
     */
    public static final int POLLUTION_0_PPM = 0;
    public static final int POLLUTION_1_POUNDS_PER_MBTU = 1;
    public static final int POLLUTION_2_MG_PER_CUBIC_METER = 2;
    public static final int POLLUTION_3_GM_PER_GIGA_JOULE_ = 3;

    public static String getPollutionUnit(int unitId)
    {
        // Any id outside 0 to 3, such as -1 or 4, reaches the default branch and keeps this "ppm"
        // text, the same text as POLLUTION_PPM.
        String result = PPM;

        switch (unitId)
        {
            case POLLUTION_0_PPM:
                result = POLLUTION_PPM;
                break;
            case POLLUTION_1_POUNDS_PER_MBTU:
                result = POLLUTION_LB_MBTU;
                break;
            case POLLUTION_2_MG_PER_CUBIC_METER:
                result = POLLUTION_MG_MCUBE;
                break;
            case POLLUTION_3_GM_PER_GIGA_JOULE_:
                result = POLLUTION_GRAM_PER_GJ;
                break;
            default:
                break;
        }
        return result;
    }


    public static final String VOLTS = "V";

    public static final int TEMP_0_CELSIUS = 0;
    public static final int TEMP_1_FARENHEIT = 1;

    public static final String TEMP_CELSIUS = "\u00b0C";
    public static final String TEMP_FARENHEIT = "\u00b0F";

    public static String getTempUnit(int tempType)
    {
        // Fahrenheit is the preset, so only id 0 gives °C; ids 1, 2 or -1 all give °F.
        String result = TEMP_FARENHEIT;
        if (tempType == TEMP_0_CELSIUS)
        {
            result = TEMP_CELSIUS;
        }
        return result;
    }


    public static final int PRESSURE_0_INWC = 0;
    public static final int PRESSURE_1_MILLIBAR = 1;
    public static final int PRESSURE_2_PASCAL = 2;
    public static final int PRESSURE_3_HECTO_PASCAL = 3;
    public static final int PRESSURE_4_ML_WATER = 4;

    public static final String PRESSURE_INWC = "inwc";
    public static final String PRESSURE_MB = "mb";
    public static final String PRESSURE_PA = "Pa";
    public static final String PRESSURE_HPA = "hPa";
    public static final String PRESSURE_MMH2O = "mmH2O";

    public static String getPressureUnit(int unitId)
    {
        // The switch has no default branch, so an unknown id such as 5 keeps this "inwc" label.
        String result = PRESSURE_INWC;

        switch (unitId)
        {
            case PRESSURE_0_INWC:
                result = PRESSURE_INWC;
                break;
            case PRESSURE_1_MILLIBAR:
                result = PRESSURE_MB;
                break;
            case PRESSURE_2_PASCAL:
                result = PRESSURE_PA;
                break;
            case PRESSURE_3_HECTO_PASCAL:
                result = PRESSURE_HPA;
                break;
            case PRESSURE_4_ML_WATER:
                result = PRESSURE_MMH2O;
                break;
        }
        return result;
    }



    public static final int FLOW_0_CUBIC_CM_PER_MINUTE = 0;
    public static final int FLOW_1_LITER_PER_MINUTE = 1;

    public static final String FLOW_CCPM = "ccpm";
    public static final String FLOW_LPM = "LPM";

    /**
     * Only id 0 changes the result, to ccpm. Any other id returns LPM.
     */
    public static String getFlowUnit(int flowType)
    {
        String result = FLOW_LPM;
        if (flowType == FLOW_0_CUBIC_CM_PER_MINUTE)
        {
            result = FLOW_CCPM;
        }
        return result;
    }
}
