/*
 * Shows which operator, customer and equipment are currently stored, and lets the user open the
 * screens that change them or start a test. Each time the fragment resumes it reads the stored
 * choices from the database, writes them to its labels and into the shared TestConfiguration
 * singleton, and enables the start button only when a customer exists. Taps are not handled here;
 * they are passed to the hosting activity through the listener it must implement. The view fields
 * must be bound in onCreateView before any label is touched.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.listeners.TestConfigurationListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

public class TestConfigurationFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Refreshed on every resume; mSelectedCustomer is also what the equipment row passes on, so it
     * is null when no customer was stored.
     */
    Equipment mSelectedEquipment = null;
    Customer mSelectedCustomer = null;
    Operator mSelectedOperator = null;

    @BindView(R.id.tvSelectedOperator)
    TextView mSelectedOperatorTV;

    @BindView(R.id.tvSelectedCustomer)
    TextView mSelectedCustomerTV;

    @BindView(R.id.tvSelectedEquipment)
    TextView mSelectedEquipmentTV;

    @BindView(R.id.btnSelectOperator)
    ImageView mBtnSelectOperator;

    @BindView(R.id.btnSelectCustomer)
    ImageView mBtnSelectCustomer;

    @BindView(R.id.btnSelectEquipment)
    ImageView mBtnSelectEquipment;

    @BindView(R.id.layoutSelectOperator)
    RelativeLayout mSelectOperator;

    @BindView(R.id.layoutSelectCustomer)
    RelativeLayout mSelectCustomer;

    @BindView(R.id.layoutSelectEquipment)
    RelativeLayout mSelectEquipment;

    @BindView(R.id.btnStart)
    Button mBtnStartTest;

    /**
     * Both come from the host context in onAttach and are used only by the click handlers.
     */
    private TestConfigurationListener mTestConfigurationListener;
    private MenuBarClickListener mMenuBarClickListener;


    @BindView(R.id.menu_icon)
    ImageView mMenuIcon;

    @BindView(R.id.title_text)
    TextView mTitle;

    private String TAG = TestConfigurationFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection, so values are passed through newInstance instead.
     */
    public TestConfigurationFragment() {
    }

    /**
     * Puts both strings into the argument Bundle, which the framework restores on recreation;
     * onCreate reads them back.
     */
    public static TestConfigurationFragment newInstance(String param1, String param2) {
        TestConfigurationFragment fragment = new TestConfigurationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the plain constructor was used, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_test_configuration, container, false);
        // Binding must come before the typeface calls below, which use the bound fields.
        ButterKnife.bind(this, v);
        mSelectedOperatorTV.setTypeface(Typeface.SERIF);
        mSelectedCustomerTV.setTypeface(Typeface.SERIF);
        mSelectedEquipmentTV.setTypeface(Typeface.SERIF);
        mTitle.setTypeface(Typeface.SERIF);
        mTitle.setText(R.string.test_configuration_title);
        // INVISIBLE rather than GONE hides the icon but keeps its space in the title bar layout.
        mMenuIcon.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the stored choices again on each resume shows selections made on the other
        // screens once this fragment is back in front.
        updateConfigurationScreen();
    }

    /**
     * Builds a new DatabaseManager and copies each non-null selection into its label and into
     * TestConfiguration. For example, with a customer but no equipment, the customer label is set,
     * the equipment label and TestConfiguration.selectedEquipment keep their old values, and start
     * is enabled. A null operator leaves its label and singleton field unchanged.
     */
    private void updateConfigurationScreen() {

        DatabaseManager databaseManager = new DatabaseManager();

        Operator selectedOperator = databaseManager.getSelectedOperator();
        if(null != selectedOperator) {
            // An empty name shows the placeholder string instead of a blank label.
            if(selectedOperator.realmGet$operatorName().contentEquals("")) {
                mSelectedOperatorTV.setText(R.string.operator_setup_no_selection);
            } else {
                mSelectedOperatorTV.setText(selectedOperator.realmGet$operatorName());
            }
            TestConfiguration.getInstance().selectedOperator = selectedOperator;
        }
        mSelectedCustomer = databaseManager.getSelectedCustomer();
        if(null != mSelectedCustomer) {
            if(mSelectedCustomer.realmGet$customerName().contentEquals("")){
                mSelectedCustomerTV.setText(R.string.customer_setup_no_selection);
            } else {
                mSelectedCustomerTV.setText(mSelectedCustomer.realmGet$customerName());
            }
            TestConfiguration.getInstance().selectedCustomer = mSelectedCustomer;

            // Equipment is looked up by the customer's reference id, so it is read only when a
            // customer exists.
            mSelectedEquipment =
                    databaseManager.getSelectedEquipment(mSelectedCustomer.realmGet$customerRefID());

            if (null != mSelectedEquipment) {
                if (mSelectedEquipment.realmGet$equipmentName().contentEquals("")) {
                    mSelectedEquipmentTV.setText(R.string.equipment_setup_no_selection);
                } else {
                    mSelectedEquipmentTV.setText(mSelectedEquipment.realmGet$equipmentName());
                }
                TestConfiguration.getInstance().selectedEquipment = mSelectedEquipment;
            }
            // Start depends on the customer alone; a missing operator or missing equipment does
            // not disable it.
            mBtnStartTest.setEnabled(true);
        } else {
            mBtnStartTest.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TestConfigurationListener or attaching throws. It must also
        // implement MenuBarClickListener, or the second cast throws ClassCastException.
        if (context instanceof TestConfigurationListener) {
            mTestConfigurationListener = (TestConfigurationListener) context;
            mMenuBarClickListener = (MenuBarClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TestConfigurationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Action Listeners
    @OnClick(R.id.layoutSelectOperator)
    public void selectOperatorPressed() {
        Logger.debug(TAG, "Select operator pressed");
        mTestConfigurationListener.onOperationSelectionPressed();
    }
    @OnClick(R.id.layoutSelectCustomer)
    public void selectCustomerPressed() {
        Logger.debug(TAG, "Select customer pressed");
        mTestConfigurationListener.onCustomerSelectionPressed();
    }
    @OnClick(R.id.layoutSelectEquipment)
    public void selectEquipmentPressed() {
        Logger.debug(TAG, "Select equipment pressed");
        // Passes the customer read on the last resume, which is null if none was stored.
        mTestConfigurationListener.onEquipmentSelectionPressed(mSelectedCustomer);
    }
    @OnClick(R.id.btnStart)
    public void startTestPressed() {
        // The listener runs before the log line, so if it throws, nothing is logged.
        mTestConfigurationListener.startTestPressed();
        Logger.debug(TAG, "Start test pressed");
    }
    @OnClick(R.id.menu_icon)
    public void openMenu() {
        if(null != mMenuBarClickListener){
            mMenuBarClickListener.OnMenuClick();
        }
    }
}
