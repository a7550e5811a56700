/*
 * Holds the latest readings and session settings as public fields on one shared instance, which
 * other code reads and writes directly. Most measurements are kept as a value, status and unit
 * triple, and all are zero until written. reset() returns the readings, fuel and reference-O2
 * fields to their start-of-session values, and getInstance creates the shared object lazily.
 * CommunicationManager.readFileRequestFrame reads fileUID from here, so that field must be set
 * before a read-file frame is built.
 */
package com.galvetix.combustionanalyzer.comm;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.ui.models.SlotData;

import java.util.ArrayList;
import java.util.Date;

public class DataManager {
    public boolean dilutionMode = false;
    public int coStatus;
    public int co2Status;
    public int co_O2Status;
    public int eaStatus;
    public int effStatus;
    public int flowStatus;
    public int lambdaStatus;
    public int noStatus;

    /**
     * Starts false, but reset() sets it to true, the opposite of its initial value.
     */
    public boolean isFilSystemBusy = false;
    public double no2_O2Value;

    public String comment = "";
    /**
     * Holds −1 until the first reset(), which sets it to 0 rather than back to −1.
     */
    public int selectedFuelIndex = -1;
    public String fuelName = "";
    /**
     * Captures the time the instance was created. reset() replaces it with the current time.
     */
    public Date timeStamp = new Date();
    public double noxFactor = 0;

    /**
     * Null until reset() first runs and replaces it with a new empty list. Code that reads it
     * before any reset must handle null.
     */
    public ArrayList<SlotData> slotData;

    public boolean isDeviceRunning = false;
    public double coValue;
    public int coUnit;
    public double co2Value;
    public int co2Unit;
    public double co_O2Value;
    public int co_O2Unit;
    public double eaValue;
    public int eaUnit;
    public double effValue;
    public int effUnit;
    public double flowValue;
    public int flowUnit;
    public double lambdaValue;
    public int lambdaUnit;
    public double noValue;
    public int noUnit;

    public double noxValue;

    public int noxStatus;
    public int noxUnit;
    /**
     * Not initialised here and left untouched by reset(). readFileRequestFrame copies its first
     * two bytes, so it needs at least two elements by then.
     */
    public byte[] fileUID;
    private static DataManager mDataManager;
    public double no2Value;

    public int no2Status;
    public int no2Unit;
    public double so2Value;
    public int so2Status;
    public int so2Unit;
    public double so2_O2Value;

    public int so2_O2Status;
    public int so2_O2Unit;

    public int coCo2Status;
    public int coCo2Unit;
    public double coCo2Value;
    public int qaStatus;
    public int qaUnit;
    public double qaValue;

    public int no_O2Status;
    public int no_O2Unit;
    public double no_O2Value;

    public int no2_O2Status;
    public int no2_O2Unit;

    public int nox_O2Status;
    public int nox_O2Unit;
    public double nox_O2Value;

    public double boilerTempValue;
    public int tStackStatus;
    public int tAirStatus;
    public int boilerTempStatus;
    public int co2MaxStatus;
    public double co2MaxValue;
    public int etaStatus;
    public double etaValue;

    public int avgSmokeStatus;
    public double avgSmokeValue;
    public int oilDerivativeStatus;
    public double oilDerivativeValue;

    public int tStackUnit;
    public double tStackValue;
    public int tAirUnit;
    public double tAirValue;
    public int boilerTempUnit;
    public int co2MaxUnit;

    public int etaUnit;
    public int avgSmokeUnit;
    public int oilDerivativeUnit;

    public double pressureValue;
    public int pressureStatus;
    public int pressureUnit;

    public int oxygenStatus;
    public double oxygenValue;
    public int oxygenUnit;

    /**
     * These reference-O2 settings are integers that start at 0, and reset() returns them to 0.
     */
    public int coRefO2Val = 0;
    public int so2RefO2Val = 0;
    public int noxRefO2Val = 0;

    /**
     * Starts as CombustionAnalyzer.UNKNOWN (−1). reset() leaves this field, deviceType, fileUID
     * and comment unchanged, so device identity carries over into a new session.
     */
    public int deviceModel = CombustionAnalyzer.UNKNOWN;
    public int estimateNox = 0;
    public int deviceType = 0;
    public int efficiencyStatus;
    public double efficiencyValue;
    public int efficiencyUnit;
    public int batteryVoltStatus;
    public double batteryVoltValue;
    public int batteryVoltUnit;
    public double fuelCoeff_mbtu;
    public double fuelCoeff_gj;
    private boolean basicInfoReceived = false;

    public void setBasicInfoReceived(boolean basicInfoReceived) {
        this.basicInfoReceived = basicInfoReceived;
    }

    /**
     * Sets each reading's value, status and unit to 0, zeroes the fuel coefficients, NOx factor
     * and estimate, and renews timeStamp. It also clears isDeviceRunning and dilutionMode and
     * gives slotData a new empty list. fuelName ends as the empty string, and selectedFuelIndex
     * ends as 0.
     */
    public void reset() {
        dilutionMode = false;
        isFilSystemBusy = true;
        fuelName  = "---";
        timeStamp  = new Date();
        coRefO2Val = 0;
        so2RefO2Val = 0;
        noxRefO2Val = 0;

        fuelCoeff_mbtu = 0;
        fuelCoeff_gj = 0;

        estimateNox = 0;


        oxygenValue = 0;
        oxygenStatus = 0; oxygenUnit = 0;

        coValue = 0;
        coStatus = 0; coUnit = 0;
        co2Value = 0;
        co2Status = 0; co2Unit = 0;
        tStackValue = 0;
        tStackStatus = 0; tStackUnit = 0;
        tAirValue = 0;
        tAirStatus = 0;  tAirUnit = 0;
        noValue = 0;
        noStatus = 0; noUnit = 0;
        flowValue = 0;
        flowStatus = 0; flowUnit = 0;
        noxValue = 0;
        noxStatus = 0; noxUnit = 0;
        no2Value = 0;
        no2Status = 0; no2Unit = 0;
        so2Value = 0;
        so2Status = 0; so2Unit = 0;
        so2_O2Value = 0;
        so2_O2Status = 0; so2_O2Unit = 0;
        co_O2Value = 0;
        co_O2Status = 0; co_O2Unit = 0;
        no_O2Value = 0;
        no_O2Status = 0; no_O2Unit = 0;
        no2_O2Value = 0;
        no2_O2Status = 0; no2_O2Unit = 0;
        nox_O2Value = 0;
        nox_O2Status = 0; nox_O2Unit = 0;

        pressureValue = 0;
        pressureStatus = 0; pressureUnit = 0;

        //Other Meters.
        effValue = 0;
        effStatus = 0; effUnit = 0;
        eaValue = 0;
        eaStatus = 0; eaUnit = 0;

        lambdaValue = 0;
        lambdaStatus = 0; lambdaUnit = 0;
        qaValue = 0;
        qaStatus = 0; qaUnit = 0;
        etaValue = 0;
        etaStatus = 0; etaUnit = 0;
        avgSmokeValue = 0;
        avgSmokeStatus = 0; avgSmokeUnit = 0;
        oilDerivativeValue = 0;
        oilDerivativeStatus = 0; oilDerivativeUnit = 0;
        boilerTempValue = 0;
        boilerTempStatus = 0; boilerTempUnit = 0;
        co2MaxValue = 0;
        co2MaxStatus = 0; co2MaxUnit = 0;

        efficiencyValue = 0;
        efficiencyStatus = 0; efficiencyUnit = 0;
        batteryVoltValue = 0;
        batteryVoltStatus = 0; batteryVoltUnit = 0;
        noxFactor = 0;

        selectedFuelIndex = 0;
        fuelName = "";
        isDeviceRunning = false;
        slotData = new ArrayList<>();
    }



    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DataManager getInstance(){
        if(mDataManager == null){
            mDataManager = new DataManager();
        }
        return mDataManager;
    }
}
