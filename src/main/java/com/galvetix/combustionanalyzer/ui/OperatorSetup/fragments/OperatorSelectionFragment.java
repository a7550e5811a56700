/*
 * Shows a paged list of operators from DatabaseManager in a RecyclerView. From it the user can
 * pick the active operator, open one for update, create one, or delete a selection or all of them.
 * onCreateView builds the adapter over two lists the fragment owns, mOperatorList and
 * mSelectedOperatorList, and an endless scroll listener appends further pages through
 * loadNextDataFromApi. A long press starts multi-select mode, in which taps toggle rows in the
 * selection. The delete button then acts on that selection, or on the whole list when nothing is
 * selected, after a confirm dialog. The hosting activity receives clicks through the listeners
 * cast in onAttach.
 */
package com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments;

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
import com.galvetix.combustionanalyzer.realm.listeners.RealmOperatorListener;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.adapters.OperatorListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;
import com.galvetix.combustionanalyzer.ui.listeners.OperatorFragmentListener;
import com.galvetix.combustionanalyzer.utility.EndlessRecyclerViewScrollListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.RecyclerItemClickListener;
import com.galvetix.combustionanalyzer.utility.SwipeRevealLayout;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OperatorSelectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class OperatorSelectionFragment extends BaseFragment {
    private static final String TAG = OperatorSelectionFragment.class.getSimpleName();
    @BindView(R.id.menu_icon)
    ImageView mMenuIcon;
    @BindView(R.id.mail_icon)
    ImageView mMailIcon;
    @BindView(R.id.logs_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_create)
    Button mBtnCreateOperator;
    @BindView(R.id.btn_delete)
    Button mBtnDeleteOperator;
    @BindView(R.id.back_button_layout)
    RelativeLayout mBackButtonLayout;
    @BindView(R.id.title_text)
    TextView mTitleView;
    /**
     * Upper bound checked in createOperator against the stored operator count, not against the
     * rows loaded so far.
     */
    private static final int MAX_OPERATORS = 5;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Cast from the hosting context in onAttach; stays null when the host does not implement the
     * interface.
     */
    private OperatorFragmentListener mListener;
    /**
     * Also set in onAttach; showMenu checks it for null before use.
     */
    private MenuBarClickListener mMenuBarClickListener;
    private OperatorListAdapter mAdapter;
    /**
     * Each instance reads its own value from its arguments.
     */
    private boolean viewAll;
    /**
     * Operators loaded so far, page after page; the adapter is given this same list object, so
     * clearing or appending here changes what it shows after a notify.
     */
    private List<Operator> mOperatorList;
    /**
     * Operators picked in multi-select mode; a long press may replace this object, which is why
     * refreshAdapter hands it to the adapter again.
     */
    private List<Operator> mSelectedOperatorList;
    /**
     * True while long-press selection is active; row taps then toggle selection instead of opening
     * the operator.
     */
    boolean isMultiSelect = false;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int STORAGE_PERMISSION_CONSTANT = 100;
    private static final int EMAIL_RESULT = 1003;
    private static final int SHARE_DATA = 1004;
    private boolean sentToSettings = false;
    private EndlessRecyclerViewScrollListener scrollListener;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm MMM dd yyyy", Locale.getDefault());
    /**
     * Last page number reported by the scroll listener.
     */
    private int pageID = 0;

    public OperatorSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the flag under ARG_PARAM1; onCreate reads it back from the arguments.
     */
    public static OperatorSelectionFragment newInstance(boolean viewAllOperators) {
        OperatorSelectionFragment fragment = new OperatorSelectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, viewAllOperators);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments viewAll stays false, which hides the back button in onViewCreated.
            viewAll = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_operator_list, container, false);
        // Must run before any use of the @BindView fields below.
        ButterKnife.bind(this, view);
        mTitleView.setText(R.string.operator_setup);
        mTitleView.setTypeface(Typeface.SERIF);
        mOperatorList = new ArrayList<>();
        mSelectedOperatorList = new ArrayList<>();
        mAdapter = new OperatorListAdapter(getActivity(), mOperatorList, mSelectedOperatorList);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // onLoadMore gets the next page index as the user scrolls near the end, and each page is
        // appended to mOperatorList.
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                pageID = page;
                loadNextDataFromApi(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Listeners on the row's select button and container are set on each item click,
                // replacing earlier ones for that view, with this click's position captured.
                Button browseButton = view.findViewById(R.id.select_button);
                RelativeLayout selectionLayout = view.findViewById(R.id.log_list_device_container);
                browseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clear the flag on every loaded operator so only the tapped one is
                        // marked, then persist it and keep it in the TestConfiguration singleton.
                        for (int i = 0; i < mOperatorList.size(); i++) {
                            mOperatorList.get(i).realmSet$isSelected(false);
                        }
                        mOperatorList.get(position).realmSet$isSelected(true);
                        // The cast requires the host activity to implement RealmOperatorListener,
                        // or a ClassCastException is thrown.
                        new DatabaseManager().setOperatorSelection((RealmOperatorListener)OperatorSelectionFragment.this.getActivity(), mOperatorList.get(position));
                        TestConfiguration.getInstance().selectedOperator = mOperatorList.get(position);
                        // Choosing an operator ends any multi-select in progress.
                        mSelectedOperatorList.clear();
                        isMultiSelect = false;
                        refreshAdapter();
                        // Closes the swiped row without animation.
                        if (view instanceof SwipeRevealLayout) {
                            ((SwipeRevealLayout) view).close(false);
                        }
                    }
                });
                selectionLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isMultiSelect)
                            multi_select(position);
                        else {
                            try {
                                // Row 0 never opens the update screen; any exception here is only
                                // logged.
                                if (position != 0)
                                    mListener.updateOperatorClicked(mOperatorList.get(position));
                            } catch (Exception e) {
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts multi-select with a fresh selection list;
                // refreshAdapter later passes that new list to the adapter.
                if (!isMultiSelect) {
                    mSelectedOperatorList = new ArrayList<>();
                    isMultiSelect = true;
                }

                multi_select(position);
            }
        }));
        // When sentToSettings is set, the list loads only if READ_EXTERNAL_STORAGE is granted;
        // otherwise it loads at once.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                updateOperatorList();
            }
        } else {
            updateOperatorList();
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button shows only for a fragment created with viewAllOperators true.
        mBackButtonLayout.setVisibility(viewAll ? View.VISIBLE : View.GONE);
        mTitleView.setVisibility(View.VISIBLE);
        mMenuIcon.setVisibility(View.GONE);
    }

    /**
     * Toggles the operator at position in the selection. Example: with {A} selected, long-pressing
     * B gives {A, B}; tapping A and then B empties the set and turns isMultiSelect off.
     */
    public void multi_select(int position) {
        if (position == 0) {
            // Row 0 is never selected; a selection left empty ends multi-select.
            isMultiSelect = mSelectedOperatorList.size() > 0;
            return;
        }
        if (mSelectedOperatorList.contains(mOperatorList.get(position)))
            mSelectedOperatorList.remove(mOperatorList.get(position));
        else
            mSelectedOperatorList.add(mOperatorList.get(position));

        if (mSelectedOperatorList.size() == 0)
            isMultiSelect = false;
        refreshAdapter();

    }

    /**
     * Reassigns both lists to the adapter before notifying, since mSelectedOperatorList may be a
     * new object after a long press.
     */
    public void refreshAdapter() {
        mAdapter.mSelectedOperators = mSelectedOperatorList;
        mAdapter.mOperators = mOperatorList;
        mAdapter.notifyDataSetChanged();
    }

    private void refreshAdapterForSelection(Operator selected) {
        mAdapter.mSelectedOperators = mSelectedOperatorList;
        mAdapter.mOperators = mOperatorList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 0: clears the loaded rows, appends the first page and redraws; errors are
     * logged, not thrown.
     */
    private void updateOperatorList() {
        try {
            mOperatorList.clear();
            loadNextDataFromApi(0);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the first cast fails, the second is skipped too, so both listeners can stay null.
            mListener = (OperatorFragmentListener) context;
            mMenuBarClickListener = (MenuBarClickListener) context;
        } catch (ClassCastException ignore) {
            // The hosting activity does not implement the listener ignore
        }
    }

    @OnClick(R.id.menu_icon)
    void showMenu() {
        if (null != mMenuBarClickListener) {
            mMenuBarClickListener.OnMenuClick();
        }
    }

    @OnClick(R.id.back_button_layout)
    void goBack() {
        try {
            getActivity().onBackPressed();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Deletes the selection if there is one, else all operators; with nothing loaded it does
     * nothing.
     */
    @OnClick(R.id.btn_delete)
    public void clearAllOperators() {
        if (mSelectedOperatorList.size() > 0) {
            deleteSelectedOperators();
        } else if (mOperatorList.size() > 0) {
            deleteAllOperators();
        }
    }

    @OnClick(R.id.btn_create)
    void createOperator() {
        // Example: with 5 operators stored, 5 <= 5, so creation goes ahead; with 6 stored, the
        // limit dialog shows instead.
        if (getTotalOperators() <= MAX_OPERATORS) {
            mListener.createOperatorClicked();
        } else {
            dialog(getString(R.string.operator_setup_alert), getString(R.string.operator_setup_max_limit));
        }
    }

    private int getTotalOperators() {
        long total = new DatabaseManager().getTotalNumberOfOperators();
        // The long count from the database is narrowed to int.
        return (int)total;
    }

    /**
     * One-button message dialog; OK only dismisses it.
     */
    public void dialog(String header, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the Alert Dialog Message
        builder.setTitle(header);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.operator_setup_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Deletes a file, or a directory after its contents depth first; the results of delete are not
     * checked.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Asks for confirmation, then deletes every operator and reloads page 0; "No" only closes the
     * dialog.
     */
    private void deleteAllOperators() {
        final DatabaseManager db = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Delete");
            builder.setMessage("Are you sure to delete all the Operators?");
            builder.setNegativeButton("No", null);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        db.deleteAllOperators();
                        updateOperatorList();
                    } catch(Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            builder.create().show();
        } catch(Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    private void deleteSelectedOperators() {
        final DatabaseManager db = new DatabaseManager();
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.operator_setup_delete);
            // Exactly one selected item gets the singular word; any other count gets the plural.
            if (mSelectedOperatorList.size() == 1) {
                builder.setMessage(getString(R.string.operator_setup_delete_msg1) + " " + mSelectedOperatorList.size() + " " + getString(R.string.operator));
            } else {
                builder.setMessage(getString(R.string.operator_setup_delete_msg1) + " " + mSelectedOperatorList.size() + " " + getString(R.string.operators));
            }
            builder.setNegativeButton(R.string.operator_setup_no, null);
            builder.setPositiveButton(R.string.operator_setup_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        for (Operator selected : mSelectedOperatorList) {
                            // The operator with ref ID 1 is never deleted, even when selected.
                            if(selected.realmGet$operatorRefID() != 1) {
                                db.deleteOperator(selected.realmGet$operatorRefID());
                            }
                        }
                        // Reloads the list, then clears the selection and refreshes so no rows
                        // still show as selected.
                        updateOperatorList();
                        mSelectedOperatorList.clear();
                        isMultiSelect = false;
                        refreshAdapter();
                    } catch(Exception e) {
                        Logger.error(TAG, e.getLocalizedMessage());
                    }
                }
            });
            builder.create().show();
        } catch(Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Gets one page from DatabaseManager.getOperatorsByPage and appends it; a null page leaves the
     * list and buttons unchanged.
     */
    private void loadNextDataFromApi(int offset) {
        DatabaseManager db = new DatabaseManager();
        List<Operator> operatorList = db.getOperatorsByPage(offset);
        if(operatorList == null) {
            return;
        }
        for(Operator operator : operatorList) {
            mOperatorList.add(operator);
        }
        // Delete is enabled only with two or more rows loaded; for example, a single loaded
        // operator leaves it disabled.
        if(mOperatorList.size()<=1) {
            mBtnDeleteOperator.setEnabled(false);
        } else {
            mBtnDeleteOperator.setEnabled(true);
        }
        mRecyclerView.invalidate();
        mAdapter.notifyDataSetChanged();
    }

}
