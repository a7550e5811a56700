/*
 * Tests DatabaseManager against the store the app opens, starting from the fresh state each
 * Robolectric test gets. Writes that take a listener report back through the main looper, so the
 * tests drain it before checking callbacks or reading what was written. Deletes, by contrast, are
 * read straight after the call. restartApp runs the application's onCreate again so that a new
 * DatabaseManager reads the store as a later launch would, and the migration test uses this to
 * open a hand-written version 0 file.
 */
package com.galvetix.combustionanalyzer.realm;

import android.os.Looper;

import com.galvetix.combustionanalyzer.realm.listeners.RealmCustomerListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmEquipmentListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.utility.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private final DatabaseManager db = new DatabaseManager();

    /**
     * Calls onCreate on the same application object rather than building a new one, so the files
     * written so far stay in place.
     */
    private static void restartApp() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartCreatesTheSelectedDefaults() {
        // A first start has to supply a selected operator, customer and equipment with ref id 1
        // and empty names, and exactly one operator.
        Operator operator = db.getSelectedOperator();
        Customer customer = db.getSelectedCustomer();
        Equipment equipment = db.getSelectedEquipment(1);

        assertEquals(1, operator.realmGet$operatorRefID());
        assertEquals("", operator.realmGet$operatorName());
        assertEquals(1, customer.realmGet$customerRefID());
        assertEquals("", customer.realmGet$customerName());
        assertEquals("", equipment.realmGet$equipmentName());
        assertTrue(equipment.realmGet$isSelected());
        assertEquals(1, db.getTotalNumberOfOperators());
    }

    @Test
    public void savedRowsAreThereAfterARestart() {
        RealmCustomerListener listener = mock(RealmCustomerListener.class);
        db.addNewCustomer(listener, new Customer("Acme", "1 Main St"));
        // The success callback comes through the main looper, so it is verified only after the
        // looper is drained.
        idle();
        verify(listener).customerAddedSuccess();

        restartApp();

        // A fresh manager after the restart sees the new customer as the selected one, numbered 2
        // after the default 1, with two customers in all.
        Customer selected = new DatabaseManager().getSelectedCustomer();
        assertEquals("Acme", selected.realmGet$customerName());
        assertEquals(2, selected.realmGet$customerRefID());
        assertEquals(2, new DatabaseManager().getTotalNumberOfCustomers());
    }

    /** The customer's write runs before the equipment's, which reads the id it was given. */
    @Test
    public void equipmentAddedWithANewCustomerLinksToItsId() {
        Customer customer = db.addNewCustomer(mock(RealmCustomerListener.class), new Customer("Acme", ""));
        db.addNewEquipment(mock(RealmEquipmentListener.class), new Equipment("Boiler", "Gas", "Cellar", "P1", customer));
        // One drain serves both writes; the equipment's link must read customer id 2, the id the
        // customer's own write gave it.
        idle();

        List<Equipment> equipment = db.getEquipmentByPage(0, 2);
        assertEquals(1, equipment.size());
        assertEquals("Boiler", equipment.get(0).realmGet$equipmentName());
        assertEquals(2, equipment.get(0).realmGet$customer().realmGet$customerRefID());
    }

    @Test
    public void aFailedWriteIsRolledBackAndReported() {
        RealmEquipmentListener listener = mock(RealmEquipmentListener.class);
        long before = db.getEquipmentByPage(0, 1).size();
        // Equipment with no customer: the listener must hear failure, and the row count for the
        // same query must not change.
        db.addNewEquipment(listener, new Equipment("Orphan", "", "", "", null));
        idle();

        verify(listener).equipmentAddedFailure();
        assertEquals(before, db.getEquipmentByPage(0, 1).size());
    }

    @Test
    public void deletingAllCustomersKeepsOnlyTheSelectedDefault() {
        db.addNewCustomer(mock(RealmCustomerListener.class), new Customer("Acme", ""));
        db.addNewCustomer(mock(RealmCustomerListener.class), new Customer("bravo", ""));
        idle();

        // No drain follows the delete: the list read next already reflects it, leaving just ref id
        // 1 and keeping it selected.
        db.deleteAllCustomers();

        List<Customer> customers = db.getCustomerByPage(0);
        assertEquals(1, customers.size());
        assertEquals(1, customers.get(0).realmGet$customerRefID());
        assertTrue(db.getSelectedCustomer().realmGet$isSelected());
    }

    /** The default customer's only equipment, once named and deleted, leaves it none selected. */
    @Test
    public void deletingAllCustomersGivesADefaultWithoutEquipmentABlankOne() {
        db.addNewEquipment(mock(RealmEquipmentListener.class), new Equipment("Boiler", "", "", "", db.getSelectedCustomer()));
        idle();
        // Deletes the default equipment 1 and the Boiler, which took 2, so the default customer
        // has none when the customer delete runs.
        db.deleteEquipment(1);
        db.deleteEquipment(2);

        db.deleteAllCustomers();
        idle();

        // Here the delete is followed by a drain; afterwards there must be exactly one equipment
        // row, blank and selected.
        List<Equipment> equipment = db.getEquipmentByPage(0, 1);
        assertEquals(1, equipment.size());
        assertEquals("", equipment.get(0).realmGet$equipmentName());
        assertTrue(equipment.get(0).realmGet$isSelected());
    }

    @Test
    public void aVersionZeroStoreIsMigratedWhenTheAppOpensIt() throws Exception {
        // A version 0 store written as JSON: each table names its model class, lists its fields
        // and holds its rows. None of the rows carry the later fields such as isSelected,
        // locationMAP or the test's unit and device fields. The equipment row links to customer 2
        // by ref id.
        String store = "{\"version\":0,\"tables\":{"
                + "\"Customer\":{\"class\":\"" + Customer.class.getName() + "\","
                + "\"fields\":[\"lastModified\",\"customerRefID\",\"customerName\",\"customerAddress\"],"
                + "\"rows\":[{\"lastModified\":5,\"customerRefID\":2,\"customerName\":\"Old\",\"customerAddress\":\"A\"}]},"
                + "\"Operator\":{\"class\":\"" + Operator.class.getName() + "\","
                + "\"fields\":[\"operatorRefID\",\"operatorName\",\"operatorAddress\",\"logoData\",\"lastModified\"],"
                + "\"rows\":[]},"
                + "\"Equipment\":{\"class\":\"" + Equipment.class.getName() + "\","
                + "\"fields\":[\"equipmentRefID\",\"customer\",\"equipmentName\",\"equipmentType\",\"location\",\"permitNumber\",\"lastModified\"],"
                + "\"rows\":[{\"equipmentRefID\":4,\"customer\":2,\"equipmentName\":\"Boiler\",\"equipmentType\":\"\",\"location\":\"\",\"permitNumber\":\"\",\"lastModified\":5}]},"
                + "\"TestAnalysis\":{\"class\":\"" + TestAnalysis.class.getName() + "\","
                + "\"fields\":[\"lastModified\",\"testRefID\",\"customerName\"],"
                + "\"rows\":[{\"lastModified\":5,\"testRefID\":3,\"customerName\":\"Old\"}]}}}";
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        // Written before the restart so that the app's onCreate finds the file and migrates it.
        Files.write(file.toPath(), store.getBytes(StandardCharsets.UTF_8));

        restartApp();

        DatabaseManager manager = new DatabaseManager();
        Customer old = null;
        // Scans page 0 for ref id 2; if migration dropped the row, old stays null and the next
        // line fails.
        for (Customer customer : manager.getCustomerByPage(0)) {
            if (customer.realmGet$customerRefID() == 2) {
                old = customer;
            }
        }
        // Fields added after version 0 must come back with the values migration gives them, while
        // the equipment's link to customer 2 must still resolve to its name.
        assertFalse(old.realmGet$isSelected());
        assertNull(old.realmGet$locationMAP());
        Equipment boiler = manager.getEquipment(4);
        assertFalse(boiler.realmGet$isSelected());
        assertEquals("Old", boiler.realmGet$customer().realmGet$customerName());
        TestAnalysis test = manager.getTestAnalysisByPage(0).get(0);
        assertFalse(test.realmGet$isInDilutionMode());
        assertEquals(7, test.realmGet$deviceType());
        assertEquals(-1, test.realmGet$deviceModel());
        assertEquals(0, test.realmGet$temperatureUnit());
        assertEquals(0, test.realmGet$pollutionUnit());
        assertEquals(0, test.realmGet$pressureUnit());
        String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Opening the store must also rewrite the file at version 7.
        assertTrue(written.startsWith("{\"version\":7"));
    }
}
