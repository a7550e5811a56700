/*
 * Drives the operator setup screen under Robolectric, adding, editing, selecting and deleting
 * operators and picking logos, then checks the list and what a new DatabaseManager reads from
 * storage. The list starts with a default no-selection row, which is also the first stored
 * operator, so operators the tests add appear from index 1 of stored(). pickLogo writes a real PNG
 * to the cache and feeds it back as the gallery result. This lets the tests check that a 600-pixel
 * image is refused and a 200-pixel one accepted.
 */
package com.galvetix.combustionanalyzer.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.OperatorSetupActivity;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.galvetix.combustionanalyzer.Ui.answer;
import static com.galvetix.combustionanalyzer.Ui.idle;
import static com.galvetix.combustionanalyzer.Ui.longPress;
import static com.galvetix.combustionanalyzer.Ui.row;
import static com.galvetix.combustionanalyzer.Ui.swipeLeft;
import static com.galvetix.combustionanalyzer.Ui.tap;
import static com.galvetix.combustionanalyzer.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperatorSetupTest {
    /**
     * Built fresh on the list screen before every test. Tests that need the form reach it through
     * btn_create or a row tap.
     */
    private Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(OperatorSetupActivity.class).setup().get();
        idle();
    }

    private View button(int id) {
        return activity.findViewById(id);
    }


    /**
     * Ends back on the list once saved, so consecutive calls can tap create again and find rows
     * without a back tap.
     */
    private void add(String name, String address) {
        tap(button(R.id.btn_create));
        ((EditText) activity.findViewById(R.id.operator_name)).setText(name);
        ((EditText) activity.findViewById(R.id.operator_address)).setText(address);
        tap(button(R.id.bSave));
    }

    private List<Operator> stored() {
        // Reads the first page of operators, where index 0 holds the default operator.
        return new DatabaseManager().getOperatorsByPage(0);
    }

    @Test
    public void addingNeedsANameAndListsTheOperatorAfterTheDefault() {
        tap(button(R.id.btn_create));
        tap(button(R.id.bSave));
        EditText name = activity.findViewById(R.id.operator_name);
        // The empty name is refused with this exact alert as the field's error.
        assertEquals(activity.getString(R.string.operator_setup_operator_name_alert), name.getError());

        name.setText("Ann");
        tap(button(R.id.bSave));

        RecyclerView list = activity.findViewById(R.id.logs_list);
        // The default no-selection row stays first in the list, and the new operator is stored
        // after it at index 1.
        assertEquals(activity.getString(R.string.operator_setup_no_selection),
                ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertNotNull(row(activity, "Ann"));
        assertEquals("Ann", stored().get(1).realmGet$operatorName());
    }

    @Test
    public void aLogoIsTakenFromTheGalleryUnlessItIsTooLarge() throws Exception {
        add("Ann", "");
        tap(row(activity, "Ann").findViewById(R.id.log_list_device_container));
        ImageView logo = activity.findViewById(R.id.logoView);
        // The placeholder bitmap's width is the baseline that shows whether a picked logo replaced
        // it.
        int placeholderWidth = ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth();

        // 600 pixels is refused and the placeholder stays. 200 is accepted and shown at its own
        // width.
        pickLogo(600);
        assertEquals(placeholderWidth, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        pickLogo(200);
        assertEquals(200, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        tap(button(R.id.bSave));
        assertFalse(stored().get(1).realmGet$logoData().isEmpty());
    }

    @Test
    public void aNewOperatorStartsWithNoLogo() throws Exception {
        // The logo is picked on the form of a new, unsaved operator. Bob, added next at index 2,
        // must get an empty logo, so the picked image does not carry into the next new form.
        tap(button(R.id.btn_create));
        ((EditText) activity.findViewById(R.id.operator_name)).setText("Ann");
        pickLogo(200);
        tap(button(R.id.bSave));
        add("Bob", "");

        assertEquals("", stored().get(2).realmGet$logoData());
    }

    @Test
    public void aRefusedPictureLeavesNoLogo() throws Exception {
        add("Ann", "");
        tap(row(activity, "Ann").findViewById(R.id.log_list_device_container));
        // A refused 600-pixel picture still lets the save go through, with the logo left empty.
        pickLogo(600);
        tap(button(R.id.bSave));

        assertEquals("", stored().get(1).realmGet$logoData());
    }

    private void pickLogo(int size) throws Exception {
        // The select button first asks in a dialog. Only after the positive answer is the gallery
        // pick started for a result.
        tap(button(R.id.bSelectLogo));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Named by size, so two pictures in one test never share a file.
        File file = new File(activity.getCacheDir(), "logo" + size + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as the result's data Uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void editingARowUpdatesIt() {
        add("Ann", "Old Road");
        // Tapping a row opens its form with the stored values, and saving updates that same
        // operator in place at index 1.
        tap(row(activity, "Ann").findViewById(R.id.log_list_device_container));
        EditText address = activity.findViewById(R.id.operator_address);
        assertEquals("Old Road", address.getText().toString());
        address.setText("New Road");
        tap(button(R.id.bSave));

        assertNotNull(row(activity, "Ann"));
        assertEquals("New Road", stored().get(1).realmGet$operatorAddress());
    }

    @Test
    public void swipingARowAndTappingSelectMakesItTheTestsOperator() {
        add("Ann", "");
        add("Bob", "");
        View bob = row(activity, "Bob");
        // The swipe reveals select on that row. Selecting sets both the shared TestConfiguration
        // operator and the stored selection.
        swipeLeft(bob.findViewById(R.id.log_list_device_container));
        tap(bob.findViewById(R.id.select_button));
        idle();

        assertEquals("Bob", TestConfiguration.getInstance().selectedOperator.realmGet$operatorName());
        assertEquals("Bob", new DatabaseManager().getSelectedOperator().realmGet$operatorName());
    }

    @Test
    public void deletingTheSelectedRowsKeepsTheDefault() {
        add("Ann", "");
        add("Bob", "");
        longPress(row(activity, "Ann").findViewById(R.id.log_list_device_container));
        // Ann is marked by the long press, and a tap in selection mode marks the default row too.
        // Yet after the delete the default survives: two are stored, the default and Bob.
        tap(row(activity, activity.getString(R.string.operator_setup_no_selection)).findViewById(R.id.log_list_device_container));
        tap(button(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);

        assertNull(row(activity, "Ann"));
        assertNotNull(row(activity, "Bob"));
        assertEquals(2, stored().size());
    }

    @Test
    public void aTapAfterDeletingTheSelectionOpensARow() {
        add("Ann", "");
        add("Bob", "");
        // After the confirmed delete, a plain tap on Bob opens that row's form rather than marking
        // it.
        longPress(row(activity, "Ann").findViewById(R.id.log_list_device_container));
        tap(button(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);

        tap(row(activity, "Bob").findViewById(R.id.log_list_device_container));
        assertEquals("Bob", text(activity, R.id.operator_name));
    }

    @Test
    public void deletingAllLeavesOnlyTheSelectedDefault() {
        add("Ann", "");
        // A delete with nothing marked, once confirmed, removes the added operator and leaves only
        // the default. The default is still selected and is the adapter's one row.
        tap(button(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, stored().size());
        assertTrue(new DatabaseManager().getSelectedOperator().realmGet$isSelected());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.logs_list)).getAdapter().getItemCount());
    }

    @Test
    public void backLeavesTheFormForTheListAndTheListForThePreviousScreen() {
        tap(button(R.id.btn_create));
        // Back from the form shows the list again, found by its create button; back from the list
        // finishes the activity.
        tap(button(R.id.back_button_layout));
        assertNotNull(activity.findViewById(R.id.btn_create));

        tap(button(R.id.back_button_layout));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedOnTheFormBackGoesToTheListAndThenLeaves() {
        // Screen id 1 opens straight on the form. Back first returns to the list, and only the
        // second back finishes.
        Intent intent = new Intent(activity, OperatorSetupActivity.class)
                .putExtra(OperatorSetupActivity.OPERATOR_SCREEN_ID, 1);
        Activity form = Robolectric.buildActivity(OperatorSetupActivity.class, intent).setup().get();
        idle();
        form.onBackPressed();
        idle();
        assertNotNull(form.findViewById(R.id.btn_create));

        form.onBackPressed();
        assertTrue(form.isFinishing());
    }
}
