package com.galvetix.combustionanalyzer.utility;

import android.content.Context;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static double convertFarenheitToCelcius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /** "yyyy-MM-dd HH:mm:ss": callers split the date from the time at the one space. */
    public static String getDateTime(Context context, Long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /** Removes the PDF report that was printed under this name before. */
    public static void deleteDocWithName(String docName) {
        FileReaderWriter.deleteFile(GlobalData.FILE_REPORT_DIRECTORY_PATH + "/.TempPDF/" + docName + ".pdf");
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
