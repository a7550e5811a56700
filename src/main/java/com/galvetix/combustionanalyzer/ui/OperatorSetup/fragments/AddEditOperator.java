/*
 * Edits one operator record, holding a name, an address and an optional logo chosen from the
 * device gallery, in either add mode or edit mode. newInstance stores the mode and, for edits, the
 * operator as JSON; onCreate parses it, and onCreateView fills the fields and decodes the stored
 * logo. IMAGE_STATUS tracks whether the displayed picture counts as a real logo, and logo picks,
 * logo removal and the initial decode all update it. On save, the name is checked, the logo is
 * encoded to a string only when the flag is set, and the record goes to DatabaseManager, whose
 * result reaches the host activity as a RealmOperatorListener.
 */
package com.galvetix.combustionanalyzer.ui.OperatorSetup.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.DatabaseManager;
import com.galvetix.combustionanalyzer.realm.listeners.RealmOperatorListener;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.listeners.OperatorFragmentListener;
import com.galvetix.combustionanalyzer.utility.ImageUtility;
import com.galvetix.combustionanalyzer.utility.Logger;

public class AddEditOperator extends Fragment {
    private static final String TAG = AddEditOperator.class.getSimpleName();

    /**
     * Argument keys: the add/edit flag and the operator JSON, null or empty for adds.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one value is shared by every instance. Edit mode sets it in onCreate and
     * onCreateView, while add mode clears it in onCreate. When it is true, save stores the
     * displayed bitmap as the logo.
     */
    private static boolean IMAGE_STATUS = false;

    /**
     * Adds are refused once this many operators exist; with 6 stored, 6 < 6 is false, so save does
     * nothing and shows no message.
     */
    private static final int MAX_OPERATORS = 6;

    private boolean mIsAddScreen;
    private Operator operatorToUpdate;
    private String mParam2;
    private Bitmap logoBitmap=null;
    /**
     * Taken from the layout's initial drawable in onCreateView; restored on remove and when a
     * stored logo fails to decode.
     */
    private Bitmap defaulImageBitmap=null;
    private OperatorFragmentListener mListener;

    @BindView(R.id.operator_name) EditText mOperatorName;
    @BindView(R.id.operator_address) EditText mOperatorAddress;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.back_button_layout) RelativeLayout mBackButtonLayout;
    @BindView(R.id.bSelectLogo) Button mSelectLogoBtn;
    @BindView(R.id.bRemoveLogo) Button mRemoveLogoBtn;
    @BindView(R.id.logoView) ImageView mLogoImg;
    @BindView(R.id.bSave) Button mBtnSave;

    /**
     * Request code that matches the gallery result in onActivityResult to the pick started by
     * openGallery.
     */
    private final static int RESULT_LOAD_IMG = 50102;

    public static AddEditOperator newInstance(boolean isAddScreen, String operatorData) {
        AddEditOperator fragment = new AddEditOperator();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isAddScreen);
        args.putString(ARG_PARAM2, operatorData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why
     * state travels in the arguments Bundle.
     */
    public AddEditOperator() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsAddScreen = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

            if (!mIsAddScreen) {
                Gson gson = new Gson();
                // In edit mode the payload must be JSON for an Operator; the parsed object is the
                // one later changed and passed to updateOperator.
                operatorToUpdate = gson.fromJson(mParam2, Operator.class);
                IMAGE_STATUS = true;
                Logger.debug(TAG,operatorToUpdate.realmGet$operatorName()+" "+operatorToUpdate.realmGet$operatorAddress());

            } else {
                IMAGE_STATUS = false;
                Logger.debug(TAG,"Add Screen");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_operator, container, false);
        ButterKnife.bind(this, view);

        Typeface font = Typeface.SERIF;
        mOperatorName.setTypeface(font);
        mOperatorAddress.setTypeface(font);
        // The cast requires the layout's logo drawable to be a BitmapDrawable; any other drawable
        // throws ClassCastException here.
        defaulImageBitmap= ((BitmapDrawable)mLogoImg.getDrawable()).getBitmap();
        if (!mIsAddScreen && operatorToUpdate != null) {
            Logger.debug(TAG,operatorToUpdate.realmGet$logoData());
            mLogoImg.setImageBitmap(ImageUtility.decodeFromString(operatorToUpdate.realmGet$logoData()));
            // A stored logo that decodes to null, for example one saved without a logo, shows the
            // default image and clears the flag, so saving does not store the placeholder as a
            // logo.
            if(ImageUtility.decodeFromString(operatorToUpdate.realmGet$logoData())==null){
                IMAGE_STATUS = false;
                mLogoImg.setImageBitmap(defaulImageBitmap);

            }else {
                IMAGE_STATUS = true;
            }
            mOperatorName.setText(operatorToUpdate.realmGet$operatorName());
            mOperatorAddress.setText(operatorToUpdate.realmGet$operatorAddress());
        }

        titleText.setText(R.string.operator_setup);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OperatorFragmentListener or attaching fails; saving also casts
        // the host to RealmOperatorListener.
        if (context instanceof OperatorFragmentListener) {
            mListener = (OperatorFragmentListener) context;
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

    /**
     * Only the name is required; a name of only spaces trims to empty and is rejected with an
     * error on the field. The address may be blank.
     */
    private boolean validatedAllFields() {
        if (mOperatorName.getText().toString().trim().equals("")) {
            mOperatorName
                    .setError(getString(R.string.operator_setup_operator_name_alert));
            return false;
        }
        return true;
    }

    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The picker returns its choice to onActivityResult under RESULT_LOAD_IMG.
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_LOAD_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes change nothing. Any exception, such as from a
        // null data Intent, is logged and shown as a short toast.
        if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK) {
            try {
                Uri imageUri = data.getData();
                updateLogoImage(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Image setup failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void updateLogoImage(Uri imageUri){
        // The current bitmap is captured before setImageURI replaces it, so a rejected image can
        // be undone.
        Bitmap previousBitmap=((BitmapDrawable)mLogoImg.getDrawable()).getBitmap();

        mLogoImg.setImageURI(imageUri);
        Bitmap bitmap = ((BitmapDrawable) mLogoImg.getDrawable()).getBitmap();
        // Logos larger than 500x500 are rejected and the previous image, with its flag, is restored
        if(bitmap.getWidth()>500 ||
                bitmap.getHeight()>500){
            View rootView=getView();
            if(rootView!=null){
                Snackbar.make(rootView,R.string.operator_setup_large_image_error, Snackbar.LENGTH_LONG).show();
            }
            mLogoImg.setImageBitmap(previousBitmap);
        } else {
            IMAGE_STATUS=true;
        }
    }
    private void showAlertDialog(String title,String message){
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.operator_setup_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert.create().show();
    }
    private void showInstructionDialog(){
        AlertDialog.Builder alert=new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.operator_setup_instruction_image_type_title);
        alert.setMessage(R.string.operator_setup_instruction_image_type_message);
        // The gallery opens only after the user confirms the image-type instructions.
        alert.setPositiveButton(R.string.operator_setup_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openGallery();
            }
        });
        alert.create().show();
    }
    /*
     * Click Events
     */

    @SuppressWarnings("unused")
    @OnClick(R.id.back_button_layout) void goBack() {
        // The host reloads the selection list; nothing typed here is saved.
        mListener.onBackAtAddEditOperatorInfo();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bSelectLogo) void selectLogo() {
        showInstructionDialog();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bRemoveLogo) void removeLogo() {
        // The default image stays visible, but with the flag cleared, save passes a null bitmap to
        // ImageUtility.encodeImage.
        mLogoImg.setImageBitmap(defaulImageBitmap);
        IMAGE_STATUS = false;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.bSave) void saveClicked() {
        View rootView=getView();
        // Checks the displayed bitmap before saving; a drawable that is not a BitmapDrawable
        // throws here instead.
        Bitmap bitmap=((BitmapDrawable)mLogoImg.getDrawable()).getBitmap();
        if(bitmap==null){
            Snackbar.make(rootView,R.string.operator_setup_instruction_image_type_message, Snackbar.LENGTH_LONG).show();

        }else {
            if (mIsAddScreen) {
                saveNewOperator();
            } else {
                updateOperator();
            }
        }
    }

    /*
     * Update Operator Info
     */
    private void updateOperator() {

        // Changes the parsed copy, then hands it to DatabaseManager. The outcome arrives as
        // operatorUpdateSuccess or operatorUpdateFailure on the host activity.
        if (validatedAllFields()) {

            DatabaseManager dbManager = new DatabaseManager();
            Bitmap logoBitmap = null;
            if (IMAGE_STATUS) {
                logoBitmap = ((BitmapDrawable) mLogoImg.getDrawable()).getBitmap();
            }
            // Both save paths encode with the same second argument, 100.
            String logoString = ImageUtility.encodeImage(logoBitmap,100);
            operatorToUpdate.realmSet$operatorName(mOperatorName.getText().toString().trim());
            operatorToUpdate.realmSet$operatorAddress(mOperatorAddress.getText().toString().trim());
            operatorToUpdate.realmSet$logoData(logoString);
            dbManager.updateOperator((RealmOperatorListener) getActivity(), operatorToUpdate);
        }
    }

    /*
     * Save New Operator
     */
    private void saveNewOperator() {

        // The && short-circuits, so the operator count is queried only when the name is valid.
        if (validatedAllFields() && getTotalOperators() < MAX_OPERATORS) {

            DatabaseManager dbManager = new DatabaseManager();
            Bitmap logoBitmap = null;
            if (IMAGE_STATUS) {
                logoBitmap = ((BitmapDrawable) mLogoImg.getDrawable())
                        .getBitmap();
            }
            String logoString = ImageUtility.encodeImage(logoBitmap,100);

            Operator operator = new Operator(mOperatorName.getText().toString()
                    .trim(), mOperatorAddress.getText().toString().trim(),
                    logoString);

            // The result comes back through operatorAddedSuccess or operatorAddedFailure on the
            // host activity.
            dbManager.addNewOperator((RealmOperatorListener) getActivity(), operator);

        }
    }

    private int getTotalOperators() {
        DatabaseManager dbManager = new DatabaseManager();
        // Narrows the database's count to int for the comparison with MAX_OPERATORS.
        return (int) dbManager.getTotalNumberOfOperators();
    }
}
