/*
 * Static helpers that read, write, list and delete files under fixed folders on external storage:
 * JSON logs, a PNG logo, a report PDF and a data folder holding the EULA PDF. saveToFile writes
 * logs with a ".json" suffix and getFileList returns their bare names. deleteFiles turns those
 * names back into full paths through getFullLogPath before calling deleteFile. The EULA flow runs
 * openEULAFile, then checkEULAFile, which copies the bundled asset through writeToSDCard when the
 * file is missing, then openFile, which hands the PDF to a viewer. Most methods catch exceptions
 * and log them or print the stack trace rather than throwing.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileReaderWriter {
    private static final String TAG = FileReaderWriter.class.getSimpleName();
    /**
     * Each path is resolved once, when the class loads, from the external storage root and ends
     * with a slash, so callers append a bare file name.
     */
    @NonNull
    public static final String FILE_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/Bacharach/CombustionAnalyzer/Logs/";
    @NonNull
    public static final String LOGO_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/Bacharach/CombustionAnalyzer/Logo/";
    @NonNull
    public static final String REPORTS_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/Bacharach/CombustionAnalyzer/Report/";
    @NonNull
    public static final String DATA_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/Bacharach/CombustionAnalyzer/Data/";

    @NonNull
    public static final String EULA_FILE_NAME = "eula.pdf";

    /**
     * Creates the logs folder if it is absent, then writes buffer to "<logs>/<trimmed name>.json",
     * so " run1 " becomes run1.json. I/O failures are only logged, so the caller cannot tell that
     * the write failed.
     */
    public static void saveToFile(String fileName, String buffer) {
        try {
            // First check the dir exist
            if(!isFileExist(FILE_DIRECTORY_PATH)) {
                File fileDir = new File(FILE_DIRECTORY_PATH);
                fileDir.mkdirs();
            }
            // FileWriter without the append flag truncates, so an existing log of the same name is
            // replaced.
            FileWriter writer = new FileWriter(FILE_DIRECTORY_PATH + fileName.trim() + ".json");
            try {
                writer.write(buffer);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * fileName is a full path, not a name relative to the logs folder. Returns null when the path
     * is missing, is a directory or fails to read; otherwise returns the trimmed text decoded with
     * the platform default charset.
     */
    public static String readFile(String fileName) {
        String jsonString = null;
        FileInputStream inputStream = null;
        try {
            File inputFile = new File(fileName.trim());
            if (!(inputFile.exists() && inputFile.isFile())) return null;
            inputStream = new FileInputStream(inputFile);
            // The buffer is sized from available(), and one read call fills it.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer).toString();
            jsonString = jsonString.trim();
        } catch (IOException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return jsonString;
    }

    /**
     * Also true for directories, which is why the folder checks below can use it.
     */
    public static boolean isFileExist(@NonNull String fileName) {
        File logFile =
                new File(fileName);
        return (logFile.exists());
    }

    /**
     * Deletes each entry directly inside the logs folder and ignores each delete result. True
     * therefore means the folder was scanned, not that every entry was removed; false means the
     * folder is absent, is not a directory, or listing threw.
     */
    public static boolean deleteAllFiles() {
        boolean result = false; // if the path doesn't exist the function will return false
        if (FileReaderWriter.isFileExist(FILE_DIRECTORY_PATH)) {
            try {
                File file = new File(FILE_DIRECTORY_PATH);
                if (file.isDirectory()) {
                    String[] fileList = file.list();
                    for (int i = 0; i < fileList.length; i++) {
                        File myFile = new File(file, fileList[i]);
                        myFile.delete();
                    }
                    result = true;
                }
            } catch (Exception e) {
                result = false;
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Returns bare names such as "run1.json" rather than full paths, or null when the logs folder
     * is absent. deleteFiles adds the folder prefix back.
     */
    public static String[] getFileList() {
        String[] list = null;
        if (FileReaderWriter.isFileExist(FILE_DIRECTORY_PATH)) {
            try {
                File file = new File(FILE_DIRECTORY_PATH);
                if (file.isDirectory()) {
                    list = file.list();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
        return list;
    }

    /**
     * Expects a full path. Returns true only when a regular file existed and File.delete
     * succeeded; a directory is left alone and gives false.
     */
    public static boolean deleteFile(String fileName) {
        boolean result = false; // if the path doesn't exist the function will return false
        try {
            if (FileReaderWriter.isFileExist(fileName)) {
                File file = new File(fileName);
                if (file.isFile()) {
                    result = file.delete();
                }
            }
        } catch (Exception e) {
            result = false;
            Logger.error(TAG, e.getLocalizedMessage());
        }
        return result;
    }

    // save bitmap
    public static void saveImageFile(@NonNull Bitmap bitmap) {
        // Every logo is saved under the same name, so a new bitmap replaces the previous one;
        // mkdirs is called each time and does nothing when the folder exists.
        String filePath = LOGO_DIRECTORY_PATH + "logo.png";
        try {
            Logger.debug("filePath", filePath);
            File dir = new File(LOGO_DIRECTORY_PATH);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no logo has been saved; BitmapFactory.decodeFile also gives null for a
     * file it cannot decode.
     */
    public static Bitmap getLogoBitmap() {
        String filePath = LOGO_DIRECTORY_PATH + "logo.png";
        if (!isFileExist(filePath))
            return null;
        return BitmapFactory.decodeFile(filePath);
    }

    public static void deleteOldReport() {
        // Removes the single fixed report.pdf, if present, and ignores whether the delete
        // succeeded.
        String filePath = REPORTS_DIRECTORY_PATH + "report.pdf";
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    // open pdf file for viewing
    public static boolean openEULAFile(@NonNull final Context context) {
        if (checkEULAFile(context)) {
            openFile(context, new File(DATA_DIRECTORY_PATH + EULA_FILE_NAME));
        }
        return false;
    }

    // check eula file existence, copying it from the assets if missing
    public static boolean checkEULAFile(@NonNull Context context) {
        // Returns true when the file already existed or the asset was opened and handed to
        // writeToSDCard. Errors during the copy itself are caught inside writeToSDCard, so only a
        // failure to open the asset gives false.
        File file = new File(DATA_DIRECTORY_PATH + EULA_FILE_NAME);
        try {
            if (!file.exists()) {
                InputStream stream = context.getResources().getAssets().open(EULA_FILE_NAME);
                writeToSDCard(DATA_DIRECTORY_PATH, stream, EULA_FILE_NAME);
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "Failed for filePath " + DATA_DIRECTORY_PATH);
            return false;
        }
    }

    // open file
    public static void openFile(@NonNull final Context context, @NonNull final File pdfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //If check condition is true then set Content URI otherwise set file URI as Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Sets the type as application pdf
            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            // Sets the type (again) as pdf through Content Uri
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
            // Grants read access to the Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Logger.info("Info", "in open file for < N version");
            // Older versions accept a plain file URI built from the absolute path.
            intent.setDataAndType(Uri.parse("file://" + pdfFile.getAbsolutePath()), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        try {
            // When no app can show a PDF, the user gets a short toast instead of a crash.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No pdf viewer installed on this phone", Toast.LENGTH_SHORT).show();
        }
    }

    public static void deleteFiles(String[] fileNames) {
        // A null or empty array does nothing; each name is resolved under the logs folder, and
        // individual delete failures are ignored.
        if(fileNames != null && fileNames.length > 0) {
            for (String fileName : fileNames) {
                deleteFile(getFullLogPath(fileName));
            }
        }
    }

    public static String getFullLogPath(String logPath) {
        // For example, "run1.json" becomes the logs folder plus "run1.json". A null name gives an
        // empty path, which matches no existing file, so deleteFile returns false.
        if(logPath != null) {
            return FILE_DIRECTORY_PATH + logPath;
        } else {
            return "";
        }
    }

    // write input stream file to sdcard
    private static void writeToSDCard(@NonNull String filePath, InputStream input, @NonNull String fileName) {
        // Copies the stream into filePath/fileName in 1 KB chunks, replacing any existing file.
        // The method takes ownership of input and closes it on every path. mkdirs returns false
        // when the folder already exists, so a logged false is not by itself a failure.
        OutputStream output = null;
        try {
            // open file
            File file = new File(filePath);
            boolean val = file.mkdirs();
            Logger.debug(TAG, "Files Created " + Boolean.toString(val));
            file = new File(file, fileName);
            output = new FileOutputStream(file, false);
            // write
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream. Only the bytes read are written, because the last
            // chunk is usually shorter than the buffer.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // flush
            output.flush();
            output.close();
            input.close();
        } catch (Exception exception) {
            Logger.error(TAG, "File copy exception occurred");
            exception.printStackTrace();
        } finally { // close
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
                input.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
