/*
 * Hosts the customer and equipment setup screens by swapping one fragment at a time into
 * R.id.main. The launch intent picks the first screen: ADD_EDIT_CUSTOMER opens the customer editor
 * on the customer JSON in CUSTOMER_DATA, and any other value goes through loadScreen. Fragments
 * and the Realm layer report back through the listener methods. Success callbacks move between
 * screens: equipment saves return to the owning customer's editor, and customer updates return to
 * the list. Failure callbacks show an alert. Every fragment swap is posted to mHandler, and
 * screen_id plus the configuration-mode flag decide whether back leaves the activity or returns to
 * the list.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.listeners.RealmCustomerListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmEquipmentListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments.AddEditCustomer;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments.AddEditEquipment;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments.CustomerSelectionFragment;
import com.galvetix.combustionanalyzer.ui.base.BaseFragmentActivity;
import com.galvetix.combustionanalyzer.ui.listeners.CustomerFragmentListener;
import com.galvetix.combustionanalyzer.utility.Logger;

public class CustomerSetupActivity extends BaseFragmentActivity implements CustomerFragmentListener, RealmCustomerListener, RealmEquipmentListener {

    /**
     * Intent extra keys: the screen id as an int, the customer as a JSON string, and configuration
     * mode as a boolean.
     */
    public static final String CUSTOMER_SCREEN_ID = "CUSTOMER_SCREEN_ID";
    public static final String CUSTOMER_DATA      = "CUSTOMER_DATA";
    public static final String CONFIGURATION_MODE = "CONFIGURATION_MODE";

    /**
     * Values for the CUSTOMER_SCREEN_ID extra and for loadScreen's id; loadScreen shows the
     * selection list for any value it does not know.
     */
    public static final int CUSTOMER_SELECTION   = 0;
    public static final int ADD_EDIT_CUSTOMER    = 1;
    public static final int ADD_EDIT_EQUIPMENT   = 2;
    private static final String      TAG                       = CustomerSetupActivity.class.getSimpleName();
    /**
     * Read from CONFIGURATION_MODE; while it is true, back always leaves the activity instead of
     * returning to the list.
     */
    private              boolean     isConfigurationSelectionMode = false;
    /**
     * Set from the launch intent, and back to CUSTOMER_SELECTION once the list is loaded, so back
     * from the list leaves the activity.
     */
    int      screen_id = CustomerSetupActivity.CUSTOMER_SELECTION;
    /**
     * Created when the activity is constructed on the main thread. Each fragment swap is posted
     * here, so it runs after the current callback returns.
     */
    Handler  mHandler  = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setup);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra gives 0, which equals CUSTOMER_SELECTION, so a launch without extras
        // shows the list.
        screen_id = intent.getIntExtra(CUSTOMER_SCREEN_ID, 0);
        isConfigurationSelectionMode = intent.getBooleanExtra(CONFIGURATION_MODE, false);

        // For ADD_EDIT_CUSTOMER with a null or empty CUSTOMER_DATA, no fragment is loaded and
        // R.id.main keeps what the layout holds. screen_id stays 1, so back then loads the list.
        if (screen_id == ADD_EDIT_CUSTOMER) {
            String customer_data = intent.getStringExtra(CUSTOMER_DATA);
            if (customer_data != null && !customer_data.contentEquals("")) {
                Logger.debug(TAG, "calling loadAddEditCustomerScreen");
                // false puts the editor in edit mode for the customer given as JSON.
                loadAddEditCustomerScreen(false, customer_data);

            }
        } else {
            loadScreen(screen_id);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only CUSTOMER_SELECTION updates screen_id, and it does so at once, before the posted swap
     * runs; the other ids leave screen_id unchanged.
     */
    private void loadScreen(final int id) {
        if (id == CUSTOMER_SELECTION) {
            screen_id = id;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment;
                // Each case builds a new fragment: the list, an empty customer editor with null
                // data, or an equipment editor with an empty string. An id such as 7 falls to the
                // default and shows the list.
                switch (id) {
                    case CUSTOMER_SELECTION:
                        fragment = CustomerSelectionFragment.newInstance(true);
                        break;
                    case ADD_EDIT_CUSTOMER:
                        fragment = AddEditCustomer.newInstance(true, null);
                        break;
                    case ADD_EDIT_EQUIPMENT:
                        fragment = AddEditEquipment.newInstance(true, "");
                        break;
                    default:
                        fragment = CustomerSelectionFragment.newInstance(true);
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.main, fragment, "");

                // commitAllowingStateLoss lets a posted swap go through even if it runs after the
                // activity state was saved; such a swap is not restored later.
                ft.commitAllowingStateLoss();
            }
        };

        if(runnable != null && mHandler != null){
            mHandler.post(runnable);
        }

    }

    @Override
    public void onBackPressed() {
        // Example: launched with id 2, screen_id is 2, so the first back loads the list and sets
        // screen_id to 0, and the next back finishes the activity.
        if (isConfigurationSelectionMode || screen_id == CUSTOMER_SELECTION) {
            super.onBackPressed();
        } else {
            loadScreen(CUSTOMER_SELECTION);
        }
    }

    @Override
    public void onBackAtCustomerSelection() {
        // A back action from the list fragment follows the same rule as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackAtAddEditCustomerInfo(Customer customer) {
        // The customer argument is not read; leaving the customer editor reloads the list.
        loadScreen(CUSTOMER_SELECTION);
    }

    @Override
    public void onBackAtAddEditEquipmentInfo(Equipment equipment) {
        if (equipment == null) {
            return;
        }
    }

    @Override
    public void onBackAtEquipmentInfo(Customer customer) {
        // The customer is passed to the editor as a JSON string because the fragment factory takes
        // a String.
        String customerToString = new Gson().toJson(customer);
        Logger.debug(TAG, customer.realmGet$customerName() + " " + customer.realmGet$customerAddress());
        loadAddEditCustomerScreen(false, customerToString);
    }

    @Override
    public void customerAddedSuccess() {

    }

    @Override
    public void customerAddedFailure() {
        // Failure callbacks only show an alert and leave the current fragment in place.
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_add_failed));
    }

    @Override
    public void customerUpdateSuccess(Customer customer) {
        // After a customer update the list is shown again, which also resets screen_id to
        // CUSTOMER_SELECTION.
        loadScreen(CUSTOMER_SELECTION);
    }

    @Override
    public void customerUpdateFailure(Customer customer) {
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_update_failed));
    }

    @Override
    public void customerSelectionUpdateSuccess(Customer customer) {

    }

    @Override
    public void customerSelectionUpdateFailure(Customer customer) {
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_selection_update_failed));
    }

    @Override
    public void createCustomerClicked() {
        loadScreen(ADD_EDIT_CUSTOMER);
    }

    @Override
    public void createEquipmentClicked(Customer customer) {
        // A null customer is ignored. Otherwise an equipment editor opens in add mode, with the
        // owning customer's JSON as its argument.
        if (customer == null) {
            return;
        }
        String customerToString = new Gson().toJson(customer);
        Logger.debug(TAG, customer.realmGet$customerName() + " " + customer.realmGet$customerAddress());
        loadAddEditEquipmentScreen(true, customerToString);
    }

    @Override
    public void updateCustomerClicked(Customer customer) {
        if (customer == null) {
            return;
        }
        String customerToString = new Gson().toJson(customer);
        Logger.debug(TAG, customer.realmGet$customerName() + " " + customer.realmGet$customerAddress());
        loadAddEditCustomerScreen(false, customerToString);
    }

    @Override
    public void editEquipmentClicked(Equipment equipment) {
        if (equipment == null) {
            return;
        }

        String equipmentToString = new Gson().toJson(equipment);
        // Edit mode passes the equipment's JSON through the same parameter that carries a customer
        // in add mode.
        loadAddEditEquipmentScreen(false, equipmentToString);
    }

    @Override
    public void equipmentAddedSuccess(Equipment equipment) {
        // Returns to the owning customer's editor, with the customer serialised again from the
        // saved equipment. A null equipment, or one without a customer, leaves the screen
        // unchanged.
        if (equipment != null && equipment.realmGet$customer() != null) {
            String customerData = new Gson().toJson(equipment.realmGet$customer());
            Logger.debug(TAG, equipment.realmGet$customer().realmGet$customerName() + " " + equipment.realmGet$customer().realmGet$customerAddress());
            loadAddEditCustomerScreen(false, customerData);
        } else {
            return;
        }

    }

    @Override
    public void equipmentAddedFailure() {
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_add_failed));
    }

    @Override
    public void equipmentUpdateSuccess(Equipment equipment) {
        // Navigates the same way as equipmentAddedSuccess.
        if (equipment != null && equipment.realmGet$customer() != null) {
            String customerData = new Gson().toJson(equipment.realmGet$customer());
            Logger.debug(TAG, equipment.realmGet$customer().realmGet$customerName() + " " + equipment.realmGet$customer().realmGet$customerAddress());
            loadAddEditCustomerScreen(false, customerData);
        } else {
            return;
        }
    }

    @Override
    public void equipmentUpdateFailure(Equipment equipment) {
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_update_failed));
    }

    @Override
    public void equipmentSelectionUpdateSuccess(Equipment equipment) {

    }

    @Override
    public void equipmentSelectionUpdateFailure(Equipment equipment) {
        showDialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_selection_update_failed));
    }

    /**
     * customerObj holds customer JSON in add mode and equipment JSON in edit mode.
     */
    private void loadAddEditEquipmentScreen(final boolean isAddScreen, final String customerObj) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment = AddEditEquipment.newInstance(isAddScreen, customerObj);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.main, fragment, "");
                ft.commitAllowingStateLoss();
            }
        };

        if(runnable != null && mHandler != null){
            mHandler.post(runnable);
        }
    }

    /**
     * Every caller in this class passes false, so this always opens edit mode with customer JSON.
     * Posted swaps run in order, so when several are queued in one turn the last one stays on
     * screen.
     */
    private void loadAddEditCustomerScreen(final boolean isAddScreen, final String customer) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment = AddEditCustomer.newInstance(isAddScreen, customer);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.main, fragment, "");
                ft.commitAllowingStateLoss();
            }
        };

        if(runnable != null && mHandler != null){
            mHandler.post(runnable);
        }

    }

    /**
     * Builds a new dialog on each call; OK only dismisses it.
     */
    public void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.customer_setup_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
