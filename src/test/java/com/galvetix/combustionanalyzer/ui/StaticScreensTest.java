/*
 * Robolectric tests for StaticActivity, which picks its content from an integer screen-id extra.
 * screen builds an activity for one id and lets it settle. The first test walks ids 0 to 3,
 * checking the title, the presence of the body text and that back finishes. The second opens the
 * about screen, taps the EULA button, and checks that the file was copied and a PDF view intent
 * was started.
 */
package com.galvetix.combustionanalyzer.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.ui.StaticScreens.StaticActivity;
import com.galvetix.combustionanalyzer.utility.FileReaderWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import static com.galvetix.combustionanalyzer.Ui.idle;
import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    /**
     * Each call builds a new activity through create, start and resume, and then runs posted
     * main-looper work so the views are filled before assertions.
     */
    private static StaticActivity screen(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaticActivity.class)
                .putExtra(StaticActivity.EXTRAS_SCREEN_ID, id);
        StaticActivity activity = Robolectric.buildActivity(StaticActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void eachScreenShowsItsTitleAndTextAndBackReturns() {
        // Each row holds the screen id, its title string id and its body string id.
        int[][] screens = {{0, R.string.title_terms, R.string.text_terms}, {1, R.string.title_privacy, R.string.text_privacy},
                {2, R.string.title_about, R.string.about_text}, {3, R.string.title_licenses, R.string.text_licenses}};
        for (int[] expected : screens) {
            StaticActivity activity = screen(expected[0]);
            assertEquals(activity.getString(expected[1]), Ui.text(activity, R.id.title_text));
            assertTrue(textShown(activity, activity.getString(expected[2])));
            tap(activity.findViewById(R.id.back_button_layout));
            // Finishing is the expected result of the back button on every one of the four
            // screens.
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * findViewsWithText searches the whole content tree and matches any view whose text contains
     * the string, ignoring case, so the body can sit in any descendant view.
     */
    private static boolean textShown(StaticActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theEulaIsCopiedToTheDataFolderAndOpenedInAViewer() {
        // The data folder is fixed when the app first names it: keep external storage there.
        File data = new File(FileReaderWriter.DATA_DIRECTORY_PATH);
        // The storage root is taken as four directories above DATA_DIRECTORY_PATH; if that depth
        // changes, the copied file lands outside the shadow storage.
        ShadowEnvironment.setExternalStorageDirectory(data.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        // Write permission is granted before the screen is built so the copy can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StaticActivity about = screen(2);
        tap(about.findViewById(R.id.btnEULA));

        File eula = new File(data, FileReaderWriter.EULA_FILE_NAME);
        // length() is 0 for a missing file as well, so this checks both that the file exists and
        // that it has content.
        assertTrue(eula.length() > 0);
        Intent viewer = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // Only the end of the URI is checked, so the assertion holds whatever prefix the app
        // builds.
        assertTrue(viewer.getData().toString().endsWith("/eula.pdf"));
    }
}
