/*
 * Shows the stored test analyses as a list that loads one page at a time from the database as the
 * user scrolls, and lets the user open, select, delete or email them. A long press turns on
 * multi-select mode. Taps then toggle records in mSelectedTestLogList, which the adapter reads to
 * draw the selection, and refreshAdapter must run after each change. The clear button deletes the
 * selection, or every log when nothing is selected, after a confirmation dialog, then reloads from
 * page 0. The mail icon checks the selection size, storage permission and that all chosen records
 * share one session, asks for a file type, and hands each record to the host activity, which
 * onAttach casts to LogFragmentListener and MenuBarClickListener.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.adapters.TestLogListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.LogFragmentListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.utility.EndlessRecyclerViewScrollListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.RecyclerItemClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

 /*
  * TestLogsFragment: Defines the test logs screen.
 */
@SuppressWarnings("deprecation")
public class TestLogsFragment extends BaseFragment{
    /**
     * Key under which newInstance stores the flag that onCreate reads back into viewAll.
     */
    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.mail_icon) ImageView mMailIcon;
    @BindView(R.id.menu_icon) ImageView mMenuIcon;
    @BindView(R.id.clear_logs) Button mClearButton;
    @BindView(R.id.logs_list) RecyclerView mRecyclerView;
    @BindView(R.id.back_button_layout) RelativeLayout mBackButtonLayout;
    @BindView(R.id.title_text) TextView mTitleView;
    /**
     * Each instance reads its own flag from its arguments.
     */
    private boolean viewAll;
    private TestLogListAdapter mAdapter;
    private MenuBarClickListener mMenuBarClickListener;
    private static final String TAG = "TestLogsFragment";
    private LogFragmentListener mListener;
    private EndlessRecyclerViewScrollListener scrollListener;
    private List<TestAnalysis> mTestLogList;
    /**
     * Records picked in multi-select mode. The adapter holds a reference to a list, and a long
     * press that starts multi-select replaces this field with a new list, so refreshAdapter must
     * hand the current one back.
     */
    private List<TestAnalysis> mSelectedTestLogList;
    /**
     * True while multi-select mode is on, when a single tap toggles the row instead of opening it.
     * It returns to false when the selection empties, and after a delete or a send.
     */
    boolean isMultiSelect = false;
    private boolean sentToSettings = false;
    private static final int SHARE_DATA = 1004;
    private int mDeviceType;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm MMM dd yyyy", Locale.getDefault());
    /**
     * Page number most recently requested by the scroll listener.
     */
    private int pageID = 0;
    /**
     * Set by the send dialog's radio group and passed to emailSelectedTest. It is 0 until a button
     * has been checked in some dialog, and a later dialog starts with the previous choice.
     */
    private int fileTypeId = 0;

    public TestLogsFragment() {
        // Required empty public constructor
    }
    /**
     * Stores the flag in the arguments so it survives the fragment being recreated. onCreate reads
     * it, and onViewCreated shows the back button only when it is true.
     */
    public static TestLogsFragment newInstance(boolean param1) {
        TestLogsFragment fragment = new TestLogsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            viewAll = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_logs, container, false);
        ButterKnife.bind(this, view);
        mTitleView.setText(R.string.test_logs);
        mTitleView.setTypeface(Typeface.SERIF);

        // The lists are created on each view creation and passed to the adapter by reference, so
        // adding to mTestLogList and then calling notifyDataSetChanged is enough for new rows to
        // appear.
        mTestLogList = new ArrayList<>();
        mSelectedTestLogList = new ArrayList<>();
        mAdapter = new TestLogListAdapter(getActivity(), mTestLogList, mSelectedTestLogList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // When scrolling nears the end of the loaded rows, the listener supplies the next page
        // number, and that page's records are appended to the same list.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                pageID = page;
                loadNextDataFromApi(page);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // For each item click the recycler reports, a click listener is installed on that row's
        // container. That listener handles the tap: in multi-select mode it toggles the row,
        // otherwise it asks the host to open the test at that position.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                final RelativeLayout container = view.findViewById(R.id.log_list_testlog_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMultiSelect) {
                            //if multiple selection is enabled then select item on single click else perform normal click on item.
                            multi_select(position);
                        } else {
                            try {
                                mListener.onTestSelected(mTestLogList.get(position));
                            } catch (Exception e) {
                                // A failed open, for example with no listener attached, is only
                                // logged.
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press outside multi-select starts a new empty selection, multi_select
                // then adds the pressed row, and its refreshAdapter call gives the adapter the new
                // list. Inside multi-select a long press just toggles the row.
                if (!isMultiSelect) {
                    mSelectedTestLogList = new ArrayList<>();
                    isMultiSelect = true;
                }
                multi_select(position);
            }
        }));

        // When sentToSettings is set, the list loads only if read storage permission is granted
        // and otherwise stays empty. In every other case page 0 loads at once.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                updateLogList();
            }
        } else {
            updateLogList();
        }
        return view;
    }


     @Override
     public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         // The back button shows only for a fragment created with viewAll true. The menu icon is
         // always hidden here.
         mBackButtonLayout.setVisibility(viewAll?View.VISIBLE:View.GONE);
         mTitleView.setVisibility(View.VISIBLE);
         mMenuIcon.setVisibility(View.GONE);
     }

    /**
     * Toggles the row's log in the selection, matched by equals. Emptying the selection ends
     * multi-select, so the next tap opens a test again. Position must be a valid index into
     * mTestLogList.
     */
    public void multi_select(int position) {
        if(mSelectedTestLogList.contains(mTestLogList.get(position)))
            mSelectedTestLogList.remove(mTestLogList.get(position));
        else
            mSelectedTestLogList.add(mTestLogList.get(position));
        if (mSelectedTestLogList.size() == 0) {
            isMultiSelect = false;
        }
        refreshAdapter();

    }

    /**
     * Reassigns both lists because mSelectedTestLogList can be replaced by a new object on long
     * press. Without this the adapter keeps drawing the old selection.
     */
    public void refreshAdapter() {
        mAdapter.mSelectedTestLogs = mSelectedTestLogList;
        mAdapter.mTestLogs = mTestLogList;
        mAdapter.notifyDataSetChanged();
    }
    private void refreshAdapterForSelection(Operator mOperatorObj){
        mAdapter.mSelectedTestLogs = mSelectedTestLogList;
        mAdapter.mTestLogs = mTestLogList;
        mAdapter.notifyDataSetChanged();
    }


    private void updateLogList() {
        try {
            // Clearing first means a reload after a delete shows page 0 alone, rather than old
            // rows followed by new ones.
            mTestLogList.clear();
            loadNextDataFromApi(0);
            mAdapter.notifyDataSetChanged();

        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host lacks the first interface, both listeners stay null. If it lacks only
            // the second, mListener is set and the menu listener stays null. Either way the
            // exception is swallowed, which is why showMenu checks for null.
            mListener = (LogFragmentListener) context;
            mMenuBarClickListener = (MenuBarClickListener) context;
        } catch (ClassCastException e) {
        }
    }

    @OnClick(R.id.menu_icon)
    void showMenu() {
        if(mMenuBarClickListener != null) {
            mMenuBarClickListener.OnMenuClick();
        }
    }
    @OnClick(R.id.back_button_layout)
    void goBack() {
        try {
            getActivity().onBackPressed();
        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }


    @OnClick(R.id.clear_logs)
    public void clearAllLogs() {
    // With a selection, only those records are deleted. With no selection, every log is deleted.
    // With an empty list, nothing happens. Both delete paths ask for confirmation first.
    if(mSelectedTestLogList.size() > 0) {
        deleteSelectedTestLogs();
    } else {
        if(mTestLogList.size() > 0){
            deleteAllTestLogs();
        }
    }

    }

    void checkStoragePermission() {
        try {
            // Without write permission, the system prompt is requested with code 112 and sharing
            // resumes in onRequestPermissionsResult. With it, sharing starts at once.
            final boolean hasFinePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasFinePermission) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            } else {
                shareRecords();
            }
        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the code used by checkStoragePermission is handled. A denied or cancelled
            // request, where grantResults is empty, shows a toast and nothing is sent.
            if (requestCode == 112) {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    shareRecords();
                } else {
                    showToast(getContext().getString(R.string.permission_issue), Toast.LENGTH_SHORT);
                }
            }
        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @OnClick(R.id.mail_icon)
    public void sendMail() {

        // Sending needs between 1 and 10 selected records. For example, 11 selected gives the
        // limit toast, and 0 gives the prompt to select a log.
        if (mSelectedTestLogList.size() >= 1 && mSelectedTestLogList.size() <= 10) {
            checkStoragePermission();
        } else if(mSelectedTestLogList.size() > 10){
            showToast("More than 10 records cannot be selected", Toast.LENGTH_SHORT);
        }else {
            showToast(getString(R.string.select_log_to_send), Toast.LENGTH_SHORT);
        }
    }
    public void shareRecords(){
        // This flag stays false for an empty selection, so the session error toast shows.
        boolean isMultipleRecords = false;
        try {
            if (mSelectedTestLogList != null && mSelectedTestLogList.size() > 0) {

                // Every selected record, the first included, is compared with the first. A single
                // mismatch sets the flag false and stops the loop, so the result is true only if
                // all records match.
                TestAnalysis tmpLog = mSelectedTestLogList.get(0);
                for (TestAnalysis log : mSelectedTestLogList) {
                    // MOXOR_XR and MOXOR_PLUS records may be mixed. When the first record is
                    // either model, each record must also be one of the two and match on customer,
                    // operator, equipment, device model, units and fuel. For example, an XR and a
                    // PLUS record with the same fields pass, but two records with different fuel
                    // names do not.
                    if (tmpLog.realmGet$deviceType() == CombustionAnalyzer.MOXOR_XR || tmpLog.realmGet$deviceType() == CombustionAnalyzer.MOXOR_PLUS) {
                        if ((log.realmGet$deviceType() == CombustionAnalyzer.MOXOR_PLUS || log.realmGet$deviceType() == CombustionAnalyzer.MOXOR_XR) &&
                                log.realmGet$customerName().equals(tmpLog.realmGet$customerName()) &&
                                log.realmGet$customerAddress().equals(tmpLog.realmGet$customerAddress()) &&
                                log.realmGet$operatorName().equals(tmpLog.realmGet$operatorName()) &&
                                log.realmGet$operatorAddress().equals(tmpLog.realmGet$operatorAddress()) &&
                                log.realmGet$equipmentName().equals(tmpLog.realmGet$equipmentName()) &&
                                log.realmGet$deviceModel() == tmpLog.realmGet$deviceModel() &&
                                log.realmGet$temperatureUnit() == tmpLog.realmGet$temperatureUnit() &&
                                log.realmGet$pollutionUnit() == tmpLog.realmGet$pollutionUnit() && log.realmGet$pressureUnit() == tmpLog.realmGet$pressureUnit() &&
                                log.realmGet$fuelName().equals(tmpLog.realmGet$fuelName())) {
                            isMultipleRecords = true;
                        } else {
                            isMultipleRecords = false;
                            break;
                        }
                    }else {
                        // For any other device type, each record must also have exactly the same
                        // device type as the first.
                        if (log.realmGet$customerName().equals(tmpLog.realmGet$customerName()) &&
                                log.realmGet$customerAddress().equals(tmpLog.realmGet$customerAddress()) &&
                                log.realmGet$operatorName().equals(tmpLog.realmGet$operatorName()) &&
                                log.realmGet$operatorAddress().equals(tmpLog.realmGet$operatorAddress()) && log.realmGet$equipmentName().equals(tmpLog.realmGet$equipmentName()) &&
                                log.realmGet$deviceType() == tmpLog.realmGet$deviceType() && log.realmGet$deviceModel() == tmpLog.realmGet$deviceModel() &&
                                log.realmGet$temperatureUnit() == tmpLog.realmGet$temperatureUnit() &&
                                log.realmGet$pollutionUnit() == tmpLog.realmGet$pollutionUnit() && log.realmGet$pressureUnit() == tmpLog.realmGet$pressureUnit() &&
                                log.realmGet$fuelName().equals(tmpLog.realmGet$fuelName())) {
                            isMultipleRecords = true;
                        } else {
                            isMultipleRecords = false;
                            break;
                        }
                    }
                }
            }


            if(!isMultipleRecords){
                showToast(getContext().getString(R.string.view_logs_multiple_records_session_error),
                        Toast.LENGTH_SHORT);
            }else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getLayoutInflater();
                View customView = inflater.inflate(R.layout.alert_email_type_selection, null);
                alertDialog.setView(customView);
                alertDialog.setTitle(getContext().getString(R.string.Select_the_file_type));
                RadioGroup radioGroup = customView.findViewById(R.id.fileType);
                final LinearLayout selectDelimiter =  customView.findViewById(R.id.select_delimiter);
                selectDelimiter.setVisibility(View.GONE);
                final Spinner delimiterType = customView.findViewById(R.id.delimiter);
                // The spinner starts at the delimiter stored on the shared CombustionAnalyzer
                // instance. Each choice is written back there, so it carries over to later dialogs
                // and anything else that reads that field.
                delimiterType.setSelection(CombustionAnalyzer.getInstance().csvReportDelimiter);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, final int i) {
                        // File type ids: 1 = PDF, 2 = CSV, 3 = XML
                        switch (i) {
                            case R.id.pdf:
                                fileTypeId = 1;
                                selectDelimiter.setVisibility(View.GONE);
                                break;
                            case R.id.xml:
                                fileTypeId = 3;
                                selectDelimiter.setVisibility(View.GONE);
                                break;
                            case R.id.csv:
                                fileTypeId = 2;
                                // Only CSV shows the delimiter row.
                                selectDelimiter.setVisibility(View.VISIBLE);
                                break;

                        }

                    }
                });
                delimiterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        CombustionAnalyzer.getInstance().csvReportDelimiter = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        delimiterType.setSelection(CombustionAnalyzer.getInstance().csvReportDelimiter);
                    }
                });
                // An empty listener is set here so the button exists. The real handler is attached
                // after show, because getButton returns the button only once the dialog is shown.
                // Replacing the listener also keeps the dialog open until dismiss is called.
                alertDialog.setPositiveButton(R.string.email_alert_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }});

                alertDialog.setNegativeButton(R.string.email_alert_cancel,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog dialog = alertDialog.create();
                dialog.show();

                ((Button) dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for(int i=0;i<mSelectedTestLogList.size();i++) {
                            // Each record is passed separately, along with the size of the whole
                            // selection.
                            mListener.emailSelectedTest(mSelectedTestLogList.get(i), fileTypeId, mSelectedTestLogList.size());
                        }
                        // Clearing the selection ends multi-select, and refreshing removes the
                        // highlights once sending has been requested.
                        mSelectedTestLogList.clear();
                        isMultiSelect = false;
                        refreshAdapter();
                        dialog.dismiss();
                    }

                });

            }
        }catch (Exception e){
            // Any failure while checking the records or building the dialog is logged, and no
            // dialog appears.
            Logger.debug(TAG,"general Exception...");
        }
    }

    private int getTotalOperators() {
        int TOTAL_OPERATORS;
        DatabaseManager db = new DatabaseManager();
        long l = db.getTotalNumberOfOperators();
        // The narrowing cast keeps only the low 32 bits of the count.
        TOTAL_OPERATORS = (int) l;
        return TOTAL_OPERATORS;
    }

    /**
     * Shows a message with a single OK button that only dismisses it.
     */
    public void dialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.operator_setup_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }



    public void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first, depth first, because File.delete removes a directory only
        // once it is empty. A plain file is deleted directly.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Creates an AlertDialog for the user to decide if they want to delete all test logs.
     * If user selects Yes from the AlertDialog, it will delete all test logs from the app.
     */
    private void deleteAllTestLogs() {
        final DatabaseManager db = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.operator_setup_delete);
            builder.setMessage(R.string.log_delete_all);
            builder.setNegativeButton(R.string.log_no, null);
            builder.setPositiveButton(R.string.log_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // After the database delete, updateLogList clears the list and reloads
                        // page 0. This disables the clear button when the returned page is empty.
                        db.deleteAllTestAnalysis();
                        updateLogList();
                    }catch (Exception e){
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Creates an AlertDialog for the user to decide if they want to delete the selected test logs.
     * If user selects Yes from the AlertDialog, it will delete all selected test logs from the app.
     */
    private void deleteSelectedTestLogs() {
        final DatabaseManager db = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.operator_setup_delete);
            // The count picks the word: 1 selected gives the singular log string, and 3 selected
            // gives the plural.
            if (mSelectedTestLogList.size() == 1) {
                builder.setMessage(getString(R.string.log_delete_msg1) + " " + mSelectedTestLogList.size() + " " + getString(R.string.log));
            } else {
                builder.setMessage(getString(R.string.log_delete_msg1) + " " + mSelectedTestLogList.size() + " " + getString(R.string.logs));
            }
            builder.setNegativeButton(R.string.operator_setup_no, null);
            builder.setPositiveButton(R.string.operator_setup_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        for (TestAnalysis obj : mSelectedTestLogList) {
                            // Records are deleted one at a time by their testRefID.
                            db.deleteTestAnalysis(obj.realmGet$testRefID());
                        }
                        // The list is reloaded before the selection is cleared, and refreshAdapter
                        // then draws the reloaded rows with no highlights.
                        updateLogList();
                        mSelectedTestLogList.clear();
                        isMultiSelect = false;
                        refreshAdapter();
                    }catch (Exception e){
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Appends one page of records to mTestLogList. A null page leaves the list and the clear
     * button's state unchanged.
     */
    private void loadNextDataFromApi(int offset) {

       DatabaseManager databaseManager = new DatabaseManager();
       // offset is the page number, with 0 for the first page.
       List<TestAnalysis> log =  databaseManager.getTestAnalysisByPage(offset);

        if(log == null){
            return;
        }

        for (TestAnalysis obj : log) {
            mTestLogList.add(obj);
        }
        // The clear button is enabled only while at least one row is loaded.
        if(mTestLogList.size() <= 0){
            mClearButton.setEnabled(false);
        }else {
            mClearButton.setEnabled(true);
        }
        mRecyclerView.invalidate();
        mAdapter.notifyDataSetChanged();
    }
}
