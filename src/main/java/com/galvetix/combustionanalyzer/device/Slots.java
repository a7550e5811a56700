/*
 * Translates a slot label, given either as display text or as a hex string, into an integer slot
 * identifier. getIntegerRepresentationForString trims its input and compares it exactly against
 * the display-label constants. getIntegerRepresentation instead compares the lowercased input with
 * the lowercased hex constants. Both methods return 0 for the None label and for anything they do
 * not recognise. The two tables are independent, so adding a slot means adding a constant, a label
 * and a branch in each method that should recognise it.
 */
package com.galvetix.combustionanalyzer.device;

public class Slots {
    /**
     * Identifiers returned by both lookups. 0 is not declared here, yet both methods return it for
     * None and for unknown labels.
     */
    public static final int O2 = 1;
    public static final int CO = 2;
    public static final int CO2 = 3;
    public static final int T_STACK = 4;
    public static final int T_AIR = 5;
    public static final int NO = 6;
    public static final int FLOW = 7;
    public static final int NOx = 8;
    public static final int NO2 = 9;
    public static final int SO2 = 10;
    public static final int SO2_O2 = 11;
    public static final int CO_O2 = 12;
    public static final int NO_O2 = 13;
    public static final int NO2_O2 = 14;
    public static final int NOx_O2 = 15;
    public static final int Pressure = 16;
    public static final int Eff = 17;
    public static final int EA = 18;
    public static final int LAMBDA = 19;
    public static final int CO_CO2 = 20;
    public static final int QA = 21;
    public static final int ETA = 22;
    public static final int AVERAGE_SMOKE = 23;
    public static final int OIL_DERIVATIVE = 24;
    public static final int BOILER_TEMP = 25;

    public static final int CO2_MAX = 26;
    public static final int EFFICIENCY = 27;
    public static final int CO_MAX = 26;
    public static final int CO_MIN = 26;





    /**
     * Hex forms are matched case-insensitively, so mixed-case constants such as O2_HEX and
     * SO2_O2_HEX compare the same way as the lowercase ones.
     */
    private static final String NONE_HEX = "4e6f6e65";
    /**
     * Display forms are matched exactly and case-sensitively after trimming. Labels with a
     * parenthesised part, such as CO_O2_STR, have a space before the closing parenthesis, and the
     * input must contain that space too.
     */
    private static final String NONE_STR = "None";
    private static final String O2_HEX = "4FB2";
    private static final String O2_STR = "O178";
    private static final String CO_HEX = "434F";
    private static final String CO_STR = "CO";
    private static final String CO2_HEX = "434fb2";

    private static final String CO2_O2_HEX = "434f284fb229";
    private static final String CO_O2_STR = "CO(O178 )";
    private static final String CO_O2_HEX = "434f284fb229";
    private static final String NO_O2_HEX = "4e4f284fb229";
    private static final String NO_O2_STR = "NO(O178 )";
    private static final String NO2_O2_HEX = "4e4fb2284fb229";
    private static final String NOx_O2_HEX = "4e4f78284fb229";
    private static final String NOx_O2_STR = "NOx(O178 )";
    private static final String NO2_O2_STR = "NO178(O178 )";
    private static final String SO2_O2_STR = "SO178(O178 )";
    private static final String SO2_O2_HEX = "534FB2284FB229";
    private static final String CO2_STR = "CO178";
    private static final String TSTACK_HEX = "542d537461636b";
    private static final String TAIR_HEX = "542d416972";
    private static final String NO_HEX = "4e4f";
    private static final String FLOW_HEX = "466c6f77";
    private static final String NOx_HEX = "4e4f78";
    private static final String NO2_HEX = "4e4fb2";

    /**
     * These are the exact strings getIntegerRepresentationForString compares against, so editing
     * one changes which input text maps to its slot.
     */
    private static final String TSTACK_STR = "T-Stk";
    private static final String TAIR_STR = "T-Air";
    private static final String NO_STR = "NO";
    private static final String FLOW_STR = "Flow";
    private static final String NOx_STR = "NOx";
    private static final String NO2_STR = "NO178";
    private static final String SO2_STR = "SO178";
    private static final String SO2_HEX = "534fb2";
    private static final String CO_CO2_STR = "CO/CO178";

    private static final String PRESSURE_STR = "Pressure";
    private static final String PRESSURE_HEX = "5072657373757265";
    private static final String EFF_STR = "Eff";
    private static final String EFF_HEX = "456666";
    private static final String EA_STR = "EA";
    private static final String EA_HEX = "4541";

    private static final String QA_STR = "qA";
    private static final String QA_HEX = "7141";
    private static final String ETA_STR = "Eta";
    private static final String ETA_HEX = "457461";
    private static final String AVG_SMOKE_STR = "Avg Smoke";
    private static final String LAMBDA_STR = "Lambda";
    private static final String AVG_SMOKE_HEX = "4176657261676520536d6f6b65";

    private static final String OIL_DER_STR = "Oil Derive";
    private static final String CO2_MAX_STR = "CO178 Max";
    private static final String OIL_DER_HEX = "4f696c2044657269766174697665";
    private static final String BOILER_TEMP_STR = "Boiler Temp";
    private static final String BOILER_TEMP_HEX = "426f696c65722054656d70";
    private static final String CO2_MAX_HEX = "434fb2204d6178";
    private static final String EFFICIENCY__STR = "Efficiency";
    private static final String EFFICIENCY__HEX = "456666696369656e6379";

    /**
     * Trims leading and trailing whitespace, then tests each label in turn. For example, " Flow "
     * trims to "Flow" and returns FLOW (7), while "flow" returns 0 because the comparison is
     * case-sensitive. A null argument throws NullPointerException at trim().
     */
    public static int getIntegerRepresentationForString(String unitString){
        String trimmedStr = unitString.trim();
        // None maps to 0, the same result as an unknown label, so callers cannot tell an empty
        // slot from an unrecognised one.
        if(trimmedStr.contentEquals(NONE_STR)) return 0;
        else if(trimmedStr.contentEquals(O2_STR)) return O2;
        else if(trimmedStr.contentEquals(CO_STR)) return CO;
        else if(trimmedStr.contentEquals(CO2_STR)) return CO2;
        else if(trimmedStr.contentEquals(TSTACK_STR)) return T_STACK;
        else if(trimmedStr.contentEquals(TAIR_STR)) return T_AIR;
        else if(trimmedStr.contentEquals(NO_STR)) return NO;
        else if(trimmedStr.contentEquals(FLOW_STR)) return FLOW;
        else if(trimmedStr.contentEquals(NOx_STR)) return NOx;
        else if(trimmedStr.contentEquals(NO2_STR)) return NO2;
        else if(trimmedStr.contentEquals(SO2_STR)) return SO2;
        else if(trimmedStr.contentEquals(SO2_O2_STR)) return SO2_O2;
        else if(trimmedStr.contentEquals(CO_O2_STR)) return CO_O2;
        else if(trimmedStr.contentEquals(NO_O2_STR)) return NO_O2;
        else if(trimmedStr.contentEquals(NO2_O2_STR)) return NO2_O2;
        else if(trimmedStr.contentEquals(NOx_O2_STR)) return NOx_O2;
        else if(trimmedStr.contentEquals(PRESSURE_STR)) return Pressure;
        else if(trimmedStr.contentEquals(EA_STR)) return EA;
        else if(trimmedStr.contentEquals(EFF_STR)) return Eff;
        else if(trimmedStr.contentEquals(CO_CO2_STR)) return CO_CO2;
        else if(trimmedStr.contentEquals(QA_STR)) return QA;
        else if(trimmedStr.contentEquals(ETA_STR)) return ETA;
        else if(trimmedStr.contentEquals(AVG_SMOKE_STR)) return AVERAGE_SMOKE;
        else if(trimmedStr.contentEquals(OIL_DER_STR)) return OIL_DERIVATIVE;
        else if(trimmedStr.contentEquals(BOILER_TEMP_STR)) return BOILER_TEMP;
        else if(trimmedStr.contentEquals(CO2_MAX_STR)) return CO2_MAX;
        else if(trimmedStr.contentEquals(EFFICIENCY__STR)) return EFFICIENCY;
        else if(trimmedStr.contentEquals(LAMBDA_STR)) return LAMBDA;

        // Every label tested above is distinct and each test matches the whole string, so
        // reordering the branches changes no result. Only text that matches none of them reaches
        // this line.
        return 0;
    }

    /**
     * Lowercases the input and each constant before an exact comparison. So "466C6F77" and
     * "466c6f77" both equal FLOW_HEX and return FLOW (7). The input is not trimmed, so surrounding
     * spaces give 0, and a null argument throws NullPointerException at toLowerCase().
     */
    public static int getIntegerRepresentation(String unitString) {
        // This chain has no branch for CO_CO2 or LAMBDA, so hex input never produces 20 or 19;
        // only the display-text method returns them. Each tested hex constant is distinct and
        // matched whole, so branch order does not affect the result.
        if(unitString.toLowerCase().contentEquals(NONE_HEX.toLowerCase())) return 0;
        else if(unitString.toLowerCase().contentEquals(O2_HEX.toLowerCase())) return O2;
        else if(unitString.toLowerCase().contentEquals(CO_HEX.toLowerCase())) return CO;
        else if(unitString.toLowerCase().contentEquals(CO2_HEX.toLowerCase())) return CO2;
        else if(unitString.toLowerCase().contentEquals(TSTACK_HEX.toLowerCase())) return T_STACK;
        else if(unitString.toLowerCase().contentEquals(TAIR_HEX.toLowerCase())) return T_AIR;
        else if(unitString.toLowerCase().contentEquals(NO_HEX.toLowerCase())) return NO;
        else if(unitString.toLowerCase().contentEquals(FLOW_HEX.toLowerCase())) return FLOW;
        else if(unitString.toLowerCase().contentEquals(NOx_HEX.toLowerCase())) return NOx;
        else if(unitString.toLowerCase().contentEquals(NO2_HEX.toLowerCase())) return NO2;
        else if(unitString.toLowerCase().contentEquals(SO2_HEX.toLowerCase())) return SO2;
        else if(unitString.toLowerCase().contentEquals(SO2_O2_HEX.toLowerCase())) return SO2_O2;
        else if(unitString.toLowerCase().contentEquals(CO_O2_HEX.toLowerCase())) return CO_O2;
        else if(unitString.toLowerCase().contentEquals(NO_O2_HEX.toLowerCase())) return NO_O2;
        else if(unitString.toLowerCase().contentEquals(NO2_O2_HEX.toLowerCase())) return NO2_O2;
        else if(unitString.toLowerCase().contentEquals(NOx_O2_HEX.toLowerCase())) return NOx_O2;
        else if(unitString.toLowerCase().contentEquals(PRESSURE_HEX.toLowerCase())) return Pressure;
        else if(unitString.toLowerCase().contentEquals(EA_HEX.toLowerCase())) return EA;
        else if(unitString.toLowerCase().contentEquals(EFF_HEX.toLowerCase())) return Eff;
        else if(unitString.toLowerCase().contentEquals(QA_HEX.toLowerCase())) return QA;
        else if(unitString.toLowerCase().contentEquals(ETA_HEX.toLowerCase())) return ETA;
        else if(unitString.toLowerCase().contentEquals(AVG_SMOKE_HEX.toLowerCase())) return AVERAGE_SMOKE;
        else if(unitString.toLowerCase().contentEquals(OIL_DER_HEX.toLowerCase())) return OIL_DERIVATIVE;
        else if(unitString.toLowerCase().contentEquals(BOILER_TEMP_HEX.toLowerCase())) return BOILER_TEMP;
        else if(unitString.toLowerCase().contentEquals(CO2_MAX_HEX.toLowerCase())) return CO2_MAX;
        else if(unitString.toLowerCase().contentEquals(EFFICIENCY__HEX.toLowerCase())) return EFFICIENCY;
        else return 0;
    }

}
