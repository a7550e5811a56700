/*
 * Lists the stored customers page by page and lets the user pick the current customer, open one
 * for editing, mark several for deletion or start creating a new one. onCreateView builds a
 * RecyclerView whose adapter shares two lists owned here: mCustomerList, filled from
 * DatabaseManager one page at a time, and mSelectedCustomerList, the customers marked for
 * deletion. Row taps either toggle a row in the marked set or go to the host's
 * CustomerFragmentListener, and a long press starts marking. The delete button asks for
 * confirmation, deletes the marked customers (or all of them when none is marked) and reloads from
 * page 0. The host activity reaches these paths only if it implements CustomerFragmentListener,
 * MenuBarClickListener and RealmCustomerListener.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.listeners.RealmCustomerListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.ui.adapters.CustomerListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.CustomerFragmentListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.utility.EndlessRecyclerViewScrollListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.RecyclerItemClickListener;
import com.galvetix.combustionanalyzer.utility.SwipeRevealLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomerSelectionFragment extends BaseFragment {

    private static final int EMAIL_RESULT = 1003;
    private static final int SHARE_DATA = 1004;

    @BindView(R.id.menu_icon)
    ImageView mMenuIcon;

    @BindView(R.id.mail_icon)
    ImageView mMailIcon;

    @BindView(R.id.logs_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_create)
    Button mBtnCreateCustomer;

    @BindView(R.id.btn_delete)
    Button mBtnDeleteCustomer;

    @BindView(R.id.back_button_layout)
    RelativeLayout mBackButtonLayout;

    @BindView(R.id.title_text)
    TextView mTitleView;

    /**
     * True while taps toggle rows in mSelectedCustomerList instead of opening them. A long press
     * sets it, and it is cleared when the selection empties, a customer is picked or a deletion
     * completes.
     */
    boolean isMultiSelect = false;
    private RecyclerView.Adapter mAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm MMM dd yyyy", Locale.getDefault());

    private MenuBarClickListener mMenuBarClickListener;

    private CustomerFragmentListener mListener;

    private int pageID = 0;
    /**
     * Rows in load order; the adapter holds this same list, so adding to it and calling
     * notifyDataSetChanged updates the screen. Position 0 is special: it is never opened for
     * editing or marked.
     */
    private List<Customer> mCustomerList;
    /**
     * onItemLongClick may replace this with a new list, which is why refreshAdapter hands the
     * current reference back to the adapter.
     */
    private List<Customer> mSelectedCustomerList;

    private static final String ARG_PARAM1 = "param1";

    /**
     * Each instance reads its own value from its arguments in onCreate.
     */
    private boolean viewAll;

    private static final String TAG = CustomerSelectionFragment.class.getSimpleName();

    /**
     * Upper bound compared with the database total, not the loaded rows, in createCustomer.
     */
    private static final int MAX_CUSTOMERS = 20;

    private static final int STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private boolean sentToSettings = false;

    /**
     * Stores param1 in the arguments bundle, which Android keeps across fragment recreation;
     * onCreate reads it into viewAll, which controls the back button.
     */
    public static CustomerSelectionFragment newInstance(boolean param1) {
        CustomerSelectionFragment fragment = new CustomerSelectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, viewAll stays false and the back button is hidden.
        if (getArguments() != null) {
            viewAll = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);

        // Fills the annotated view fields and click handlers; every use of those fields below
        // depends on this running first.
        ButterKnife.bind(this, view);

        Typeface font  = Typeface.SERIF;
        mTitleView.setText(R.string.customer_setup_customer_setup);
        mTitleView.setTypeface(font);
        // New lists on each view creation, passed by reference to the adapter so later add and
        // clear calls show up in the list.
        mCustomerList = new ArrayList<>();
        mSelectedCustomerList = new ArrayList<>();
        mAdapter = new CustomerListAdapter(getActivity(),mCustomerList,mSelectedCustomerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // onLoadMore records the page it is given and appends that page through
        // loadNextDataFromApi.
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
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        // A tap on a row attaches fresh handlers to that row's select button and container,
        // capturing its position i; those handlers then run on later taps of those views.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int i) {
                final Button select = view.findViewById(R.id.select_button);
                RelativeLayout relativeLayout = view.findViewById(R.id.log_list_device_container);
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only logs whether the button has accessibility focus; the selection
                        // below runs either way.
                        if (select.isAccessibilityFocused()){
                            Logger.debug("Select","Is Accessible");
                        }else{
                            Logger.debug("Select","Is  not Accessible");
                        }
                        // Clears every isSelected flag before setting this one, so exactly one
                        // loaded customer is marked, then saves the choice with the host activity
                        // as the callback.
                        for (int j = 0; j < mCustomerList.size(); j++) {
                            mCustomerList.get(j).isSelected = false;
                        }
                        mCustomerList.get(i).isSelected = true;
                        DatabaseManager databaseManager = new DatabaseManager();
                        databaseManager.setCustomerSelection((RealmCustomerListener) getActivity(), mCustomerList.get(i));
                        // Picking a customer also drops any marked rows and ends multi-select.
                        mSelectedCustomerList.clear();
                        isMultiSelect=false;
                        refreshAdapter();
                        // Closes a swiped row without animation when the row is a
                        // SwipeRevealLayout.
                        if (view instanceof SwipeRevealLayout) {
                            ((SwipeRevealLayout) view).close(false);
                        }
                    }
                });
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMultiSelect) {
                            multi_select(i);
                        } else {
                            try {
                                if(i != 0){
                                    mListener.updateCustomerClicked(mCustomerList.get(i));
                                }
                            } catch (Exception e) {
                                // Any exception, including mListener being null when the host does
                                // not implement the interface, is only logged and the tap has no
                                // effect.
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int i) {
                // Outside multi-select, a long press starts a new empty selection and then toggles
                // the pressed row. Example: a long press on row 0 reaches multi_select(0) with an
                // empty list, so isMultiSelect goes straight back to false.
                if (!isMultiSelect) {
                    mSelectedCustomerList = new ArrayList<>();
                    isMultiSelect = true;
                }

                multi_select(i);
            }
        }));

        // While sentToSettings is false, the list loads with no permission check. When it is true,
        // the list loads only if READ_EXTERNAL_STORAGE is granted and otherwise stays empty.
        if (sentToSettings){
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED){
                updateCustomerList();
            }
        }else {
            updateCustomerList();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back layout is shown only for viewAll; the title is always shown and the menu icon
        // always hidden.
        int visible = View.GONE;
        if(viewAll) {
            visible = View.VISIBLE;
        }
        mBackButtonLayout.setVisibility(visible);
        mTitleView.setVisibility(View.VISIBLE);
        mMenuIcon.setVisibility(View.GONE);

    }

    /**
     * Toggles membership with contains and remove, which use Customer's equals. Example: marked
     * {A}, tap B gives {A, B}, tap A gives {B}, and tap B gives {}.
     */
    public void multi_select(int position) {
        // Row 0 can never be multi-selected; a selection left empty ends multi-select.
        if (position == 0){
            isMultiSelect = mSelectedCustomerList.size() > 0;
            return;
        }
        if (mSelectedCustomerList.contains(mCustomerList.get(position))) {
            mSelectedCustomerList.remove(mCustomerList.get(position));
        } else {
            mSelectedCustomerList.add(mCustomerList.get(position));
        }
        if (mSelectedCustomerList.size() == 0) {
            isMultiSelect = false;
        }
        refreshAdapter();
    }

    /**
     * Both lists are reassigned before notifying because a long press may have swapped in a new
     * selection list that the adapter would otherwise not see.
     */
    public void refreshAdapter() {
        ((CustomerListAdapter) mAdapter).mSelectedCustomers = mSelectedCustomerList;
        ((CustomerListAdapter) mAdapter).mCustomers = mCustomerList;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Clears the rows before loading page 0 so the first page is not appended after old rows;
     * exceptions are logged, not thrown.
     */
    private void updateCustomerList() {
        try {
            mCustomerList.clear();
            loadNextDataFromApi(0);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Both casts share one try, so if the first fails neither listener is set, and if only the
     * second fails, mListener is set while mMenuBarClickListener stays null, which showMenu checks
     * for.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (CustomerFragmentListener) context;
            mMenuBarClickListener = (MenuBarClickListener) context;
        } catch (ClassCastException ignored) {

        }
    }

    @OnClick(R.id.menu_icon)
    void showMenu() {
        if (mMenuBarClickListener != null)
            mMenuBarClickListener.OnMenuClick();
    }

    @OnClick(R.id.back_button_layout)
    void goBack() {
        try {
            // Failures, such as having no attached activity, are logged instead of thrown.
            getActivity().onBackPressed();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Marked customers take priority; with none marked it offers to delete all, and with no loaded
     * rows it does nothing.
     */
    @OnClick(R.id.btn_delete)
    public void clearAllCustomers() {
        if (mSelectedCustomerList.size() > 0) {
            deleteSelectedCustomers();
        } else if (mCustomerList.size() > 0) {
            deleteAllCustomers();
        }
    }

    @OnClick(R.id.btn_create)
    void createCustomer() {
        // The total comes from the database because mCustomerList holds only the pages loaded so
        // far. Since the check is <=, a total of 20 still opens creation and 21 shows the limit
        // dialog.
        if (getTotalCustomers() <= MAX_CUSTOMERS) {
            mListener.createCustomerClicked();
        } else {
            dialog(getString(R.string.customer_setup_alert), getString(R.string.customer_setup_max_limit));
        }
    }

    private int getTotalCustomers() {
        DatabaseManager databaseManager = new DatabaseManager();
        return (int) databaseManager.getTotalNumberOfCustomers();
    }

    /**
     * Single-button alert whose button only dismisses it.
     */
    public void dialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.customer_setup_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Children are deleted before their directory because File.delete removes a directory only
     * when it is empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * The manager is final so the dialog listener can use it. Only Yes deletes every customer and
     * reloads from page 0; No is a plain dismiss.
     */
    private void deleteAllCustomers() {
        final DatabaseManager databaseManager = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.customer_setup_delete);
            builder.setMessage(R.string.customer_setup_delete_all);
            builder.setNegativeButton(R.string.customer_setup_no, null);
            builder.setPositiveButton(R.string.customer_setup_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        databaseManager.deleteAllCustomers();
                        updateCustomerList();
                    } catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * The message includes the count, using the singular string for exactly one customer and the
     * plural otherwise; for example, 3 gives msg1, then " 3 ", then the customers string.
     */
    private void deleteSelectedCustomers() {
        final DatabaseManager databaseManager = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.customer_setup_delete);
            if (mSelectedCustomerList.size() == 1) {
                builder.setMessage(getString(R.string.customer_setup_delete_msg1) + " " +
                        mSelectedCustomerList.size() + " " +
                        getString(R.string.customer));
            } else {
                builder.setMessage(getString(R.string.customer_setup_delete_msg1) + " " +
                        mSelectedCustomerList.size() + " " +
                        getString(R.string.customers));
            }
            builder.setNegativeButton(R.string.customer_setup_no, null);
            builder.setPositiveButton(R.string.customer_setup_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        // Yes deletes by customerRefID, then reloads page 0, empties the
                        // selection, ends multi-select and redraws with the emptied selection.
                        for (Customer customer : mSelectedCustomerList) {
                            // Do not delete default customer
                            if (customer.customerRefID != 1) {
                                databaseManager.deleteCustomer(customer.customerRefID);
                            } 
                        }
                        updateCustomerList();
                        mSelectedCustomerList.clear();
                        isMultiSelect = false;
                        refreshAdapter();

                    } catch (Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Appends one page, with offset passed unchanged to getCustomerByPage as the page number (0
     * for the first). A null result leaves the list and buttons untouched.
     */
    private void loadNextDataFromApi(int offset) {
        DatabaseManager databaseManager = new DatabaseManager();
        List<Customer> customers = databaseManager.getCustomerByPage(offset);

        if (customers == null) {
            return;

        }

        for (Customer customer : customers) {

            mCustomerList.add(customer);

        }
        // Counts only loaded rows: the delete button is off for 0 or 1 rows and on from 2 rows up.
        if(mCustomerList.size() <= 1){
            mBtnDeleteCustomer.setEnabled(false);
        }else{
            mBtnDeleteCustomer.setEnabled(true);
        }
        mRecyclerView.invalidate();
        mAdapter.notifyDataSetChanged();
    }


}
