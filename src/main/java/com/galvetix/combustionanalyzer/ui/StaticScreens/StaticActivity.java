/*
 * Hosts one informational screen, chosen by an integer intent extra, and builds report exports for
 * test records passed in through LogFragmentListener. onCreate reads the extra and posts a
 * fragment swap into the main container. onTestSelected turns one record into an HTML report
 * dialog. emailSelectedTest is called once per record: it adds each record to an HTML, CSV or XML
 * generator and, when the batch count is reached, opens an email dialog with the result. The
 * static counter and the generator fields carry the state between those repeated calls.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.TestLogsFragment;
import com.galvetix.combustionanalyzer.ui.StaticScreens.fragments.AboutFragment;
import com.galvetix.combustionanalyzer.ui.StaticScreens.fragments.LicensesFragment;
import com.galvetix.combustionanalyzer.ui.StaticScreens.fragments.PrivacyFragment;
import com.galvetix.combustionanalyzer.ui.StaticScreens.fragments.TermsOfUseFragment;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.base.BaseFragmentActivity;
import com.galvetix.combustionanalyzer.ui.listeners.LogFragmentListener;
import com.galvetix.combustionanalyzer.utility.CSVContentGenerator;
import com.galvetix.combustionanalyzer.utility.CSVDocGenerator;
import com.galvetix.combustionanalyzer.utility.EmailSender;
import com.galvetix.combustionanalyzer.utility.HTMLContentGenerator;
import com.galvetix.combustionanalyzer.utility.HTMLDocGenerator;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.XMLGenerator;

public class StaticActivity extends BaseFragmentActivity implements LogFragmentListener {
    private static final String TAG = StaticActivity.class.getSimpleName();

    private HTMLContentGenerator htmlContentGenerator;
    private CSVContentGenerator csvContentGenerator;
    private XMLGenerator xmlGenerator;
    /**
     * Counts the records added to the current email batch and is reset to 0 only when a batch
     * completes. Because it is static, it is shared by all instances of this activity and outlives
     * a recreated activity.
     */
    private static int file_count = 0;
    /**
     * Created in the constructor, so it posts to the thread that constructs the activity, which
     * Android does on the main thread.
     */
    Handler mHandler;
    public static final String EXTRAS_SCREEN_ID = "SCREEN_ID";
    int screen_id = 0;
    public StaticActivity() {
        mHandler = new Handler();
    }

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_static);
        // A missing extra gives 0, so Terms of Use is the screen shown by default.
        screen_id = getIntent().getIntExtra(EXTRAS_SCREEN_ID, 0);
        loadScreen(screen_id);
    }

    private void loadScreen(final int id) {
        // The transaction runs on a later main-loop pass, after onCreate has returned. Any
        // unlisted id falls through to the About screen.
        Runnable pending = new Runnable() {
            @Override
            public void run() {
                BaseFragment fragment;
                switch (id) {
                    case 0: fragment = TermsOfUseFragment.newInstance(); break;
                    case 1: fragment = PrivacyFragment.newInstance(); break;
                    case 2: fragment = AboutFragment.newInstance(); break;
                    case 3: fragment = LicensesFragment.newInstance(); break;
                    case 4: fragment = TestLogsFragment.newInstance(true); break;

                    default: fragment = AboutFragment.newInstance(); break;
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace removes any fragment already in R.id.main, so only the chosen screen is
                // shown.
                ft.replace(R.id.main, fragment, "");
                // commitAllowingStateLoss lets the posted change go through even if the activity's
                // state was saved before the runnable ran. The change is then not part of that
                // saved state.
                ft.commitAllowingStateLoss();

            }
        };
        if (null != pending && null != mHandler) {
            mHandler.post(pending);
        }
    }

    @Override
    public void onTestSelected(TestAnalysis testRecord) {
        // Setup html file generation
        Logger.debug(TAG, "On test selected");
        // Each call builds a new generator, so the report holds only this record. It writes the
        // same field the HTML email batch uses, so it replaces the generator of an HTML batch that
        // is still in progress.
        htmlContentGenerator = new HTMLContentGenerator(this, testRecord);
        htmlContentGenerator.addRecord(testRecord);
        String generatedContent = htmlContentGenerator.getGeneratedContent();
        String fileName = htmlContentGenerator.getFileName();

        FragmentManager fm = getSupportFragmentManager();
        HTMLDocGenerator htmlDocGenerator = HTMLDocGenerator.newInstance(getString(R.string.please_wait), generatedContent, fileName, getString(R.string.generating_report));
        htmlDocGenerator.show(fm, "fragment_edit_name");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void emailSelectedTest(TestAnalysis testRecord, int fileType, int totalCount) {
        Logger.debug(TAG, "On test selected################################################");
        Logger.debug(TAG, "fileType: " + fileType);
        switch (fileType) {
            case 1: {
                // The generator is built from the first record of the batch, and that record is
                // then added like every other record.
                if (file_count == 0)
                    htmlContentGenerator = new HTMLContentGenerator(this, testRecord);
                htmlContentGenerator.addRecord(testRecord);
                file_count++;
                if (file_count == totalCount) {
                    file_count = 0;
                    FragmentManager fm = getSupportFragmentManager();
                    // The HTML dialog is shown and also handed to EmailSender, which gets no file
                    // path in this case.
                    HTMLDocGenerator htmlDocGenerator = HTMLDocGenerator.newInstance("Please Wait", htmlContentGenerator.getGeneratedContent(), htmlContentGenerator.getFileName());
                    htmlDocGenerator.show(fm, "fragment_edit_name");
                    EmailSender.newInstance(htmlDocGenerator, getString(R.string.please_wait), "", "", "", fileType).show(fm, "fragment_edit_name");
                }
                break;
            }

            case 2: {
                if (file_count == 0)
                    csvContentGenerator = new CSVContentGenerator(this, testRecord);
                csvContentGenerator.addRecord(testRecord);
                file_count++;
                if (file_count == totalCount) {
                    file_count = 0;
                    FragmentManager fm = getSupportFragmentManager();
                    String content = csvContentGenerator.getGeneratedContent();
                    CSVDocGenerator csvGenerator = new CSVDocGenerator(content, this, testRecord);
                    // generateCsvFile returns the path that the email dialog receives.
                    String path = csvGenerator.generateCsvFile();
                    // In this overload, the third argument carries the CSV path and the fourth
                    // carries the XML path; the slot that isn't used is left empty.
                    EmailSender.newInstance(getString(R.string.please_wait), "", path, "", fileType).show(fm, "fragment_edit_name");
                }
                break;
            }

            case 3: {
                if (file_count == 0)
                    xmlGenerator = new XMLGenerator(this, testRecord);
                xmlGenerator.addRecord(testRecord);
                file_count++;
                if (file_count == totalCount){
                    file_count = 0;
                    FragmentManager fm = getSupportFragmentManager();

                    String path = xmlGenerator.generateXmlFile();
                    EmailSender.newInstance(getString(R.string.please_wait), "", "", path, fileType).show(fm, "fragment_edit_name");
                }
            break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only logs after the base class has handled the result; this activity takes no other
        // action on the permission result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug(TAG, "On permission result called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "On activity result called");
    }

}
