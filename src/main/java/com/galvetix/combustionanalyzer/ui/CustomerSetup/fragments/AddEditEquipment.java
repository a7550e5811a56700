package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.listeners.RealmEquipmentListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.ui.listeners.CustomerFragmentListener;
import com.galvetix.combustionanalyzer.utility.Logger;

/**
 * This class represents fragment for adding/updating Equipment details
 */
public class AddEditEquipment extends Fragment {

  // the fragment initialization parameters
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String TAG = "AddEditEquipment";

  // This is used to decide this fragment is used for add equipment or update with filled details
  private boolean mIsAddScreen;
  private String mData;
  private Customer customerToUpdate = null;
  // will update only when mIsAddScreen is false
  private Equipment equipmentToUpdate;

  private CustomerFragmentListener mListener;
  // views objects in xml
  @BindView(R.id.back_button_layout)
  RelativeLayout mBackButtonLayout;
  @BindView(R.id.title_text)
  TextView titleText;
  @BindView(R.id.equipment_name)
  EditText mEquipmentName;
  @BindView(R.id.equipment_type)
  EditText mEquipmentType;
  @BindView(R.id.equipment_location)
  EditText mEquipmentLocation;
  @BindView(R.id.equipment_permit)
  EditText mEquipmentPermit;


  public AddEditEquipment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance.
   *
   * @param isAddScreen True if used for add equipment else for update equipment
   * @return A new instance of fragment AddEditEquipment.
   */
  public static AddEditEquipment newInstance(Boolean isAddScreen, String data) {
    AddEditEquipment fragment = new AddEditEquipment();
    Bundle args = new Bundle();
    args.putBoolean(ARG_PARAM1, isAddScreen);
    args.putString(ARG_PARAM2, data);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mIsAddScreen = getArguments().getBoolean(ARG_PARAM1);
      mData = getArguments().getString(ARG_PARAM2);
      Gson gson = new Gson();
      if (!mIsAddScreen) {
        // parse equipment object details in json
        equipmentToUpdate = gson.fromJson(mData, Equipment.class);
        // from equipment we will get customer
        customerToUpdate = equipmentToUpdate.realmGet$customer();
        Logger.debug(TAG, customerToUpdate.realmGet$customerName() + " " + customerToUpdate.realmGet$customerAddress());
      } else {
        // parse customer object
        customerToUpdate = gson.fromJson(mData, Customer.class);
        Logger.debug(TAG, "Add Screen");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_equipment, container, false);
    ButterKnife.bind(this, view);
    if (!mIsAddScreen && customerToUpdate != null) {
      // in case of update equipment we have details with us
      // so set it int corresponding edittext views.
      mEquipmentName.setText(equipmentToUpdate.realmGet$equipmentName());
      mEquipmentType.setText(equipmentToUpdate.realmGet$equipmentType());
      mEquipmentPermit.setText(equipmentToUpdate.realmGet$permitNumber());
      mEquipmentLocation.setText(equipmentToUpdate.realmGet$location());
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    titleText.setText(R.string.customer_setup_equipment_setup);
    // Set font to all views as Serif
    Typeface font = Typeface.SERIF;
    titleText.setTypeface(font);
    mEquipmentName.setTypeface(font);
    mEquipmentType.setTypeface(font);
    mEquipmentLocation.setTypeface(font);
    mEquipmentPermit.setTypeface(font);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof CustomerFragmentListener) {
      mListener = (CustomerFragmentListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @OnClick(R.id.back_button_layout)
  void goBack() {
    // Move to Add/Update Customer screen with all filled details
    mListener.onBackAtEquipmentInfo(customerToUpdate);
  }

  @OnClick(R.id.bSave)
  void saveClicked() {
    if (mIsAddScreen) {
      // save new equipment
      saveNewEquipment();
    } else {
      // update existing equipment
      updateEquipment();
    }
  }

  /**
   * This method is to validate mandatory input fields
   *
   * @return true if all mandatory equipment fields have valid inputs else false
   */
  private boolean validatedAllFields() {
    boolean valid = true;
    if (mEquipmentName.getText().toString().trim().equals("")) {
      mEquipmentName.setError(getString(R.string.customer_setup_equipment_name_alert));
      return false;
    }
    return valid;
  }

  /**
   * This method is to update existing Equipment in database.
   */
  private void updateEquipment() {
    if (validatedAllFields()) {

      // create instance of DatabaseManager
      DatabaseManager mDbManager = new DatabaseManager();
      // set all updated details
      equipmentToUpdate.realmSet$equipmentName(mEquipmentName.getText().toString().trim());
      equipmentToUpdate.realmSet$equipmentType(mEquipmentType.getText().toString().trim());
      equipmentToUpdate.realmSet$permitNumber(mEquipmentPermit.getText().toString().trim());
      equipmentToUpdate.realmSet$location(mEquipmentLocation.getText().toString().trim());

      // save equipment object with updated details
      mDbManager.updateEquipment((RealmEquipmentListener)getActivity(), equipmentToUpdate);

    }
  }

  /**
   * This method is to save add new Equipment in database.
   */
  private void saveNewEquipment() {
    if (validatedAllFields()) {
      // create instance of DatabaseManager
      DatabaseManager mDbManager = new DatabaseManager();
      Equipment newEquipment = new Equipment();
      // set all new details
      newEquipment.realmSet$equipmentName(mEquipmentName.getText().toString().trim());
      newEquipment.realmSet$equipmentType(mEquipmentType.getText().toString().trim());
      newEquipment.realmSet$location(mEquipmentLocation.getText().toString().trim());
      newEquipment.realmSet$permitNumber(mEquipmentPermit.getText().toString().trim());
      newEquipment.realmSet$customer(customerToUpdate);

      // save new equipment object with filled values
      mDbManager.addNewEquipment((RealmEquipmentListener) getActivity(), newEquipment);
    }
  }
}
