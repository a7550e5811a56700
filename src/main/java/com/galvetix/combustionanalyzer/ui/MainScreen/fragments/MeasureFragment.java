/*
 * Runs the measurement screen. The start and pause buttons send requests through the host's
 * BleInteractionListener, and the host pushes results back through the FragmentDataListener
 * callbacks, chiefly updateMeasurement, which mirrors DataManager's shared slotData into the
 * RecyclerView. Those rows, serialized to JSON, are combined with the operator, customer and
 * equipment chosen in TestConfiguration and with the unit settings from CombustionAnalyzer to
 * build a TestAnalysis. That record is either stored through DatabaseManager or rendered as an
 * HTML report. A comment typed in a dialog is kept in DataManager.comment and goes into both.
 * onAttach must have supplied the listeners before any button is pressed.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galvetix.combustionanalyzer.msgbuilder.DataRecordMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.ReadFileMessageListener;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;
import com.galvetix.combustionanalyzer.ui.adapters.SlotDataListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.BleInteractionListener;
import com.galvetix.combustionanalyzer.ui.listeners.BottomNavigationMenuListener;
import com.galvetix.combustionanalyzer.ui.listeners.FragmentDataListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.HTMLContentGenerator;
import com.galvetix.combustionanalyzer.utility.HTMLDocGenerator;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link MeasureFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeasureFragment extends BaseFragment implements FragmentDataListener {
  
  private static final String TAG = MeasureFragment.class.getSimpleName();
  /**
   * Set in onCreate to the DataManager singleton, though the methods below still call
   * DataManager.getInstance() directly.
   */
  private DataManager mDataManager;
  
  /**
   * These are the Bundle keys written by newInstance(String, String) and read back in onCreate.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  
  @BindView(R.id.menu_icon)
  ImageView mMenuIcon;
  
  @BindView(R.id.toolbar)
  RelativeLayout mToolbar;
  
  @BindView(R.id.device_name)
  TextView mDeviceName;
  
  @BindView(R.id.sub_process_name)
  TextView mDilutedTV;
  
  @BindView(R.id.fuelType)
  TextView mFuelType;

  @BindView(R.id.logs_list)
  RecyclerView mRecyclerView;
  
  @BindView(R.id.imgBtnStart)
  ImageButton mBtnStart;
  
  @BindView(R.id.imgBtnSave)
  ImageButton mBtnSave;
  
  @BindView(R.id.imgBtnPause)
  ImageButton mBtnPause;
  
  @BindView(R.id.imgBtnPrint)
  ImageButton mBtnPrint;
  
  @BindView(R.id.imgBtnComment)
  ImageButton mBtnComment;

  private String mParam1;
  private String mParam2;

  /**
   * All three listeners are the host Activity cast in onAttach. A failed cast leaves them null,
   * and only onViewCreated and showMenu check for that.
   */
  private BottomNavigationMenuListener mBottomNavigationMenuListener;
  private MenuBarClickListener mMenuBarClickListener;
  private BleInteractionListener mBleInteractionListener;

  /**
   * These are the rows the RecyclerView shows. The field starts as a private list, but
   * updateMeasurement can point it at DataManager's own slotData, after which both names refer to
   * one list.
   */
  private List<SlotData> mSlotDataList = new ArrayList<>();

  /**
   * The adapter wraps whichever list mSlotDataList holds, so it is rebuilt whenever that reference
   * changes.
   */
  private SlotDataListAdapter mAdapter;

  public MeasureFragment() {
    // Required empty public constructor
  }



  public static MeasureFragment newInstance() {
    return new MeasureFragment();
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment MeasureFragment.
   */
  public static MeasureFragment newInstance(String param1, String param2) {
    MeasureFragment fragment = new MeasureFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
    mDataManager = DataManager.getInstance();
  }
  
  public void onAttach(Context context) {
    super.onAttach(context);
    // If the host lacks any interface, the cast throws and the error is only logged. Listeners
    // cast before the failure stay set, and registration with MainActivity is skipped.
    try {
      mMenuBarClickListener = (MenuBarClickListener) context;
      mBottomNavigationMenuListener = (BottomNavigationMenuListener) context;
      mBleInteractionListener = (BleInteractionListener) context;
      ((MainActivity) getActivity()).registerDataUpdateListener(this);
    } catch (ClassCastException e) {
      Logger.error(TAG, e.getLocalizedMessage());
    }
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_measure, container, false);
    ButterKnife.bind(this, view);
    mDilutedTV.setTypeface(Typeface.SERIF);
    mFuelType.setTypeface(Typeface.SERIF);
    mDeviceName.setTypeface(Typeface.SERIF);
    
    // Each new view gets a fresh empty list, so the first updateMeasurement after it takes the
    // else branch and adopts the shared list.
    mSlotDataList  = new ArrayList<>();

    mAdapter = new SlotDataListAdapter(getActivity(), mSlotDataList);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    return view;
  }
  
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if(mBottomNavigationMenuListener != null) {
      mBottomNavigationMenuListener.show(false);
    }
    
    // updateView is empty here; the device name, the button state and the placeholder fuel text
    // are set directly below.
    updateView();
    mDeviceName.setText(R.string.measure_screen_combustion_test);
  
    // The screen starts in the stopped state, with Start shown and Pause hidden.
    setMeasurementStatus(false);
    
    // Hands the host Activity to the singleton DataRecordMessageBuilder as its
    // ReadFileMessageListener; the cast throws if the host does not implement that interface.
    DataRecordMessageBuilder.getInstance().listener = (ReadFileMessageListener) getActivity();
    
    // The fuel label shows --- until updateMeasurement fills in the fuel name while a measurement
    // runs.
    mFuelType.setText(getString(R.string.measure_sceen_fueltype) + " ---");
    
  }
  
  public void onResume() {
    super.onResume();
  }
  
  public void onDestroy() {
    super.onDestroy();
    ((MainActivity)getActivity()).unregisterDataUpdateListener(this);
  }
  
  
  @OnClick(R.id.imgBtnStart)
  void startMeasurement() {
    mBleInteractionListener.requestStartMeasurement();
    // The buttons flip at once without waiting for the device, and a later updateMeasurementStatus
    // can flip them back.
    setMeasurementStatus(true);
  }
  
  @OnClick(R.id.imgBtnPause)
  void pauseMeasurement() {
    mBleInteractionListener.requestPauseMeasurement();
    setMeasurementStatus(false);
  }
  
  @OnClick(R.id.imgBtnPrint)
  void printMeasurement() {
  
    // There is nothing to print until updateMeasurement has supplied rows.
    if(mSlotDataList.size() <= 0){
      return;
    }
    
    TestAnalysis testAnalysis = generateTestAnalysis();
    testAnalysis.realmSet$operatorComments(DataManager.getInstance().comment);
  
  
    HTMLContentGenerator contentGenerator = new HTMLContentGenerator(getActivity(), testAnalysis);
    // The generator builds the report markup from the analysis. HTMLDocGenerator is then shown as
    // a dialog fragment with a wait title, that content, the generator's file name and a progress
    // message.
    contentGenerator.addRecord(testAnalysis);
    String content = contentGenerator.getGeneratedContent();
    FragmentManager fm = getActivity().getSupportFragmentManager();
  
    HTMLDocGenerator htmlDocGenerator = HTMLDocGenerator.newInstance(getString(R.string.please_wait), content, contentGenerator.getFileName(), getString(R.string.generating_report));
    htmlDocGenerator.show(fm, "fragment_edit_name");
  }



  /**
   * Builds an unsaved TestAnalysis from the current rows and the shared selections. The TypeToken
   * carries the generic List<SlotData> type to Gson so that the rows serialize as one JSON array
   * string. An operator, a customer and an equipment must all be selected in TestConfiguration,
   * because a null selection is dereferenced and throws.
   */
  private TestAnalysis generateTestAnalysis() {
    DatabaseManager databaseManager = new DatabaseManager();
    Type slotDataType = new TypeToken<List<SlotData>>() {
    }.getType();
  
    String slotDataString = new Gson().toJson(mSlotDataList, slotDataType);
  
  
    TestAnalysis testAnalysis = new TestAnalysis();
    testAnalysis.realmSet$deviceType(7);
    testAnalysis.realmSet$deviceModel(DataManager.getInstance().deviceModel);
    testAnalysis.realmSet$slotDataString(slotDataString);
    testAnalysis.realmSet$operatorName(TestConfiguration.getInstance().selectedOperator.realmGet$operatorName());
    testAnalysis.realmSet$operatorAddress(TestConfiguration.getInstance().selectedOperator.realmGet$operatorAddress());
    testAnalysis.realmSet$operatorLogo(TestConfiguration.getInstance().selectedOperator.realmGet$logoData());
    testAnalysis.realmSet$customerName(TestConfiguration.getInstance().selectedCustomer.realmGet$customerName());
    testAnalysis.realmSet$customerAddress(TestConfiguration.getInstance().selectedCustomer.realmGet$customerAddress());
  
    // A missing map location is stored as an empty marker instead of null.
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
  
    testAnalysis.realmSet$combustionAnalyzerSerialNumber(CombustionAnalyzer.getInstance().combustionAnalyzerSerialNumber);
    testAnalysis.realmSet$isInDilutionMode(DataManager.getInstance().dilutionMode);
    return testAnalysis;
  }
  
  @OnClick(R.id.imgBtnSave)
  void saveMeasurement() {
    // createFile is requested before the empty check, so it runs even when there are no rows to
    // save.
    mBleInteractionListener.createFile();
  
    // With no rows, nothing is stored and no toast appears.
    if(mSlotDataList.size() <= 0){
      return;
    }
    
    DatabaseManager databaseManager = new DatabaseManager();
    Type slotDataType = new TypeToken<List<SlotData>>() {
    }.getType();
    
    String slotDataString = new Gson().toJson(mSlotDataList, slotDataType);
    
    
    // Fills the same fields as generateTestAnalysis, logs the address marker, then stores the
    // record and shows a confirmation toast.
    TestAnalysis testAnalysis = new TestAnalysis();
    testAnalysis.realmSet$deviceType(7);
    testAnalysis.realmSet$deviceModel(DataManager.getInstance().deviceModel);
    testAnalysis.realmSet$slotDataString(slotDataString);
    testAnalysis.realmSet$operatorName(TestConfiguration.getInstance().selectedOperator.realmGet$operatorName());
    testAnalysis.realmSet$operatorAddress(TestConfiguration.getInstance().selectedOperator.realmGet$operatorAddress());
    testAnalysis.realmSet$operatorLogo(TestConfiguration.getInstance().selectedOperator.realmGet$logoData());
    testAnalysis.realmSet$customerName(TestConfiguration.getInstance().selectedCustomer.realmGet$customerName());
    testAnalysis.realmSet$customerAddress(TestConfiguration.getInstance().selectedCustomer.realmGet$customerAddress());
    if(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP() == null) {
      testAnalysis.realmSet$customerAddressMarker("");
    } else {
      testAnalysis.realmSet$customerAddressMarker(TestConfiguration.getInstance().selectedCustomer.realmGet$locationMAP());
    }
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
  
    testAnalysis.realmSet$combustionAnalyzerSerialNumber(CombustionAnalyzer.getInstance().combustionAnalyzerSerialNumber);
    testAnalysis.realmSet$isInDilutionMode(DataManager.getInstance().dilutionMode);
    databaseManager.addNewTestAnalysis(null, testAnalysis);
    
    Toast.makeText(getActivity(), R.string.log_saved, Toast.LENGTH_SHORT).show();
    
  }
  
  @OnClick(R.id.imgBtnComment)
  void showCommentDialog() {
    addComment();
  }
  
  @OnClick(R.id.menu_icon)
  void showMenu() {
    // The listener is null when the host failed the cast in onAttach.
    if(mMenuBarClickListener != null) {
      mMenuBarClickListener.OnMenuClick();
    }
  }
  
  @Override
  public void updateMeasurementStatus(String response) {
    Logger.debug(TAG, "UpdateMeasurementStatus " + response );
    // Boolean.valueOf returns true only for "true" in any letter case. For example, "TRUE" gives
    // true, while "1", "yes" or null give false, and false shows Start again.
    boolean status = false;

    try {
      status = Boolean.valueOf(response);
    } catch (Exception e) {}
    
    Logger.debug(TAG, "UpdateMeasurementStatus " + response + String.valueOf(status));
    setMeasurementStatus(status);
  }
  
  /**
   * true means measuring, so Pause is shown and Start is hidden, while false does the reverse.
   * Exactly one of the two buttons is visible after each call.
   */
  private void setMeasurementStatus(boolean status) {
    if(status){
      mBtnStart.setVisibility(View.GONE);
      mBtnPause.setVisibility(View.VISIBLE);
    }else {
      mBtnStart.setVisibility(View.VISIBLE);
      mBtnPause.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void updateMeasurement() {
    Logger.debug(TAG,"calling updateMeasurement" + DataRecordMessageBuilder.getInstance().updatedSlotData.size());
     // When selectedFuelIndex is -1, the fuel shows as --- instead of fuelName.
     String fuelName = DataManager.getInstance().selectedFuelIndex == -1? "---": DataManager.getInstance().fuelName;
    boolean dilutionMode =  DataManager.getInstance().dilutionMode;
    if(dilutionMode) {
      Logger.debug(TAG,"Dilution Mode " + String.valueOf(true));
      // In dilution mode the toolbar height is set to wrap content so the diluted label fits. The
      // other branch only hides the label and leaves the height as it was set.
      mToolbar.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
      mDilutedTV.setVisibility(View.VISIBLE);
      mDilutedTV.setText(R.string.measure_screen_diluted);
    }else {
      Logger.debug(TAG,"Dilution Mode " + String.valueOf(false));
      mDilutedTV.setVisibility(View.GONE);
    }
  
    // The fuel label only changes while Pause is visible, meaning a measurement is running.
    if(mBtnPause.getVisibility() == View.VISIBLE) {
      mFuelType.setText(getString(R.string.measure_sceen_fueltype) + " " + fuelName);
    }
  
    // If rows are already shown, their values are copied in place; otherwise the shared list is
    // adopted outright.
    if(mSlotDataList.size() > 0) {
      
      // After this step the two lists have the same size, so get(i) below stays in range. For
      // example, 3 local and 5 shared entries: the shared list is adopted, with an adapter on it,
      // and the loop covers all 5.
      if(mSlotDataList.size() != DataManager.getInstance().slotData.size()) {
        mSlotDataList = DataManager.getInstance().slotData;
        mAdapter = new SlotDataListAdapter(getActivity(), mSlotDataList);
        mRecyclerView.setAdapter(mAdapter);
      }
  
      // Copies key and value from each shared entry into the shown entry. Once both names refer to
      // one list, each field is simply assigned to itself.
      for(int i = 0; i < DataManager.getInstance().slotData.size(); i++) {
        mSlotDataList.get(i).key = DataManager.getInstance().slotData.get(i).key;
        mSlotDataList.get(i).value = DataManager.getInstance().slotData.get(i).value;
      }
      mAdapter.notifyDataSetChanged();
      mRecyclerView.getAdapter().notifyDataSetChanged();
    
    }else {
      
      // Adopts DataManager's slotData list itself, so the rows shown, saved and printed are
      // whatever that shared list holds.
      mSlotDataList = DataManager.getInstance().slotData;
      mAdapter = new SlotDataListAdapter(getActivity(), mSlotDataList);
      
      Logger.debug(TAG,"calling updateMeasurement" + mSlotDataList.size());
      mRecyclerView.setAdapter(mAdapter);
    }
  }
  
  /**
   * Opens a dialog for editing the shared comment. Done stores the trimmed text in
   * DataManager.comment. Clear empties both the stored comment and the text box but keeps the
   * dialog open, because its default listener is replaced after show().
   */
  private void addComment() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.alert_editable, null);
    builder.setView(dialogView);
    final EditText edt = dialogView.findViewById(R.id.editText);
  
    // A null, blank or whitespace-only comment shows the hint instead of prefilled text.
    if(DataManager.getInstance().comment != null && DataManager.getInstance().comment.trim().length() > 0) {
      edt.setText(DataManager.getInstance().comment);
      edt.setTypeface(Typeface.SERIF);
    }else {
      edt.setHint(R.string.measure_screen_comment);
    }
  
    edt.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View arg0, int keyCode, KeyEvent event) {
        // Consume the Enter key
        if(keyCode == 66) {
          return true;
        }
        return false;
      }
    });
  
    builder.setTitle(R.string.measure_screen_comment);
    builder.setPositiveButton(R.string.measure_screen_action_done, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        DataManager.getInstance().comment = edt.getText().toString().trim();
      }
    });
    builder.setNegativeButton(R.string.measure_screen_action_clear, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });
  
    // The dialog is created before the focus listener is set so that the listener can reach the
    // dialog's window.
    final AlertDialog dialog1 = builder.create();
    edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // Keeps the soft keyboard showing while the text box has focus.
        if (b) {
          dialog1.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
      }
    });
    dialog1.show();
    // getButton returns a button only after show(), so this must come after it. Setting the
    // listener directly on the button means a tap no longer closes the dialog.
    dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DataManager.getInstance().comment = "";
        edt.setText(DataManager.getInstance().comment);
        
      }
    });
  }
  
  /**
   * The remaining callbacks have no effect on this screen.
   */
  @Override
  public void updateConnectionStatus(String response) {}
  
  @Override
  public void errorWhileWrite() {}
  
  @Override
  public void updateView() {}
  
}
