/*
 * Hosts the operator setup screens, swapping either a selection list or an add/edit form into the
 * R.id.main container. The fragments report user actions through OperatorFragmentListener, and the
 * database reports save outcomes through RealmOperatorListener. Each fragment swap is posted to a
 * Handler instead of run inline. screen_id records the last screen chosen through loadScreen, so
 * the back key first returns to the selection list and only leaves the activity from there. Failed
 * adds or updates show a one-button alert, while successful ones return to the list.
 */
package com.galvetix.combustionanalyzer.ui.OperatorSetup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.listeners.RealmOperatorListener;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments.AddEditOperator;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments.OperatorSelectionFragment;
import com.galvetix.combustionanalyzer.ui.base.BaseFragmentActivity;
import com.galvetix.combustionanalyzer.ui.listeners.OperatorFragmentListener;
import com.galvetix.combustionanalyzer.utility.Logger;

public class OperatorSetupActivity extends BaseFragmentActivity implements
        OperatorFragmentListener, RealmOperatorListener {

    private static final String TAG = OperatorSetupActivity.class.getSimpleName();

    /**
     * Launch-intent extra holding 0 or 1; a missing extra opens the selection list.
     */
    public static final String OPERATOR_SCREEN_ID = "OPERATOR_SCREEN_ID";

    private static final int OPERATOR_SELECTION = 0;
    private static final int ADD_EDIT_OPERATOR = 1;

    /**
     * Set from the launch intent in onCreate and by each loadScreen call; onBackPressed branches on
     * it.
     */
    int screen_id = 0;

    /**
     * Created during construction, so it posts to the thread that built the activity, and each
     * fragment swap runs after the current message finishes.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_setup);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        screen_id = intent.getIntExtra(OPERATOR_SCREEN_ID, OPERATOR_SELECTION);

        loadScreen(screen_id);
    }

    /**
     * screen_id is updated at once, before the posted swap runs, so a back press in between
     * already sees the new screen. An unknown id falls through to the selection list;
     * ADD_EDIT_OPERATOR opens the form in add mode with an empty-string payload.
     */
    private void loadScreen(final int id) {
        screen_id = id;
        Runnable runnable = new Runnable() {
            @Override public void run() {
                Fragment fragment;
                switch (id) {
                    case OPERATOR_SELECTION:
                        fragment = OperatorSelectionFragment.newInstance(true);
                        break;
                    case ADD_EDIT_OPERATOR:
                        fragment = AddEditOperator.newInstance(true, "");
                        break;
                    default:
                        fragment = OperatorSelectionFragment.newInstance(true);
                        break;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.main, fragment, "");
                // Commits even after state has been saved, at the cost that such a swap can be
                // missing when the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        };

        if (runnable != null && mHandler != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * Does not change screen_id, so a back press afterwards acts as for whichever screen
     * loadScreen last set, which is the selection list when the form was opened from it.
     */
    private void loadAddEditScreen(final boolean isAddScreen, final String operatorData) {
        Runnable runnable = new Runnable() {
            @Override public void run() {
                AddEditOperator fragment =
                        AddEditOperator.newInstance(isAddScreen, operatorData);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.main, fragment, "");
                transaction.commitAllowingStateLoss();
            }
        };

        if (runnable != null && mHandler != null) {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onBackPressed() {
        // On the list, the default back handling runs; on the add/edit form, the list is reloaded
        // instead.
        if (screen_id == OPERATOR_SELECTION) {
            super.onBackPressed();
        } else {
            loadScreen(OPERATOR_SELECTION);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackAtOperatorSelection() {
        onBackPressed();
    }

    @Override
    public void onBackAtAddEditOperatorInfo() {
        loadScreen(OPERATOR_SELECTION);
    }

    @Override
    public void createOperatorClicked() {
        // A null payload is fine because the form only parses its payload in edit mode.
        loadAddEditScreen(true, null);
    }

    @Override
    public void updateOperatorClicked(Operator operator) {
        // The Operator crosses to the form as a JSON string in the fragment arguments, and the
        // form parses it back with Gson into a separate object.
        Gson gson=new Gson();
        String jsonOperator=gson.toJson(operator);
        Logger.debug(TAG,operator.realmGet$operatorName()+ " "+operator.realmGet$operatorAddress()+" \n"+
                operator.realmGet$logoData());
        loadAddEditScreen(false, jsonOperator);
    }

    @Override
    public void operatorAddedSuccess() {
        // After a successful add the form is replaced by the list, so the new operator appears
        // there.
        loadScreen(OPERATOR_SELECTION);
    }

    @Override
    public void operatorAddedFailure() {
        showDialog(getString(R.string.operator_setup_alert), getString(R.string.operator_setup_add_failed));
    }

    @Override
    public void operatorUpdateSuccess(Operator operator) {
        loadScreen(OPERATOR_SELECTION);
    }

    @Override
    public void operatorUpdateFailure(Operator operator) {
        showDialog(getString(R.string.operator_setup_alert), getString(R.string.operator_setup_update_failed));
    }

    @Override
    public void operatorSelectionUpdateFailure(Operator operator) {
        showDialog(getString(R.string.operator_setup_alert),
                getString(R.string.operator_setup_selection_update_failed));
    }

    @Override public void operatorSelectionUpdateSuccess(Operator operator) {

    }

    /**
     * The OK button only dismisses, so the user stays on the current form with their input intact.
     */
    public void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.operator_setup_ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
