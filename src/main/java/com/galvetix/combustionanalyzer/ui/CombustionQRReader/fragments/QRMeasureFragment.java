/*
 * Shows the latest combustion or CO readings from a scanned analyzer and lets the user save, print
 * or comment on them. Readings, device type, fuel name, comment and timestamp come from the shared
 * DataManager singleton, and the operator, customer and equipment come from the TestConfiguration
 * singleton. onViewCreated first loads the database selections into TestConfiguration and then
 * fills the list from DataManager. Save and print both turn the current list into a TestAnalysis:
 * save stores it through DatabaseManager, and print renders it to HTML in a progress dialog. Both
 * do nothing while the list is empty.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.adapters.SlotDataListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.BottomNavigationMenuListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.HTMLContentGenerator;
import com.galvetix.combustionanalyzer.utility.HTMLDocGenerator;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QRMeasureFragment  extends BaseFragment {

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;

    @BindView(R.id.sub_process_name)
    TextView mDilutedTV;

    @BindView(R.id.menu_icon)
    ImageView mMenuIcon;

    @BindView(R.id.imgBtnStart)
    ImageButton mBtnStart;

    @BindView(R.id.imgBtnPause)
    ImageButton mBtnPause;

    @BindView(R.id.imgBtnSave)
    ImageButton mBtnSave;

    @BindView(R.id.imgBtnPrint)
    ImageButton mBtnPrint;

    @BindView(R.id.imgBtnComment)
    ImageButton mBtnComment;

    @BindView(R.id.fuelType)
    TextView mFuelType;

    @BindView(R.id.device_name)
    TextView mDeviceName;

    @BindView(R.id.logs_list)
    RecyclerView mRecyclerView;

    /**
     * Set in onCreate from DataManager.getInstance(); the other methods call getInstance()
     * directly instead.
     */
    private DataManager mDataManager;

    private static final String TAG = "QRMeasureFragment";

    private SlotDataListAdapter mAdapter;
    /**
     * Backs the RecyclerView. After the first updateMeasurement it is the same list object as
     * DataManager's slotData, not a copy.
     */
    private List<SlotData> mSlotDataList = new ArrayList<>();

    /**
     * Both listeners are cast from the host activity in onAttach and stay null if the cast fails,
     * so every use checks for null first.
     */
    private MenuBarClickListener mMenuBarClickListener;
    private BottomNavigationMenuListener mBottomNavigationMenuListener;

    /**
     * Builds a fragment with no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static QRMeasureFragment newInstance() {
        QRMeasureFragment fragment = new QRMeasureFragment();
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public QRMeasureFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QRMeasureFragment.
     */
    public static QRMeasureFragment newInstance(String param1, String param2) {
        // Both strings are stored under ARG_PARAM1 and ARG_PARAM2.
        QRMeasureFragment fragment = new QRMeasureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Cached before any view exists; the view callbacks run after onCreate.
        mDataManager = DataManager.getInstance();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // If the first cast throws, the second is skipped, so both listeners stay null rather than
        // only one.
        try {
            mMenuBarClickListener = (MenuBarClickListener) context;
            mBottomNavigationMenuListener = (BottomNavigationMenuListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement these interfaces is only logged; the fragment still
            // works without menu and bottom-navigation callbacks.
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_measure, container, false);
        // Fills every @BindView field. They are null until this call, so nothing below may touch a
        // view before it.
        ButterKnife.bind(this, view);

        mDilutedTV.setTypeface(Typeface.SERIF);
        mFuelType.setTypeface(Typeface.SERIF);
        mDeviceName.setTypeface(Typeface.SERIF);

        // A fresh empty list on every view creation makes the next updateMeasurement take its else
        // branch and attach DataManager's list.
        mSlotDataList = new ArrayList<>();
        {
            // The start and pause controls are hidden and the menu icon shown, so only save,
            // print, comment and menu are usable here.
            mBtnPause.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.GONE);
            mMenuIcon.setVisibility(View.VISIBLE);
        }

        // This adapter is replaced in updateMeasurement once real slot data is attached.
        mAdapter = new SlotDataListAdapter(getActivity(), mSlotDataList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the host's bottom navigation while this screen is showing.
        if(mBottomNavigationMenuListener!= null){
            mBottomNavigationMenuListener.show(false);
        }
        // Default title and a "---" fuel placeholder, which updateMeasurement then overwrites for
        // each known device type.
        mDeviceName.setText(R.string.measure_screen_combustion_test);
        mFuelType.setText(getString(R.string.measure_sceen_fueltype) + " ---");
        // Must run before any save or print, because those read the operator, customer and
        // equipment back from TestConfiguration.
        updateConfigurationScreen();
        updateMeasurement();
    }

    /**
     * Filled by updateConfigurationScreen; mSelectedOperator is declared here but is not assigned
     * in this fragment.
     */
    Equipment mSelectedEquipment = null;
    Customer mSelectedCustomer = null;
    Operator mSelectedOperator = null;

    /**
     * Copies the database's current selections into TestConfiguration. A null result leaves the
     * previous TestConfiguration value unchanged rather than clearing it.
     */
    private void updateConfigurationScreen() {
        DatabaseManager dbManager = new DatabaseManager();
        Operator selectedOperator = dbManager.getSelectedOperator();
        if(selectedOperator != null) {
           TestConfiguration.getInstance().selectedOperator = selectedOperator;
        }

        mSelectedCustomer = dbManager.getSelectedCustomer();
        if(mSelectedCustomer != null) {
            TestConfiguration.getInstance().selectedCustomer = mSelectedCustomer;
            // Equipment is looked up by the customer's reference ID, so it is loaded only when a
            // customer is selected.
            mSelectedEquipment = dbManager.getSelectedEquipment(mSelectedCustomer.realmGet$customerRefID());
            if(mSelectedEquipment != null) {
                TestConfiguration.getInstance().selectedEquipment = mSelectedEquipment;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @OnClick(R.id.imgBtnPrint)
    void printMeasurement(){
        // An empty or not-yet-filled list means there is nothing to report, so the click is
        // ignored.
        if(mSlotDataList.size()<= 0) return;

        Logger.debug(TAG, "Print XML initiated");
        // Builds the record from the current list and selections; this call throws if the
        // operator, customer or equipment in TestConfiguration is still null.
        TestAnalysis testAnalysis = generateTestAnalysis();
        testAnalysis.realmSet$operatorComments(DataManager.getInstance().comment);
        HTMLContentGenerator generator = new HTMLContentGenerator(getActivity(), testAnalysis);
        generator.addRecord(testAnalysis);

        String content = generator.getGeneratedContent();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The generated HTML and file name go into a dialog fragment that shows the two progress
        // strings while the report is produced.
        HTMLDocGenerator pdfDocGenerator = HTMLDocGenerator.newInstance(getString(R.string.please_wait), content, generator.getFileName(), getString(R.string.generating_report));
        pdfDocGenerator.show(fm, "fragment_edit_name");
    }

    /**
     * Serializes the slot list and copies device, operator, customer, equipment, units and comment
     * into a new unsaved TestAnalysis. The fields match those saveMeasurement stores.
     */
    private TestAnalysis generateTestAnalysis(){
        DatabaseManager dbManager = new DatabaseManager();
        // A TypeToken keeps the List<SlotData> element type for Gson. Example: a two-entry list
        // becomes a JSON array of two objects with their key and value fields.
        Type slotDataType = new TypeToken<List<SlotData>>(){}.getType();
        Gson gson = new Gson();
        String slotDataString = gson.toJson(mSlotDataList, slotDataType);
        TestAnalysis testAnalysis = new TestAnalysis();
        testAnalysis.realmSet$slotDataString(slotDataString);
        testAnalysis.realmSet$deviceType(DataManager.getInstance().deviceType);
        testAnalysis.realmSet$deviceModel(DataManager.getInstance().deviceModel);
        // The TestConfiguration selections are dereferenced without checks, so each must already
        // be set, as updateConfigurationScreen does when the database has one.
        testAnalysis.realmSet$operatorName(TestConfiguration.getInstance().selectedOperator.realmGet$operatorName());
        testAnalysis.realmSet$operatorAddress(TestConfiguration.getInstance().selectedOperator.realmGet$operatorAddress());
        testAnalysis.realmSet$operatorLogo(TestConfiguration.getInstance().selectedOperator.realmGet$logoData());

        testAnalysis.realmSet$customerName(TestConfiguration.getInstance().selectedCustomer.realmGet$customerName());
        testAnalysis.realmSet$customerAddress(TestConfiguration.getInstance().selectedCustomer.realmGet$customerAddress());
        // A missing map location is stored as an empty string, so the marker field is never null.
        if(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP() == null) {
            testAnalysis.realmSet$customerAddressMarker("");
        } else {
            testAnalysis.realmSet$customerAddressMarker(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP());
        }
        testAnalysis.realmSet$equipmentName(TestConfiguration.getInstance().selectedEquipment.realmGet$equipmentName());
        testAnalysis.realmSet$equipmentLocation(TestConfiguration.getInstance().selectedEquipment.realmGet$location());
        testAnalysis.realmSet$equipmentPermit(TestConfiguration.getInstance().selectedEquipment.realmGet$permitNumber());
        testAnalysis.realmSet$equipmentType(TestConfiguration.getInstance().selectedEquipment.realmGet$equipmentType());

        testAnalysis.realmSet$operatorComments(DataManager.getInstance().comment);
        testAnalysis.realmSet$fuelName(DataManager.getInstance().fuelName);
        testAnalysis.realmSet$temperatureUnit(CombustionAnalyzer.getInstance().tempUnit);
        testAnalysis.realmSet$pollutionUnit(CombustionAnalyzer.getInstance().pollutionUnit);
        testAnalysis.realmSet$pressureUnit(CombustionAnalyzer.getInstance().pressureUnit);
        // A fixed serial-number string and dilution mode off are written for every QR-sourced
        // record.
        testAnalysis.realmSet$combustionAnalyzerSerialNumber("-         ");
        testAnalysis.realmSet$isInDilutionMode(false);
        // Throws if DataManager's timeStamp has not been set; the stored value is epoch
        // milliseconds from Date.getTime().
        testAnalysis.realmSet$lastModified(DataManager.getInstance().timeStamp.getTime());
        return testAnalysis;
    }

    @OnClick(R.id.imgBtnSave)
    void saveMeasurement(){
        // Same empty-list guard as printing, so an empty log is never written to the database.
        if(mSlotDataList.size()<= 0) return;
        DatabaseManager databaseManager = new DatabaseManager();
        Type slotDataType = new TypeToken<List<SlotData>>(){}.getType();
        Gson gson = new Gson();
        // Builds the same fields as generateTestAnalysis, but inline, then persists the result
        // instead of returning it.
        String slotDataString = gson.toJson(mSlotDataList, slotDataType);
        TestAnalysis testAnalysis = new TestAnalysis();
        testAnalysis.realmSet$deviceType(DataManager.getInstance().deviceType);
        testAnalysis.realmSet$deviceModel(DataManager.getInstance().deviceModel);
        testAnalysis.realmSet$slotDataString(slotDataString);
        testAnalysis.realmSet$operatorName(TestConfiguration.getInstance().selectedOperator.realmGet$operatorName());
        testAnalysis.realmSet$operatorAddress(TestConfiguration.getInstance().selectedOperator.realmGet$operatorAddress());
        testAnalysis.realmSet$operatorLogo(TestConfiguration.getInstance().selectedOperator.realmGet$logoData());

        testAnalysis.realmSet$customerName(TestConfiguration.getInstance().selectedCustomer.realmGet$customerName());
        testAnalysis.realmSet$customerAddress(TestConfiguration.getInstance().selectedCustomer.realmGet$customerAddress());
        if(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP() == null){
            testAnalysis.realmSet$customerAddressMarker("");
        } else {
            testAnalysis.realmSet$customerAddressMarker(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP());
        }
        // Logs the marker after the null-to-empty mapping, so it prints an empty string when there
        // is no location.
        Logger.debug(TAG, testAnalysis.realmGet$customerAddressMarker());
        testAnalysis.realmSet$equipmentName(TestConfiguration.getInstance().selectedEquipment.realmGet$equipmentName());
        testAnalysis.realmSet$equipmentLocation(TestConfiguration.getInstance().selectedEquipment.realmGet$location());
        testAnalysis.realmSet$equipmentPermit(TestConfiguration.getInstance().selectedEquipment.realmGet$permitNumber());
        testAnalysis.realmSet$equipmentType(TestConfiguration.getInstance().selectedEquipment.realmGet$equipmentType());

        testAnalysis.realmSet$operatorComments(DataManager.getInstance().comment);
        testAnalysis.realmSet$fuelName(DataManager.getInstance().fuelName);
        testAnalysis.realmSet$temperatureUnit(CombustionAnalyzer.getInstance().tempUnit);
        testAnalysis.realmSet$pollutionUnit(CombustionAnalyzer.getInstance().pollutionUnit);
        testAnalysis.realmSet$pressureUnit(CombustionAnalyzer.getInstance().pressureUnit);
        testAnalysis.realmSet$combustionAnalyzerSerialNumber("-         ");
        testAnalysis.realmSet$isInDilutionMode(false);
        testAnalysis.realmSet$lastModified(DataManager.getInstance().timeStamp.getTime());
        // Passes null as the first argument and the new record as the second; a confirmation toast
        // follows once the call returns.
        databaseManager.addNewTestAnalysis(null, testAnalysis);
        Toast.makeText(getActivity(),R.string.log_saved, Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.imgBtnComment)
    void showCommentDialog(){
        addComment();
    }

    @OnClick(R.id.menu_icon)
    void showMenu(){
        // Forwards the menu-icon tap to the host activity when it implements MenuBarClickListener.
        if(mMenuBarClickListener!= null){
            mMenuBarClickListener.OnMenuClick();
        }
    }

    /**
     * Update measurements
     */
    public void updateMeasurement() {

        // Read once before the switch; string concatenation turns a null fuel name into the text
        // "null".
        String fuelName = DataManager.getInstance().fuelName;

        // Lets the toolbar grow to fit the device subtitle that is made visible next.
        mToolbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDilutedTV.setVisibility(View.VISIBLE);

        // Picks the subtitle and fuel line by device type. An unlisted type keeps the defaults
        // from onViewCreated, e.g. the "---" fuel placeholder.
        switch (DataManager.getInstance().deviceType) {
            case CombustionAnalyzer.INSIGHT_PLUS:
                mDilutedTV.setText(R.string.insight_plus);
                mFuelType.setText(getString(R.string.measure_sceen_fueltype) +" " + fuelName );
                break;
            case CombustionAnalyzer.INTECH:
                mDilutedTV.setText(R.string.intech);
                mFuelType.setText(getString(R.string.measure_sceen_fueltype) +" "+ fuelName);
                break;
            // The MOXOR types switch the title to the CO test and blank the fuel line, since no
            // fuel name is shown for them.
            case CombustionAnalyzer.MOXOR_PLUS:
                mDilutedTV.setText(R.string.moxor_plus);
                mDeviceName.setText(R.string.measure_screen_co_test);
                mFuelType.setText("");
                break;
            case CombustionAnalyzer.MOXOR_XR:
                mDilutedTV.setText(R.string.moxor_xr);
                mDeviceName.setText(R.string.measure_screen_co_test);
                mFuelType.setText("");
                break;
            // PCA_400 shows no subtitle text but still shows the fuel line, e.g. the label
            // followed by " Natural Gas".
            case CombustionAnalyzer.PCA_400:
                mDilutedTV.setText("");
                mFuelType.setText(getString(R.string.measure_sceen_fueltype) + " " +fuelName);
                break;
        }

        // With entries already present, each key and value is copied by index from DataManager's
        // list and the adapter is told to redraw. The loop runs over DataManager's size, so that
        // list may not be longer than this one.
        if(mSlotDataList.size() > 0 ) {
            for (int i = 0; i < DataManager.getInstance().slotData.size(); i++) {
                mSlotDataList.get(i).key = DataManager.getInstance().slotData.get(i).key;
                mSlotDataList.get(i).value = DataManager.getInstance().slotData.get(i).value;
            }
            mAdapter.notifyDataSetChanged();
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Adopts DataManager's list object itself, so later changes to that list show after
            // the next notifyDataSetChanged.
            mSlotDataList = DataManager.getInstance().slotData;
            mAdapter = new SlotDataListAdapter(getActivity(), mSlotDataList);
            Logger.debug(TAG, "calling updateMeasurement" + mSlotDataList.size());
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Opens an edit dialog for the shared DataManager comment, which print and save read later.
     */
    private void addComment(){

        AlertDialog.Builder builder;
        AlertDialog dialog;
        builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.alert_editable, null);
        builder.setView(v);
        final EditText edt = v.findViewById(R.id.editText);

        // A comment that is null or only whitespace counts as empty and shows the hint instead.
        if(DataManager.getInstance().comment != null && DataManager.getInstance().comment.trim().length()>0){
            edt.setText(DataManager.getInstance().comment);
            edt.setTypeface(Typeface.SERIF);
        } else {
            edt.setHint(R.string.measure_screen_comment);
        }
        // Swallow the Enter key so the comment stays on one line
        edt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Returning true consumes both the down and up events for Enter; every other key
                // passes through to the EditText.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        builder.setTitle(R.string.measure_screen_comment);
        // Add action buttons
        builder.setPositiveButton(R.string.measure_screen_action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Stores the trimmed text, so text that is only spaces becomes an empty comment.
                DataManager.getInstance().comment = edt.getText().toString().trim();
            }
        });
        // A negative button must exist for getButton to return it after show; its real handler is
        // attached below.
        builder.setNegativeButton(R.string.measure_screen_action_clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // The dialog is created here so the focus listener below can reach its window.
        dialog = builder.create();
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the soft keyboard open while the comment field has focus.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }
            }
        });
        // show() must come before getButton, because AlertDialog creates its buttons only when it
        // is shown.
        dialog.show();
        // Replace the negative button's listener so clearing does not dismiss the dialog
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the stored comment at once, not only on Done, and empties the field while
                // the dialog stays open.
                DataManager.getInstance().comment = "";
                edt.setText(DataManager.getInstance().comment);
            }
        });
    }
}
