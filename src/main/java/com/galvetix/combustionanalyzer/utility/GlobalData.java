/*
 * Shared constants: a storage-permission request code, three document action codes and a report
 * folder path on external storage.
 */
package com.galvetix.combustionanalyzer.utility;

import android.os.Environment;

public class GlobalData {
    public static final int REQUEST_WRITE_STORAGE = 112;

    public static final int SHOW_DOCUMENT = 1;
    public static final int SEND_EMAIL = 2;
    public static final int PRINT_DOC = 3;

    public static final String FILE_REPORT_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/BACHARACH/CombustionAnalyzer";
}
