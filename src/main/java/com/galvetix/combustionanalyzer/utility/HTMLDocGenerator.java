/*
 * Shows a non-cancelable dialog that loads an HTML string into a WebView and, once the page has
 * finished loading, prints it to an A4 PDF in a temporary report folder. The factory methods store
 * their arguments in a Bundle. onCreateDialog reads them back, finds the views, configures the
 * WebView and loads the HTML, and the WebViewClient's onPageFinished then drives the rest. Type 1
 * dialogs need storage write permission, may detour through onRequestPermissionsResult (which
 * reloads the page) and open the PDF three seconds after printing. Type 2 dialogs print and
 * dismiss at once. An optional PdfListener receives the PDF path.
 */
package com.galvetix.combustionanalyzer.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.print.PDFPrint;
import android.print.PrintAttributes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.listeners.PdfListener;

import java.io.File;
import java.util.ArrayList;

public class HTMLDocGenerator extends DialogFragment {
  
 
  private static final String TAG = HTMLDocGenerator.class.getSimpleName();

  /**
   * Bundle keys shared by both newInstance methods and onCreateDialog; a key changed on one side
   * leaves the matching field null or 0 on the other.
   */
  private static final String DIALOG_TYPE = "DIALOG_TYPE";
  private static final String HTML_DATA = "HTML_DATA";
  private static final String DOC_NAME = "DOC_NAME";
  private static final String MESSAGE = "MESSAGE";
  private static final String EMAIL = "EMAIL";
  private static final String TITLE = "TITLE";

  private WebView webView;

  private String htmlData;
  private String docName;
  private String message;
  private String emailID;
  private String dialogTitle;
  private EditText email1;

  /**
   * 1 means print then open the PDF, 2 means print then dismiss; without arguments it keeps its
   * default 0, for which onPageFinished starts no print.
   */
  private int dialogType;
  private TextView msgTv;
  
  private LinearLayout emailLayout;
  private LinearLayout progressLayout;

  private ArrayList<String> htmlFilePaths;
  
  
  /**
   * new Handler() binds to the looper of the thread that creates the fragment, so the delayed
   * openDocument runs on that thread.
   */
  @NonNull
  private final Handler handler = new Handler();

  /**
   * Kept as a field so the same instance posted in onPageFinished can be removed again in
   * onDetach.
   */
  @NonNull
  private Runnable openDocument = new Runnable() {
    @Override
    public void run() {
      openDocument();
    }
  };

  private PdfListener listener = null;

  /**
   * createWebPrintJob calls this listener with the PDF path; with no listener set, nothing is
   * notified.
   */
  public void setPdfListener(PdfListener pdfListener) {
    listener = pdfListener;
  }

  /**
   * Creates a dialog that generates a PDF from the given HTML and opens it.
   */
  @NonNull
  public static HTMLDocGenerator newInstance(final String dialogTitle, final String htmlData, final String docName, final String message) {

    HTMLDocGenerator htmlDocGenerator = new HTMLDocGenerator();
    htmlDocGenerator.setCancelable(false);

    Bundle bundle = new Bundle();
    bundle.putString(TITLE, dialogTitle);
    bundle.putString(HTML_DATA, htmlData);
    bundle.putString(DOC_NAME, docName);
    bundle.putString(MESSAGE, message);
    // Type 1 stores no EMAIL entry, so onCreateDialog leaves emailID unset for it.
    bundle.putInt(DIALOG_TYPE, 1);
    htmlDocGenerator.setArguments(bundle);
    return htmlDocGenerator;
  }

  /**
   * Creates a dialog that generates a PDF from the given HTML and closes itself afterwards.
   */
  @NonNull
  public static HTMLDocGenerator newInstance(final String dialogTitle, final String htmlData, final String docName) {

    HTMLDocGenerator htmlDocGenerator = new HTMLDocGenerator();
    htmlDocGenerator.setCancelable(false);

    Bundle bundle = new Bundle();
    bundle.putString(TITLE, dialogTitle);
    bundle.putString(HTML_DATA, htmlData);
    bundle.putString(DOC_NAME, docName);
    bundle.putString(MESSAGE, "Generating reports...");
    // A single space is stored as the email, and findViewElements copies it into email1.
    bundle.putString(EMAIL, " ");
    bundle.putInt(DIALOG_TYPE, 2);
    htmlDocGenerator.setArguments(bundle);
    return htmlDocGenerator;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @SuppressLint("SimpleDateFormat")
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // With no arguments the strings fall back to empty, dialogTitle stays null and dialogType
    // stays 0.
    if (getArguments() != null) {
      htmlData = getArguments().getString(HTML_DATA);
      docName = getArguments().getString(DOC_NAME);
      message = getArguments().getString(MESSAGE);
      dialogType = getArguments().getInt(DIALOG_TYPE);
      dialogTitle = getArguments().getString(TITLE);
      if (dialogType == 2) {
        emailID = getArguments().getString(EMAIL);
      }
    } else {
      htmlData = "";
      docName = "";
      message = "";
      emailID = "";
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = null;
    view = inflater.inflate(R.layout.document_generation, null);

    findViewElements(view);

    switch (dialogType) {
      case 1:
        break;
      case 2:
        break;
      default:
        break;
    }
    // The WebViewClient must be installed before the HTML is loaded; otherwise the load could
    // finish unseen and no PDF would be made.
    setupWebView();
    populateContents();
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    builder.setView(view);
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    switch (dialogType) {
      case 1:
        break;
      case 2:
        break;

      default:
        break;
    }
  }

  private void findViewElements(@NonNull View view) {

    progressLayout = view.findViewById(R.id.progress);
    emailLayout = view.findViewById(R.id.emailLayout);
    email1 = view.findViewById(R.id.email1);
    webView = view.findViewById(R.id.webView);
    msgTv = view.findViewById(R.id.tvMsg);
    msgTv.setText(message);


    // Both types show the progress layout and hide the email layout; only type 2 fills email1.
    if(dialogType==2) {
      progressLayout.setVisibility(View.VISIBLE);
      emailLayout.setVisibility(View.GONE);
      email1.setText(emailID);
    }else{
      progressLayout.setVisibility(View.VISIBLE);
      emailLayout.setVisibility(View.GONE);
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    // Lets the loaded HTML run JavaScript, use DOM storage and reach file URLs; the app cache is
    // turned off.
    webView.getSettings().setAllowFileAccessFromFileURLs(true);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAppCacheEnabled(false);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
          boolean permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

          // Only type 1 asks for the permission. Type 2 goes straight to printing whether or not
          // it is granted.
          if (!permissionCheck && dialogType == 1) {
            // Request code 112 is matched in onRequestPermissionsResult, which reloads the page so
            // this callback runs again once the permission is granted.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
          } else {
            switch (dialogType) {
              case 1:
                createWebPrintJob(webView, docName);
                // openDocument runs 3 * 1000 = 3000 ms later and opens the file at the path
                // createWebPrintJob wrote to.
                handler.postDelayed(openDocument, 3 * 1000);
                break;
              case 2:
                createWebPrintJob(webView, docName);
                // getDialog() may return null here, so dismiss is only called on a dialog that
                // still exists.
                AlertDialog alertDialog = (AlertDialog) getDialog();
                if (alertDialog != null) {
                  alertDialog.dismiss();
                }
                break;
            }
          }
        }catch (Exception e){
          e.printStackTrace();
          Log.d("crash ", "permission on null context");
          // A failed print closes the non-cancelable dialog rather than leaving it up for good.
          if (isAdded()) {
            dismissAllowingStateLoss();
          }
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, @NonNull WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Load errors are only logged; whether a PDF is made still depends on onPageFinished.
        Log.e("PROPOSAL DIALOG", error.toString());
      }
    });
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Logger.debug(TAG, "On permission request called");
    if (requestCode == 112) {
      try {
        // If granted, the WebView is configured and loaded again so onPageFinished reruns and
        // prints. If denied, or if grantResults is empty, the dialog is dismissed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setupWebView();
          populateContents();
        }else{
          dismiss();
        }
      }catch (Exception e){
        Logger.error(TAG,e.getLocalizedMessage());
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug(TAG, "On activity result called");
  }

  private void populateContents() {
    String data = htmlData;
    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
  }

  /**
   * Prints the web view content to a PDF file in the temporary report directory.
   */
  private void createWebPrintJob(@NonNull final WebView webView, final String jobName) {
    // A4 page, 600 by 600 dpi, no minimum margins.
    PrintAttributes attributes = new PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
    // The path ends in a slash, which File drops on conversion to text, so the listener path below
    // has the same form as the one openDocument builds.
    String tempFilePath = GlobalData.FILE_REPORT_DIRECTORY_PATH + "" + "/.TempPDF/";

    File file = new File(tempFilePath);
    // A missing folder is created. An existing one is emptied of its files first, so the new PDF
    // is the only file left in it.
    if (!file.exists()) {
      file.mkdirs();
    } else if (file.isDirectory()) {
      for (File file1 : file.listFiles()) {
        file1.delete();
      }
    }
    // Both calls in this class pass docName as jobName, so the stored document with that name is
    // handed to Utils.deleteDocWithName on each print.
    if (jobName.contentEquals(docName)) {
      Utils.deleteDocWithName(docName);
    }
    PDFPrint printHelper = new PDFPrint(attributes);
    printHelper.print(webView.createPrintDocumentAdapter(), file, jobName + ".pdf");
    // Called right after print returns. For docName "report" the path is the report directory
    // followed by "/.TempPDF/report.pdf".
    if (listener != null) {
      listener.OnPdfGenerated(file + "/" + jobName + ".pdf");
    }
    webView.getContentHeight();


  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  @Override
  public void onDetach() {
    super.onDetach();
    // A pending open must not run once the dialog has left its activity.
    handler.removeCallbacks(openDocument);


  }


  private void openDocument() {
    try {
      // This path must stay in step with the folder and file name used in createWebPrintJob. An
      // exception while opening is only printed, and dismiss is then skipped.
      File pdfFile = new File(GlobalData.FILE_REPORT_DIRECTORY_PATH + "/.TempPDF/" + docName + ".pdf");

      FileReaderWriter.openFile(getActivity(), pdfFile);
      this.dismiss();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void onPositiveClick() {
    this.dismiss();
  }
}
