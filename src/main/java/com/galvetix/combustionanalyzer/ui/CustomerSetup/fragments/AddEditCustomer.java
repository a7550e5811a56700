/*
 * A fragment that creates a new customer or edits an existing one, and lists that customer's
 * equipment page by page. The arguments from newInstance pick the mode; in edit mode they carry
 * the customer as JSON, which onCreate parses and onCreateView uses to fill the form. Saving and
 * deleting go through DatabaseManager, with the host activity cast to the Realm listener
 * interfaces. Navigation goes to the CustomerFragmentListener captured in onAttach. The locate
 * button runs a location-permission flow that ends in starting MapsActivity for a result. That
 * result sets the address field and mLocation. mEquipmentList and mSelectedEquipmentList are
 * shared by reference with the adapter, which refreshAdapter keeps in step.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.listeners.RealmCustomerListener;
import com.galvetix.combustionanalyzer.realm.listeners.RealmEquipmentListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.MapsActivity;
import com.galvetix.combustionanalyzer.ui.adapters.EquipmentListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.CustomerFragmentListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.galvetix.combustionanalyzer.utility.EndlessRecyclerViewScrollListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.RecyclerItemClickListener;
import com.galvetix.combustionanalyzer.utility.SwipeRevealLayout;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Add or edit customer details.
 */
public class AddEditCustomer extends BaseFragment {
    /**
     * Request codes are kept distinct so onActivityResult and onRequestPermissionsResult can tell
     * the callers apart. LOCATION_PERMISSION_CONSTANT goes with requestPermissions,
     * REQUEST_PERMISSION_SETTING with the settings screen, and MAP with MapsActivity.
     */
    private static final int LOCATION_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 102;
    private static final int REQUEST_ENABLE_BT = 101;
    private static final int MAP = 222;
    /**
     * ARG_PARAM1 holds the add-mode flag and ARG_PARAM2 the customer JSON, both read back in
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "AddEditCustomer";
    /************* Variable declaration *************/
    @BindView(R.id.back_button_layout)
    RelativeLayout mBackButtonLayout;
    @BindView(R.id.btn_create)
    Button mBtnCreateEquipment;
    @BindView(R.id.btn_delete)
    Button mBtnDeleteEquipment;
    @BindView(R.id.logs_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.customer_name)
    EditText mCustomerName;
    @BindView(R.id.customer_address)
    EditText mCustomerAddress;
    @BindView(R.id.bSave)
    Button mBtnSave;
    @BindView(R.id.btn_locate)
    ImageButton mBtnLocate;
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * In edit mode this is parsed from the JSON argument. In add mode it stays null until
     * saveNewCustomer stores it, so goBack and createEquipment pass null before the first save.
     */
    private Customer customerToUpdate;
    /**
     * Becomes true on the first long press. It turns false when the selection empties, when a
     * row's select button is used, or after deleting the selection.
     */
    boolean isMultiSelect = false;
    private boolean allowEquipmentsToBeAdded = false;
    private CustomerFragmentListener mListener;
    /**
     * Rows picked for multi-delete. A long press that starts a new selection swaps in a fresh
     * list, and refreshAdapter hands that list back to the adapter.
     */
    private List<Equipment> mSelectedEquipmentList;
    private String mCustomerData;
    private boolean mIsAddScreen;
    /**
     * The map location written onto the customer on save. It starts from the stored customer and
     * is replaced when MapsActivity returns.
     */
    private String mLocation;
    private EquipmentListAdapter mAdapter;
    /**
     * Set once the user has been sent to the app's settings screen. After that, the locate button
     * only checks the grant and does not ask again.
     */
    private boolean sentToSettings = false;
    private EndlessRecyclerViewScrollListener scrollListener;
    private int pageID = 0;
    private List<Equipment> mEquipmentList;
    private MenuBarClickListener mMenuBarClickListener;

    public AddEditCustomer() {
        // Required empty public constructor
    }

    /**
     * Pass addScreen true for a new customer. Pass false together with customerData holding a
     * Customer serialized as JSON.
     */
    public static AddEditCustomer newInstance(boolean addScreen, String customerData) {
        AddEditCustomer fragment = new AddEditCustomer();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, addScreen);
        args.putString(ARG_PARAM2, customerData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsAddScreen = getArguments().getBoolean(ARG_PARAM1);
            mCustomerData = getArguments().getString(ARG_PARAM2);
            // Edit mode rebuilds the Customer from JSON with Gson and takes its stored map
            // location as the starting mLocation.
            if (!mIsAddScreen) {
                allowEquipmentsToBeAdded = true;
                Gson gson = new Gson();
                customerToUpdate = gson.fromJson(mCustomerData, Customer.class);
                mLocation = customerToUpdate.realmGet$locationMAP();
                // When this customer is the selected one, its selected equipment is loaded into
                // the shared TestConfiguration instance.
                if (customerToUpdate.realmGet$isSelected()) {
                    DatabaseManager databaseManager = new DatabaseManager();
                    TestConfiguration.getInstance().selectedEquipment = databaseManager.getSelectedEquipment(customerToUpdate.realmGet$customerRefID());
                }

                Logger.debug(TAG, customerToUpdate.realmGet$customerName() + " " + customerToUpdate.realmGet$customerAddress());
            } else {
                allowEquipmentsToBeAdded = false;
                Logger.debug(TAG, "Add Screen");
            }
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_customer, container, false);
        ButterKnife.bind(this, root);

        Typeface font = Typeface.SERIF;
        titleText.setTypeface(font);
        mCustomerName.setTypeface(font);
        mCustomerAddress.setTypeface(font);
        // Edit mode fills the fields and enables both equipment buttons. Add mode disables them,
        // because customerToUpdate is still null.
        if (!mIsAddScreen && customerToUpdate != null) {
            mCustomerName.setText(customerToUpdate.realmGet$customerName());
            mCustomerAddress.setText(customerToUpdate.realmGet$customerAddress());
            mBtnCreateEquipment.setEnabled(true);
            mBtnDeleteEquipment.setEnabled(true);
            // A customer whose customerRefID is 1 gets a read-only name and address and a disabled
            // save button. Its equipment buttons stay enabled.
            if (customerToUpdate.realmGet$customerRefID() == 1) {
                mCustomerName.setEnabled(false);
                mCustomerAddress.setEnabled(false);
                mBtnSave.setEnabled(false);
            }
        } else {
            mBtnCreateEquipment.setEnabled(false);
            mBtnDeleteEquipment.setEnabled(false);
        }
        // The adapter is given these exact list objects, so appending to mEquipmentList and
        // calling notifyDataSetChanged is enough to show new rows.
        mEquipmentList = new ArrayList<>();
        mSelectedEquipmentList = new ArrayList<>();
        mAdapter = new EquipmentListAdapter(getActivity(), mEquipmentList, mSelectedEquipmentList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // As the user scrolls toward the end, this asks for the next page, which
        // loadNextDataFromApi appends. Page 0 is loaded by updateEquipmentList at the end of
        // onCreateView.
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                pageID = page;
                loadNextDataFromApi(page);
            }
        };
        // Add the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Each time a row is tapped, fresh click listeners are installed on that row's select
        // button and container. Each listener captures that row's position.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {

                Button btnSelect = view.findViewById(R.id.select_button);
                RelativeLayout rlListItemContainer = view.findViewById(R.id.log_list_item_container);
                btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The select button clears isSelected on every loaded equipment and marks
                        // only this row's item. It persists the choice with the activity cast to
                        // RealmEquipmentListener, so a host that does not implement it throws
                        // ClassCastException.
                        for (int i = 0; i < mEquipmentList.size(); i++) {
                            Equipment eq = mEquipmentList.get(i);
                            eq.realmSet$isSelected(false);
                        }

                        mEquipmentList.get(position).realmSet$isSelected(true);
                        DatabaseManager databaseManager = new DatabaseManager();
                        databaseManager.setEquipmentSelection((RealmEquipmentListener) getActivity(), mEquipmentList.get(position));


                        // Choosing an equipment ends any multi-selection, and a SwipeRevealLayout
                        // row is closed.
                        mSelectedEquipmentList.clear();
                        isMultiSelect = false;
                        refreshAdapter();

                        if (view instanceof SwipeRevealLayout) {
                            SwipeRevealLayout layout = (SwipeRevealLayout) view;
                            layout.close(false);
                        }

                    }

                });


                rlListItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // In multi-select mode a tap toggles the row. Otherwise a tap on any row
                        // except position 0 opens that equipment for editing through mListener,
                        // and any exception is logged.
                        if (isMultiSelect)                            // if multiple selection is enabled then select item on single click else perform normal click on item.
                            multi_select(position);
                        else {                                      // If after select position is not default then perform click to edit equipment detail
                            try {
                                if (position != 0)
                                    mListener.editEquipmentClicked(mEquipmentList.get(position));
                            } catch (Exception e) {
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, final int position) {                        //perform item selection on long click.

                // The first long press starts a new, empty selection. Every long press, the first
                // included, then toggles that row.
                if (!isMultiSelect) {
                    mSelectedEquipmentList = new ArrayList<Equipment>();
                    isMultiSelect = true;
                }
                multi_select(position);

            }
        }));

        updateEquipmentList();

        return root;
    }

    /**
     * Position 0 is never toggled. Membership is checked with contains, so it follows Equipment's
     * equals. Example: with rows 2 and 3 selected, toggling 2 leaves [3]; toggling 3 empties the
     * list and isMultiSelect turns false.
     */
    public void multi_select(int position) {                //method to select multiple equipments
        if (position == 0) {
            return;
        }
        if (mSelectedEquipmentList.contains(mEquipmentList.get(position)))
            mSelectedEquipmentList.remove(mEquipmentList.get(position));
        else
            mSelectedEquipmentList.add(mEquipmentList.get(position));

        if (mSelectedEquipmentList.size() == 0)  //if no selected item in the list then false.
            isMultiSelect = false;

        refreshAdapter();
    }

    /**
     * Reassigns the adapter's list references before notifying, because a long press may have
     * replaced mSelectedEquipmentList with a new instance.
     */
    public void refreshAdapter() {                //method to refresh the list
        mAdapter.mSelectedEquipment = mSelectedEquipmentList;
        mAdapter.mEquipments = mEquipmentList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from the start: clears the shared list, then appends page 0. Exceptions are logged,
     * not thrown.
     */
    private void updateEquipmentList() {
        try {
            mEquipmentList.clear();
            loadNextDataFromApi(0);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @OnClick(R.id.btn_locate)
    public void selectLocation() {

        isPermisionsAvailable();
    }

    /**
     * Deletes the selection if there is one. Otherwise, if any equipment is loaded, deletes all of
     * this customer's equipment. If both lists are empty, nothing happens.
     */
    @OnClick(R.id.btn_delete)
    public void clearAllEquipments() {
        if (mSelectedEquipmentList.size() > 0) {
            deleteSelectedEquipments();
        } else if (mEquipmentList.size() > 0) {
            deleteAllEquipmentsForCustomer();
        }
    }

    /**
     * Recurses depth first, so a directory's children are deleted before the directory itself.
     */
    public void deleteRecursive(File fileOrDirectory) {                                     //Deletes all files and subdirectories under dir.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();

    }

    /**
     * Asks for confirmation first. Only the Yes button deletes every equipment of customerToUpdate
     * and reloads the list; No just closes the dialog.
     */
    private void deleteAllEquipmentsForCustomer() {                                         // Deletes all equipments under customer
        final DatabaseManager databaseManager = new DatabaseManager();

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.customer_setup_delete);
            builder.setMessage(R.string.customer_setup_delete_all_equipments);
            builder.setNegativeButton(R.string.customer_setup_no, null);
            builder.setPositiveButton(R.string.customer_setup_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        databaseManager.deleteAllUserEquipmentsForCustomer(customerToUpdate);
                        updateEquipmentList();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }

                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    private void deleteSelectedEquipments() {                                               //Deletes all selected equipments
        final DatabaseManager databaseManager = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.customer_setup_delete);

            // The message joins the count between two strings, and the noun follows the count: 1
            // uses the equipment string, while 3 uses the equipments string.
            if (mSelectedEquipmentList.size() == 1)
                builder.setMessage(getString(R.string.customer_setup_delete_msg1) + " " + mSelectedEquipmentList.size() + " " + getString(R.string.equipment));
            else
                builder.setMessage(getString(R.string.customer_setup_delete_msg1) + " " + mSelectedEquipmentList.size() + " " + getString(R.string.equipments));

            builder.setNegativeButton(R.string.customer_setup_no, null);
            builder.setPositiveButton(R.string.customer_setup_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Deletes each selected item by equipmentRefID. It then reloads the list,
                        // clears the selection, leaves multi-select, and pushes both lists to the
                        // adapter.
                        for (Equipment equipment : mSelectedEquipmentList) {
                            databaseManager.deleteEquipment(equipment.realmGet$equipmentRefID());
                        }

                        updateEquipmentList();
                        mSelectedEquipmentList.clear();
                        isMultiSelect = false;
                        refreshAdapter();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing in add mode. Otherwise it fetches page offset for this customer's customerRefID
     * and appends it; a null page leaves the list unchanged.
     */
    private void loadNextDataFromApi(int offset) {
        if (mIsAddScreen) {
            return;
        }
        DatabaseManager databaseManager = new DatabaseManager();
        List<Equipment> equipments = databaseManager.getEquipmentByPage(offset, customerToUpdate.realmGet$customerRefID());
        if (equipments == null) {
            return;
        }
        for (Equipment equipment : equipments) {
            mEquipmentList.add(equipment);
        }

        // Decided on the total loaded so far, not on this page. With 1 item the delete button is
        // disabled; with 2 or more it is enabled.
        if (mEquipmentList.size() <= 1)
            mBtnDeleteEquipment.setEnabled(false);
        else
            mBtnDeleteEquipment.setEnabled(true);

        mRecyclerView.invalidate();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText(R.string.customer_setup_customer_setup);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CustomerFragmentListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof CustomerFragmentListener) {
            mListener = (CustomerFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so the fragment no longer holds the detached activity.
        mListener = null;
    }

    @OnClick(R.id.back_button_layout)
    void goBack() {
        mListener.onBackAtAddEditCustomerInfo(customerToUpdate);
    }

    @OnClick(R.id.btn_create)
    void createEquipment() {
        mListener.createEquipmentClicked(customerToUpdate);
    }

    /**
     * The result arrives in onActivityResult under the MAP request code.
     */
    private void locateOnMap() {
        Intent inHome = new Intent(getActivity(), MapsActivity.class);
        startActivityForResult(inHome, MAP);
    }

    @OnClick(R.id.bSave)
    void saveClicked() {
        // The mode decides between insert and update. A successful insert in saveNewCustomer
        // switches to edit mode, so later saves update that customer.
        if (mIsAddScreen) {
            saveNewCustomer();
        } else {
            updateCustomer();
        }
    }

    /**
     * Only the name is required, and a whitespace-only name is rejected with an error on the
     * field. The address may be empty.
     */
    private boolean validatedAllFields() {
        if (mCustomerName.getText().toString().trim().equals("")) {
            mCustomerName.setError("Enter a valid name");
            return false;
        }

        return true;
    }

    /**
     * Copies the trimmed name and address and the current mLocation onto customerToUpdate. It
     * saves with the activity cast to RealmCustomerListener.
     */
    private void updateCustomer() {
        if (!validatedAllFields())
            return;
        RealmCustomerListener realmCustomerListener = (RealmCustomerListener) getActivity();
        DatabaseManager databaseManager = new DatabaseManager();
        customerToUpdate.realmSet$customerName(mCustomerName.getText().toString().trim());
        customerToUpdate.realmSet$customerAddress(mCustomerAddress.getText().toString().trim());
        customerToUpdate.realmSet$locationMAP(mLocation);
        databaseManager.updateCustomer(realmCustomerListener, customerToUpdate);
    }

    private void saveNewCustomer() {
        if (!validatedAllFields())
            return;
        RealmCustomerListener realmCustomerListener = (RealmCustomerListener) getActivity();
        DatabaseManager databaseManager = new DatabaseManager();
        // The new customer is stored as the selected customer, and the stored object returned by
        // addNewCustomer becomes customerToUpdate.
        Customer customer = new Customer(mCustomerName.getText().toString().trim(), mCustomerAddress.getText().toString().trim());
        customer.realmSet$locationMAP(mLocation);
        customer.realmSet$isSelected(true);
        customerToUpdate = databaseManager.addNewCustomer(realmCustomerListener, customer);

        // A blank equipment, marked selected and linked to the new customer, is stored with it.
        Equipment equipment = new Equipment();
        equipment.realmSet$isSelected(true);
        equipment.realmSet$customer(customerToUpdate);
        databaseManager.addNewEquipment((RealmEquipmentListener) getActivity(), equipment);

        mIsAddScreen = false;
        mBtnCreateEquipment.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("On Activity result", mLocation);
        // When locationImage is true, the location is taken from AppController.tempMapLocation,
        // which is then emptied so the next map visit starts without it. Otherwise mLocation is
        // emptied. An empty returned address shows a toast and keeps the field's current text.
        if (requestCode == MAP && resultCode == Activity.RESULT_OK) {
            boolean isLocationAvailable = data.getBooleanExtra("locationImage", false);
            if (isLocationAvailable) {
                mLocation = AppController.getInstance().tempMapLocation;
                AppController.getInstance().tempMapLocation = "";
            } else {
                mLocation = "";
            }
            String address = data.getStringExtra("locationAddress");
            if (address.length() == 0) {
                Toast.makeText(getActivity(), R.string.customer_setup_location_retrival_failed, Toast.LENGTH_SHORT).show();
            } else {
                mCustomerAddress.setText(address);    //set selected location to edittext.
            }
            Logger.debug(TAG, "Updated Location - " + mLocation);
        }

        // On a cancelled REQUEST_ENABLE_BT result the method returns before
        // super.onActivityResult. On success it reruns the location-permission flow.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            isPermisionsAvailable();
        }

        // Back from the settings screen: the map opens only if the permission is now granted;
        // otherwise nothing happens.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locateOnMap();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*  * A method to check the permissions and manages the acces to locations depending on the permissions.*/
    private void isPermisionsAvailable() {
        try {
            if (sentToSettings) {

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Logger.debug(TAG, "Locate on Map");
                    locateOnMap();
                }
            } else {
                checkPermission();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * Handles only LOCATION_PERMISSION_CONSTANT. A grant opens the map. A denial, or an empty
     * result array, shows a long toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CONSTANT) {

            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateOnMap();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.location_permission_required_map), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }

        }
    }

    /* Check the permission for access coarse location */
    void checkPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CONSTANT);
                } else {
                    if (AppController.getInstance().getPref().isLocationPermissionAvailable()) {
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        Toast.makeText(getActivity(), getString(R.string.enable_location), Toast.LENGTH_SHORT).show();
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CONSTANT);
                    }
                }
                // Recorded on every path where the permission is missing, so a later check without
                // a rationale goes to settings instead of asking.
                AppController.getInstance().getPref().setKeyLocationPermission(true);
            } else {
                Logger.debug(TAG, "lOCATE ON MAP");
                locateOnMap();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }


    }
}
