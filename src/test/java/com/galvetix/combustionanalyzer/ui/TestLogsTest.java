/*
 * Robolectric tests of the logs screen, which is StaticActivity opened with screen id 4. Before
 * each test, two TestAnalysis records with different times, device types and O2 readings are
 * saved, and then the screen is opened. The tests cover newest-first ordering, opening a log,
 * long-press selection, e-mailing the selection as CSV or XML, deleting, and the toasts for an
 * empty or mixed selection. email drives the send dialog and reads back the single file attached
 * to the share intent.
 */
package com.galvetix.combustionanalyzer.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.StaticScreens.StaticActivity;
import com.galvetix.combustionanalyzer.utility.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.galvetix.combustionanalyzer.Ui.answer;
import static com.galvetix.combustionanalyzer.Ui.idle;
import static com.galvetix.combustionanalyzer.Ui.longPress;
import static com.galvetix.combustionanalyzer.Ui.reportOpened;
import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestLogsTest {
    private StaticActivity activity;
    /**
     * The log list looked up once in open; row and title index its attached children.
     */
    private RecyclerView list;

    /**
     * Builds a minimal record: lastModified sets its place in the list, and slotDataString holds a
     * one-entry JSON array with an O2 reading. The loop sets each listed public field to an empty
     * string so that none is left null, and customerName is set last.
     */
    private static void save(String customer, int deviceType, String reading, long when) {
        TestAnalysis test = new TestAnalysis();
        test.realmSet$lastModified(when);
        test.realmSet$deviceType(deviceType);
        test.realmSet$slotDataString("[{\"key\":\"O₂\",\"value\":\"" + reading + "\"}]");
        for (String field : new String[]{"operatorName", "operatorAddress", "operatorLogo", "operatorComments",
                "customerAddress", "customerAddressMarker", "equipmentName", "equipmentLocation", "equipmentType",
                "equipmentPermit", "fuelName", "combustionAnalyzerSerialNumber"}) {
            try {
                // getField finds only public fields, so a renamed or non-public field becomes an
                // AssertionError and the setup fails at once.
                TestAnalysis.class.getField(field).set(test, "");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        test.realmSet$customerName(customer);
        new DatabaseManager().addNewTestAnalysis(null, test);
    }

    @Before
    public void open() {
        // The report folder is fixed when the app first names it: keep external storage there.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(GlobalData.FILE_REPORT_DIRECTORY_PATH).getParentFile().getParentFile().toPath());
        // Both permissions are granted before the activity is built, so sending can write and read
        // the report file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Times 1000 and 2000 make "From code" the newer record, which is why it is expected at
        // position 0.
        save("From analyzer", 7, "4.0 %", 1000);
        save("From code", 0, "3.2 %", 2000);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaticActivity.class)
                .putExtra(StaticActivity.EXTRAS_SCREEN_ID, 4);
        activity = Robolectric.buildActivity(StaticActivity.class, intent).setup().get();
        idle();
        // After the second idle the RecyclerView has laid out both rows, so getChildAt can reach
        // them.
        list = activity.findViewById(R.id.logs_list);
    }

    private View row(int position) {
        return list.getChildAt(position).findViewById(R.id.log_list_testlog_container);
    }

    private String title(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void theLogsAreListedNewestFirst() {
        assertEquals(2, list.getChildCount());
        assertEquals("From code", title(0));
        assertEquals("From analyzer", title(1));
    }

    @Test
    public void openingALogReachesThePdfStep() {
        tap(row(1));
        assertTrue(reportOpened(activity));
    }

    /** Picks the file type in the e-mail dialog and sends; returns the text of the shared file. */
    private String email(int type, int delimiter, Charset charset) throws Exception {
        // With no selection this only shows a toast and no dialog (see
        // emailingNeedsOneToTenLogsFromOneSession), so callers select rows first. A negative
        // delimiter skips the spinner; the XML case uses this.
        tap(activity.findViewById(R.id.mail_icon));
        Ui.dialog().findViewById(type).performClick();
        if (delimiter >= 0) {
            ((Spinner) Ui.dialog().findViewById(R.id.delimiter)).setSelection(delimiter);
            idle();
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        // The started activity is a chooser, and the actual send intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        String path = files.get(0).getPath();
        // Drops the URI path's first segment, up to the second slash, and resolves the rest under
        // external storage; for example "/root/Reports/a.csv" becomes "/Reports/a.csv".
        File file = new File(android.os.Environment.getExternalStorageDirectory(), path.substring(path.indexOf('/', 1)));
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    @Test
    public void aSelectedLogIsEmailedAsCsvWithTheChosenDelimiterOrAsXml() throws Exception {
        longPress(row(1));
        // Spinner index 1 yields semicolon-separated values, as the assertion shows; the CSV is
        // read as UTF-8 and the XML as UTF-16.
        String csv = email(R.id.csv, 1, StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("\"O2\";\"%\";\"4.0\""));

        longPress(row(0));
        String xml = email(R.id.xml, -1, StandardCharsets.UTF_16);
        // The exact newline and space indentation is part of the match, so any change to the XML
        // writer's formatting breaks this.
        assertTrue(xml, xml.contains("<Data Key=\"O2\">\n         <Unit>%</Unit>\n         <Value>\n            <id0>3.2</id0>"));
        assertTrue(xml, xml.contains("From code"));
    }

    @Test
    public void aTapAfterSendingTheSelectionOpensALog() throws Exception {
        // Sending must end selection mode; otherwise the tap below would add to the selection
        // instead of opening the log.
        longPress(row(1));
        email(R.id.csv, 0, StandardCharsets.UTF_8);
        tap(row(1));
        assertTrue(reportOpened(activity));
    }

    @Test
    public void aTapAfterDeletingTheSelectionOpensALog() {
        // Deleting the selected row must also end selection mode, so the tap opens the remaining
        // log.
        longPress(row(0));
        tap(activity.findViewById(R.id.clear_logs));
        answer(DialogInterface.BUTTON_POSITIVE);
        tap(row(0));
        assertTrue(reportOpened(activity));
    }

    @Test
    public void emailingNeedsOneToTenLogsFromOneSession() {
        tap(activity.findViewById(R.id.mail_icon));
        assertEquals(activity.getString(R.string.select_log_to_send), ShadowToast.getTextOfLatestToast());

        // A tap while one row is long-pressed adds the other row to the selection; the two rows
        // together produce the session error rather than a dialog.
        longPress(row(0));
        tap(row(1));
        tap(activity.findViewById(R.id.mail_icon));
        assertEquals(activity.getString(R.string.view_logs_multiple_records_session_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingOneAndThenAllEmptiesTheList() {
        // The first delete removes only the selected newer row; the second, with nothing selected,
        // removes all, and the database page is checked as well as the list.
        longPress(row(0));
        tap(activity.findViewById(R.id.clear_logs));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getChildCount());
        assertEquals("From analyzer", title(0));

        tap(activity.findViewById(R.id.clear_logs));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getChildCount());
        assertEquals(0, new DatabaseManager().getTestAnalysisByPage(0).size());
    }
}
