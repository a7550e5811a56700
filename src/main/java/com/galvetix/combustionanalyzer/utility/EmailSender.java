/*
 * Shows a dialog fragment that hands one generated report file to an email app through a share
 * chooser. Its arguments carry the title, the three candidate paths and a file type: 1 attaches
 * the HTML report, 2 the CSV and 3 the XML. For types other than 1, sending starts in onCreate.
 * For type 1, the factory that takes an HTMLDocGenerator registers a PdfListener, and that
 * callback stores the generated path in the static htmlPath before sending. Each send builds the
 * chooser intent in sendMail and then dismisses the fragment.
 */
package com.galvetix.combustionanalyzer.utility;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.listeners.PdfListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Dialog for sending report to specific email
 */

public class EmailSender extends DialogFragment {
    private ConditionVariable conditionVariable;
    private static final String TAG = HTMLDocGenerator.class.getSimpleName();
    private static final String TITLE = "TITLE";
    private String emailID;
    private static final String EMAIL = "EMAIL";
    private static final String EMAIL_FILETYPE = "EMAILFILETYPE";
    private static final String HTML_FILEPATH = "HTML_FILEPATH";
    private static final String CSV_FILEPATH = "CSV_FILEPATH";
    private static final String XML_FILEPATH = "XML_FILEPATH";
    /**
     * Static, so every instance shares it. Only the PdfListener callback sets it, and sendMail
     * reads it for file type 1.
     */
    private static String htmlPath;
    @NonNull
    private final Handler handler = new Handler();
    private EditText email1;
    private LinearLayout progressLayout, emailLayout;
    private TextView msgTv;
    @NonNull
    public static EmailSender newInstance(String title, String htmlFilePath, String csvFilePath, String xmlFilePath, int fileType) {

        EmailSender fragment = new EmailSender();
        fragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(HTML_FILEPATH, htmlFilePath);
        args.putString(CSV_FILEPATH, csvFilePath);
        args.putString(XML_FILEPATH, xmlFilePath);
        args.putInt(EMAIL_FILETYPE, fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public static EmailSender newInstance(final HTMLDocGenerator process, String title, String htmlFilePath, String csvFilePath, String xmlFilePath, int fileType) {

        final EmailSender fragment = new EmailSender();
        fragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(HTML_FILEPATH, htmlFilePath);
        args.putString(CSV_FILEPATH, csvFilePath);
        args.putString(XML_FILEPATH, xmlFilePath);
        args.putInt(EMAIL_FILETYPE, fileType);
        fragment.setArguments(args);
        // Fires when the generator reports its output path. The path is stored before
        // onPositiveClick because sendMail reads it from htmlPath.
        process.setPdfListener(new PdfListener() {
            @Override
            public void OnPdfGenerated(String path) {
                htmlPath = path;
                fragment.onPositiveClick();
            }

        });
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-HTML types are sent at creation, before any dialog is built. Type 1 waits for the
        // listener callback or a positive click.
        if (EmailSender.this.getArguments().getInt(EMAIL_FILETYPE) != 1) {
            onPositiveClick();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        emailID = EmailSender.this.getArguments().getString(EMAIL);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The inflated layout provides the progress and email areas looked up in findViewElements.
        View myView = getActivity().getLayoutInflater().inflate(R.layout.document_generation, null);
        findViewElements(myView);
        builder.setView(myView);
        final Dialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // The positive button sends and then dismisses through onPositiveClick, while the
            // negative button only dismisses.
            final Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick();
                }
            });
            final Button negativeButton = d.getButton(Dialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void findViewElements(@NonNull final View v) {
        progressLayout = v.findViewById(R.id.progress);
        emailLayout = v.findViewById(R.id.emailLayout);
        email1 = v.findViewById(R.id.email1);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    /**
     * listens positive click
     */
    private void onPositiveClick() {
        // Sends first, then dismisses; reached from the PdfListener callback, from onCreate and
        // from the positive button.
        sendMail();
        dismiss();
    }

    private void sendMail() {
        ArrayList<File> file = new ArrayList<>();
        // A file type other than 1 to 3 leaves the list empty, and the chooser is still started.
        int fileType = getArguments().getInt(EMAIL_FILETYPE);
        switch (fileType) {
            case 1:
                file.add(new File(htmlPath));
                break;
            case 2:
                file.add(new File(getArguments().getString(CSV_FILEPATH)));
                break;
            case 3:
                file.add(new File(getArguments().getString(XML_FILEPATH)));
                break;
        }

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("text/html");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File reportPath : file) {
                uris.add(FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", reportPath));
            }
            emailIntent.putExtra(Intent.EXTRA_STREAM, uris);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            emailIntent.setType("text/html");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (File reportPath : file) {
                File fileIn = new File(String.valueOf(reportPath));
                if (fileIn.exists()) {
                    Uri fileUri = Uri.fromFile(fileIn);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    uris.add(fileUri);
                }
            }
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }


        startActivity(Intent.createChooser(emailIntent, getString(R.string.log_send_email) + ":"));
    }


    private boolean isValid() {
        return Utils.isValidEmailAddress(email1.getText().toString().trim());
    }
}
