/*
 * Drives the customer setup screen under Robolectric with taps, swipes, long presses and dialog
 * answers, then checks the views and what a separate DatabaseManager reads back from storage.
 * Every test starts from the list screen that open() builds. The helpers chain the steps a user
 * would take: addCustomer leaves the form open, so addAcmeAndBravoToTheList must tap back after
 * each add. The map tests run MapsActivity by hand and feed its result back into the setup screen,
 * with AppController's shared tempMapLocation carrying the image between the two.
 */
package com.galvetix.combustionanalyzer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.CustomerSetupActivity;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.MapsActivity;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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
public class CustomerSetupTest {
    /**
     * Only reads back what the screens stored, so every expected value comes from a UI action.
     */
    private final DatabaseManager db = new DatabaseManager();
    /**
     * The configuration-mode test reassigns this, so helpers act on whichever activity was built
     * last.
     */
    private Activity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and tapped straight away.
        activity = Robolectric.buildActivity(CustomerSetupActivity.class).setup().get();
        idle();
    }


    /**
     * Sets the text directly instead of typing keys. The id must name an EditText on the current
     * screen, or the call fails.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Adds a customer from the list; the form stays open on it, in edit mode. */
    private void addCustomer(String name) {
        tap(activity.findViewById(R.id.btn_create));
        type(R.id.customer_name, name);
        tap(activity.findViewById(R.id.bSave));
    }

    /**
     * Called while a customer's form is open, where btn_create adds equipment instead of a
     * customer, as the equipment test shows.
     */
    private void addEquipment(String name) {
        tap(activity.findViewById(R.id.btn_create));
        type(R.id.equipment_name, name);
        tap(activity.findViewById(R.id.bSave));
    }

    /**
     * Only its size is checked. A new customer already holds one blank item, so adding two more
     * gives three.
     */
    private List<Equipment> equipmentOfAcme() {
        return db.getEquipmentByPage(0, 2);
    }

    @Test
    public void addingACustomerNeedsANameAndReopensItsFormWithABlankEquipment() {
        // An empty name is refused with an error on the name field, and the form stays open so the
        // name can be typed next.
        tap(activity.findViewById(R.id.btn_create));
        tap(activity.findViewById(R.id.bSave));
        assertNotNull(((EditText) activity.findViewById(R.id.customer_name)).getError());

        type(R.id.customer_name, "Acme");
        tap(activity.findViewById(R.id.bSave));

        // After the save the form stays on the new customer: the name is kept, the equipment list
        // holds the no-selection row, and that blank equipment is already the selected one in
        // storage.
        assertEquals("Acme", text(activity, R.id.customer_name));
        assertNotNull(row(activity, activity.getString(R.string.equipment_setup_no_selection)));
        assertEquals("Acme", db.getSelectedCustomer().realmGet$customerName());
        assertEquals("", db.getSelectedEquipment(2).realmGet$equipmentName());
    }

    @Test
    public void equipmentIsAddedSelectedAndDeletedInsideTheCustomerForm() {
        // Inside the customer's form, equipment follows the same rule: an empty name is refused
        // before Boiler is saved.
        addCustomer("Acme");
        tap(activity.findViewById(R.id.btn_create));
        tap(activity.findViewById(R.id.bSave));
        assertNotNull(((EditText) activity.findViewById(R.id.equipment_name)).getError());
        type(R.id.equipment_name, "Boiler");
        tap(activity.findViewById(R.id.bSave));
        addEquipment("Burner");
        // Three items: the blank one made with the customer, plus Boiler and Burner.
        assertEquals(3, equipmentOfAcme().size());

        View boiler = row(activity, "Boiler");
        // A left swipe on the row's container reveals its select button, which is then tapped on
        // the same row view.
        swipeLeft(boiler.findViewById(R.id.log_list_item_container));
        tap(boiler.findViewById(R.id.select_button));
        idle();
        assertEquals("Boiler", db.getSelectedEquipment(2).realmGet$equipmentName());

        // A long press marks Burner. Confirming the delete dialog removes it from both the list
        // and storage, which leaves two.
        longPress(row(activity, "Burner").findViewById(R.id.log_list_item_container));
        tap(activity.findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(row(activity, "Burner"));
        assertEquals(2, equipmentOfAcme().size());

        // A second delete with no new long press, once confirmed, removes Boiler too. The size
        // check allows at most one item to remain.
        tap(activity.findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(equipmentOfAcme().size() <= 1);
        assertNull(row(activity, "Boiler"));
    }

    /**
     * addCustomer leaves the form open, so each add is followed by a back tap to return to the
     * list before the next create.
     */
    private void addAcmeAndBravoToTheList() {
        addCustomer("Acme");
        tap(activity.findViewById(R.id.back_button_layout));
        addCustomer("Bravo");
        tap(activity.findViewById(R.id.back_button_layout));
    }

    @Test
    public void aTapAfterDeletingTheSelectionOpensARow() {
        addAcmeAndBravoToTheList();
        // Long press marks Bravo. After the confirmed delete, the plain tap on Acme is expected to
        // open its form rather than add it to a selection.
        longPress(row(activity, "Bravo").findViewById(R.id.log_list_device_container));
        tap(activity.findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);

        tap(row(activity, "Acme").findViewById(R.id.log_list_device_container));
        assertEquals("Acme", text(activity, R.id.customer_name));
    }

    @Test
    public void customersAreSelectedAndDeletedFromTheList() {
        addAcmeAndBravoToTheList();

        View acme = row(activity, "Acme");
        // Swipe then select makes Acme the stored selected customer before Bravo is deleted.
        swipeLeft(acme.findViewById(R.id.log_list_device_container));
        tap(acme.findViewById(R.id.select_button));
        idle();
        assertEquals("Acme", db.getSelectedCustomer().realmGet$customerName());

        longPress(row(activity, "Bravo").findViewById(R.id.log_list_device_container));
        tap(activity.findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(row(activity, "Bravo"));
        assertNotNull(row(activity, "Acme"));

        // Deleting again with nothing marked leaves one stored customer, and that customer is
        // flagged as selected.
        tap(activity.findViewById(R.id.btn_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        List<Customer> left = db.getCustomerByPage(0);
        assertEquals(1, left.size());
        assertTrue(left.get(0).realmGet$isSelected());
    }

    @Test
    public void configurationModeOpensTheSelectedCustomersFormAndBackLeaves() {
        // Read before any customer is added, so the form opens on whatever customer is selected at
        // start.
        Customer selected = db.getSelectedCustomer();
        // Screen id 1 with configuration mode opens straight on the form for the customer passed
        // as JSON under "CUSTOMER_DATA". Back then finishes the activity instead of returning to
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSetupActivity.class)
                .putExtra(CustomerSetupActivity.CUSTOMER_SCREEN_ID, 1)
                .putExtra(CustomerSetupActivity.CONFIGURATION_MODE, true)
                .putExtra("CUSTOMER_DATA", new Gson().toJson(selected));
        activity = Robolectric.buildActivity(CustomerSetupActivity.class, intent).setup().get();
        idle();

        assertNotNull(row(activity, activity.getString(R.string.equipment_setup_no_selection)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlaceOnTheMapIsStoredWithTheCustomer() {
        // Both location permissions are granted before locate is tapped, and the test then expects
        // the map to be started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        addCustomer("Acme");
        tap(activity.findViewById(R.id.btn_locate));
        // The map is started for a result, so its intent is taken from the shadow and used to
        // build MapsActivity by hand.
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), map.intent.getComponent().getClassName());

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, map.intent).setup().get();
        idle();
        // A tap on the map view, then select, ends the map with RESULT_OK and a locationImage
        // flag. The image itself travels through AppController's shared tempMapLocation, not
        // through the result intent.
        tap(maps.findViewById(R.id.map));
        tap(maps.findViewById(R.id.btn_select));
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        Intent result = shadowOf(maps).getResultIntent();
        assertTrue(result.getBooleanExtra("locationImage", false));
        String image = AppController.getInstance().tempMapLocation;
        assertFalse(image.isEmpty());

        // Robolectric's geocoder knows no address, so the form keeps its text and says so.
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(activity.getString(R.string.customer_setup_location_retrival_failed), ShadowToast.getTextOfLatestToast());
        // Saving stores that same image string on the selected customer.
        tap(activity.findViewById(R.id.bSave));
        assertEquals(image, db.getSelectedCustomer().realmGet$locationMAP());
    }

    @Test
    public void cancellingTheMapReturnsNothing() {
        // Built without the setup screen's intent; cancel still finishes it with RESULT_CANCELED.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        tap(maps.findViewById(R.id.btn_cancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(maps).getResultCode());
        assertTrue(maps.isFinishing());
    }
}
