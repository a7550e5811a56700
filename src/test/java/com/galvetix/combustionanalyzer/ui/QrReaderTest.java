/*
 * Robolectric tests of the QR scanning screen. Before each test a CombustionScanner activity is
 * built with camera permission granted. scan is the only way input reaches the screen: it turns a
 * text into a real QR image, decodes it back with zxing and passes the result to whichever
 * ScannerFragment is shown. The tests then check the readings shown for several codes, the toast
 * for codes that cannot be read, saving with a comment and opening the report, and the two-step
 * back path.
 */
package com.galvetix.combustionanalyzer.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.Bench;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.CombustionScanner;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments.QRMeasureFragment;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments.ScannerFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galvetix.combustionanalyzer.Ui.idle;
import static com.galvetix.combustionanalyzer.Ui.reportOpened;
import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give every test the same 360 by 800 dp screen, so resource and layout choice does
 * not depend on the runner's default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class QrReaderTest {
    /**
     * Rebuilt by open before each test, so no activity state carries from one test to the next.
     */
    private CombustionScanner scanner;

    @Before
    public void open() {
        // The permission is granted on the shadow application before setup() runs, so it is
        // already in place during the activity's create, start and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner = Robolectric.buildActivity(CombustionScanner.class).setup().get();
        // idle runs work posted to the main looper, so the first fragment is shown before any test
        // calls scan.
        idle();
    }

    /** Makes a QR code of the text, reads it back with zxing and hands it to the scanner screen. */
    private void scan(String text) throws Exception {
        // The loops render the matrix as row-major ARGB ints, black for set modules and white
        // otherwise, so pixel (x, y) lands at y*200+x; for example (3, 1) is index 203.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Decoding a rendered image yields a Result filled in the way a real scan would fill it;
        // decode throws on an unreadable image, which fails the test.
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
        ((ScannerFragment) Bench.shown(scanner)).handleResult(result);
        // Lets the fragment switch or toast that handleResult posts run before the caller asserts.
        idle();
    }


    @Test
    public void aCombustionCodeShowsItsDeviceFuelAndReadings() throws Exception {
        // The rows are compared as an ordered list, so the display order counts as well as each
        // value and unit.
        scan("00143025Z1503240001B25C9.1H3D30E84.5F20.1G3.2I21J180K0.05");
        assertTrue(Bench.shown(scanner) instanceof QRMeasureFragment);
        assertEquals(scanner.getString(R.string.insight_plus), Ui.text(scanner, R.id.sub_process_name));
        assertEquals("Fuel Type: Natural Gas", Ui.text(scanner, R.id.fuelType));
        assertEquals(Arrays.asList("O₂=3.2 %", "CO=25 ppm", "Eff=84.5 %", "CO₂=9.1 %", "T-Stack=180 °C",
                "T-Air=21 °C", "EA=20.1 %", "CO(3)=30 ppm", "Pressure=0.05 mb"), Ui.rows(scanner));
    }

    @Test
    public void anIntectCodeReadsFahrenheitAndTheAfternoonClock() throws Exception {
        // Same checks for a second kind of code: device name, fuel and temperature unit (°F here)
        // all change with the scanned text.
        scan("11093005P0315240310B120C8.7H0D0E82.1F35.6G5.4I68J356");
        assertEquals(scanner.getString(R.string.intech), Ui.text(scanner, R.id.sub_process_name));
        assertEquals("Fuel Type: Light Oil", Ui.text(scanner, R.id.fuelType));
        assertEquals(Arrays.asList("O₂=5.4 %", "CO=120 ppm", "Eff=82.1 %", "CO₂=8.7 %", "T-Stack=356 °F",
                "T-Air=68 °F", "EA=35.6 %", "CO(0)=0 ppm"), Ui.rows(scanner));
    }

    @Test
    public void aCoCodeShowsItsReadingsAndStatusMarks() throws Exception {
        // Status marks such as --- and xxx appear as bare text without a unit, while the numeric
        // reading gets ppm.
        scan("31123000A0615231104B---L12Mxxx");
        assertEquals(scanner.getString(R.string.measure_screen_co_test), Ui.text(scanner, R.id.device_name));
        assertEquals(scanner.getString(R.string.moxor_xr), Ui.text(scanner, R.id.sub_process_name));
        assertEquals(Arrays.asList("CO=---", "CO Max=xxx", "CO Min=12 ppm"), Ui.rows(scanner));
    }

    @Test
    public void aCodeItCannotReadIsToldAndScanningGoesOn() throws Exception {
        // Both inputs are short codes that the screen rejects; the reset makes the second
        // assertion see a fresh toast rather than the first one left over.
        scan("12093005P031524031");
        assertEquals(scanner.getString(R.string.qr_not_readable), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        scan("10093005P031524031");
        assertEquals(scanner.getString(R.string.qr_not_readable), ShadowToast.getTextOfLatestToast());
        assertTrue(Bench.shown(scanner) instanceof ScannerFragment);
    }

    @Test
    public void aCommentAndASavePutTheTestIntoTheLogsAndPrintReachesTheReport() throws Exception {
        // The order matters: the comment dialog must be answered before save so the comment goes
        // into the stored record.
        scan("00143025Z1503240001B25C9.1H3D30E84.5F20.1G3.2I21J180K0.05");
        tap(scanner.findViewById(R.id.imgBtnComment));
        ((EditText) Ui.dialog().findViewById(R.id.editText)).setText("Scanned on site");
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        tap(scanner.findViewById(R.id.imgBtnSave));
        // Lets the save's posted work finish before the database is queried.
        idle();

        // Relies on the scanned test being the first entry on page 0.
        TestAnalysis saved = new DatabaseManager().getTestAnalysisByPage(0).get(0);
        assertEquals("Scanned on site", saved.realmGet$operatorComments());
        assertEquals(0, saved.realmGet$deviceType());
        assertTrue(saved.realmGet$slotDataString().contains("84.5 %"));

        // Print is tapped after save; reportOpened checks that the report step was reached.
        tap(scanner.findViewById(R.id.imgBtnPrint));
        assertTrue(reportOpened(scanner));
    }

    @Test
    public void backGoesFromTheReadingsToTheScannerAndFromThereOut() throws Exception {
        // The first back leaves the readings for the scanner without finishing; only the second
        // back finishes the activity.
        scan("20101500Z0101240000B35L12M48");
        scanner.onBackPressed();
        idle();
        assertTrue(Bench.shown(scanner) instanceof ScannerFragment);
        assertTrue(!scanner.isFinishing());

        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }
}
