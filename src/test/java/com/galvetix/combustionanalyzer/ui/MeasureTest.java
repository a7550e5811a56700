/*
 * Connects the main measuring screen to a SimulatedAnalyzer through Bench and checks the readings
 * list, the start and pause buttons, saving, printing and the back dialogs. Each test sets the
 * simulator's slots, values and flags. readings() then asks for a data record and waits until the
 * list holds the expected row count. Rows are compared as the strings Ui.rows() builds from the
 * list, and Bench.close() runs after every test.
 */
package com.galvetix.combustionanalyzer.ui;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.Bench;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.SimulatedAnalyzer;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galvetix.combustionanalyzer.Ui.reportOpened;
import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MeasureTest {

    @After
    public void close() {
        Bench.close();
    }



    /**
     * count must match the rows the record yields, or until() waits for a list size that never
     * comes. A second record in the same test needs its own readDataRecord and wait.
     */
    private static MainActivity readings(SimulatedAnalyzer analyzer, int count) throws Exception {
        MainActivity main = Bench.measure(analyzer.advertise());
        main.readDataRecord();
        RecyclerView list = main.findViewById(R.id.logs_list);
        Bench.until(() -> list.getChildCount() == count);
        return main;
    }

    /** O2, CO (flagged out of range), CO2, stack and air temperature. */
    private static SimulatedAnalyzer analyzer() {
        SimulatedAnalyzer analyzer = new SimulatedAnalyzer();
        // Five slots yield five rows, in the order the doc comment lists.
        analyzer.slots = new int[]{1, 2, 3, 4, 5};
        analyzer.set(SimulatedAnalyzer.O2, 4.0f);
        analyzer.set(SimulatedAnalyzer.CO, 25f);
        analyzer.set(SimulatedAnalyzer.CO2, 9.1f);
        analyzer.set(SimulatedAnalyzer.T_STACK, 356f);
        analyzer.set(SimulatedAnalyzer.T_AIR, 68f);
        // The CO status flag makes its row show "xxx" instead of 25.
        analyzer.setStatus(SimulatedAnalyzer.STATUS_CO, 3);
        return analyzer;
    }

    @Test
    public void theReadingsShowWithTheirUnitsInCelsius() throws Exception {
        MainActivity main = readings(analyzer(), 5);
        // With the default temperature unit, the values set are read as Fahrenheit and shown in
        // Celsius: (356 − 32) × 5 / 9 = 180 and (68 − 32) × 5 / 9 = 20.0.
        assertEquals(Arrays.asList("O₂=4.0 %", "CO=xxx", "CO₂=9.1 %", "T-Stack=180 °C", "T-Air=20.0 °C"), Ui.rows(main));
    }

    /** 100 ppm CO at 4% O₂ on a fuel of 270 m³/GJ: 100 × 4.15e-5 × 28 × 270 × 20.9 / 16.9 ≈ 38.8. */
    @Test
    public void pollutantsInGramsPerGigajouleUseTheFuelsCoefficient() throws Exception {
        SimulatedAnalyzer analyzer = new SimulatedAnalyzer();
        analyzer.slots = new int[]{1, 2};
        analyzer.pollutionUnit = 3;
        analyzer.set(SimulatedAnalyzer.O2, 4.0f);
        analyzer.set(SimulatedAnalyzer.CO, 100f);
        analyzer.set(SimulatedAnalyzer.FUEL_GJ, 270f);
        MainActivity main = readings(analyzer, 2);
        // CO is the second row, and the 38.8 from the doc comment is shown rounded to whole grams.
        assertEquals("CO=39 g/GJ", Ui.rows(main).get(1));
    }

    /** The European layout shows lambda, which the American one has no row for. */
    @Test
    public void aRecordWithMoreRowsShowsThemAll() throws Exception {
        SimulatedAnalyzer analyzer = analyzer();
        // While the record is American only slots 1 and 2 give rows, so the first wait is for two.
        analyzer.slots = new int[]{1, 2, 19};
        analyzer.set(SimulatedAnalyzer.LAMBDA, 1.23f);
        MainActivity main = readings(analyzer, 2);

        // Switching the same analyzer to European and asking for another record adds the lambda
        // row as the third.
        analyzer.european = true;
        main.readDataRecord();
        RecyclerView list = main.findViewById(R.id.logs_list);
        Bench.until(() -> list.getChildCount() == 3);
        assertEquals("Lambda=1.23 -", Ui.rows(main).get(2));
    }

    @Test
    public void startAndPauseSwapOnTheAnalyzersAnswer() throws Exception {
        SimulatedAnalyzer analyzer = analyzer();
        // With this temperature unit the stack value is shown as set, in Fahrenheit, and the
        // diluted flag names the sub-process.
        analyzer.tempUnit = 1;
        analyzer.diluted = true;
        MainActivity main = readings(analyzer, 5);
        assertEquals("T-Stack=356 °F", Ui.rows(main).get(3));
        assertEquals(main.getString(R.string.measure_screen_diluted), Ui.text(main, R.id.sub_process_name));

        // Start swaps to pause only after the analyzer reports running and a fresh record arrives.
        // The wait on the fuel label is how the test knows that record has been shown.
        tap(main.findViewById(R.id.imgBtnStart));
        Bench.until(() -> analyzer.running);
        main.readDataRecord();
        Bench.until(() -> Ui.text(main, R.id.fuelType).endsWith("Natural Gas"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtnPause).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgBtnStart).getVisibility());

        tap(main.findViewById(R.id.imgBtnPause));
        Bench.until(() -> !analyzer.running);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtnStart).getVisibility());
    }

    @Test
    public void aCommentAndASaveStoreTheTestWithItsReadings() throws Exception {
        SimulatedAnalyzer analyzer = analyzer();
        MainActivity main = readings(analyzer, 5);
        tap(main.findViewById(R.id.imgBtnComment));
        ((EditText) Ui.dialog().findViewById(R.id.editText)).setText("Flue clear");
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        tap(main.findViewById(R.id.imgBtnSave));
        // The test waits until the simulator counts one created file before it checks the toast.
        Bench.until(() -> analyzer.filesCreated == 1);
        assertEquals(main.getString(R.string.log_saved), ShadowToast.getTextOfLatestToast());

        // The saved test is read back from storage and carries the comment and the slot text, such
        // as the CO₂ value "9.1 %".
        TestAnalysis saved = new DatabaseManager().getTestAnalysisByPage(0).get(0);
        assertEquals("Flue clear", saved.realmGet$operatorComments());
        assertTrue(saved.realmGet$slotDataString().contains("9.1 %"));
        assertEquals(7, saved.realmGet$deviceType());

        tap(main.findViewById(R.id.imgBtnComment));
        // The comment dialog is reopened and answered negative, and its field is then checked to
        // be empty.
        Ui.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", ((EditText) Ui.dialog().findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void printGoesToTheReportStep() throws Exception {
        MainActivity main = readings(analyzer(), 5);
        tap(main.findViewById(R.id.imgBtnPrint));
        assertTrue(reportOpened(main));
    }

    @Test
    public void backAsksToPauseWhileRunningAndToDisconnectWhilePaused() throws Exception {
        SimulatedAnalyzer analyzer = analyzer();
        MainActivity main = readings(analyzer, 5);
        // Before start, the back press offers to disconnect. After start and a record, with
        // DataManager's shared flag showing the device running, it asks about pausing instead.
        main.onBackPressed();
        assertEquals(main.getString(R.string.test_disconnect_alert_upon_exit), message());
        Ui.dialog().dismiss();

        tap(main.findViewById(R.id.imgBtnStart));
        Bench.until(() -> analyzer.running);
        main.readDataRecord();
        Bench.until(() -> DataManager.getInstance().isDeviceRunning);
        main.onBackPressed();
        assertEquals(main.getString(R.string.test_disconnect_pause_alert_upon_exit), message());
    }

    private static String message() {
        // Reads the standard AlertDialog message view of the dialog that Ui.dialog() returns.
        return ((TextView) Ui.dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
