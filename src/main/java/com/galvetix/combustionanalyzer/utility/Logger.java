/*
 * Thin wrapper over android.util.Log. Each method logs under the fixed tag "Logger" with the text
 * "title -> message", so the caller's title appears inside the message rather than as the tag.
 */
package com.galvetix.combustionanalyzer.utility;

import android.util.Log;

public class Logger {

        /**
         * Constant true, so every method logs; setting it to false silences all of them at once.
         */
        public static final boolean DEBUGGING_BUILD = true;

        public static final String TAG = Logger.class.getSimpleName();


        public static void debug(String title, String message) {
            if (DEBUGGING_BUILD)
                Log.d(TAG, title + " -> " + message);
        }

        public static void info(String title, String message) {
            if (DEBUGGING_BUILD)
                Log.i(TAG, title + " -> " + message);
        }

        public static void error(String title, String message) {
            if (DEBUGGING_BUILD)
                Log.e(TAG, title + " -> " + message);
        }

        public static void verbose(String title, String message) {
            if (DEBUGGING_BUILD)
                Log.v(TAG, title + " -> " + message);
        }

        public static void warn(String title, String message) {
            if (DEBUGGING_BUILD)
                Log.w(TAG, title + " -> " + message);
        }

}
