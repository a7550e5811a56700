/*
 * Writes an already built CSV string to a file in a temporary folder under the report directory
 * and returns that file's path. Each call first empties the folder of its files. It then names the
 * new file from the device type's report prefix, the record's modification time and the record's
 * customer name.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CSVDocGenerator {
    private final String csvContent;
    private final Context context;
    private final TestAnalysis csvRawContent;

    public CSVDocGenerator(String csvContent, Context context, TestAnalysis csvRawData) {
        this.csvContent = csvContent;
        this.context = context;
        this.csvRawContent = csvRawData;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public String generateCsvFile() {

        // The folder is shared by every export, so earlier files are deleted before a new one is
        // written. File.delete removes only plain files and empty folders, so nested non-empty
        // folders remain.
        String tempCsvDirectoryPath = GlobalData.FILE_REPORT_DIRECTORY_PATH + "/.TempCSV/";

        File tempCsvDirectory = new File(tempCsvDirectoryPath);
        if (tempCsvDirectory != null && !tempCsvDirectory.exists()) {
            tempCsvDirectory.mkdirs();
        } else if (tempCsvDirectory != null && tempCsvDirectory.isDirectory() && tempCsvDirectory.listFiles() != null) {
            File[] listOfTempCsvFile = tempCsvDirectory.listFiles();
            for (File file : listOfTempCsvFile) {
                file.delete();
            }
        }

        Date date = new Date(csvRawContent.realmGet$lastModified());
        // The pattern has no colons or spaces, so the stamp can sit inside a file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd--HHmmss");
        String dateTime = format.format(date);

        String operatorName = csvRawContent.realmGet$customerName();
        // Despite its name, this holds the customer name. Each run of characters other than
        // letters, digits, space and underscore becomes one underscore, so "O'Neil & Co." becomes
        // "O_Neil _ Co_".
        operatorName = operatorName.replaceAll("[^a-zA-Z0-9 _]+", "_");

        String path;
        String reportName = "";

        // A device type not listed here leaves the prefix empty, so the file name starts with the
        // timestamp.
        switch (csvRawContent.realmGet$deviceType()) {
            case CombustionAnalyzer.INSIGHT_PLUS:
                reportName = context.getString(R.string.INSIGHT_PLUS_reportName);
                break;
            case CombustionAnalyzer.INTECH:
                reportName = context.getString(R.string.INTECH_reportName);
                break;
            case CombustionAnalyzer.MOXOR_PLUS:
                reportName = context.getString(R.string.MOXOR_PLUS_reportName);
                break;
            case CombustionAnalyzer.MOXOR_XR:
                reportName = context.getString(R.string.MOXOR_XR_reportName);
                break;
            case CombustionAnalyzer.PCA_400:
                reportName = context.getString(R.string.PCA400_reportName);
                break;
        }

        path = reportName + dateTime + "--" + operatorName.trim() + ".csv";
        String reportPath = tempCsvDirectoryPath + File.separator + path;
        try {
            OutputStream outputStream;
            File file = new File(reportPath);
            outputStream = new FileOutputStream(new File(reportPath));
            try {
                // Encodes as Windows-1252; String.getBytes substitutes the charset's replacement
                // byte for any character that encoding lacks.
                outputStream.write(csvContent.getBytes(Charset.forName("Windows-1252")));
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            Log.w("EXCEPTION", " CSV generation");
        }
        return reportPath;
    }
}
