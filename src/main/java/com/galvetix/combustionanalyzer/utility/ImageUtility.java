/*
 * Converts bitmaps to and from Base64 text. encodeImage compresses a bitmap to PNG and encodes the
 * bytes. decodeFromString strips any prefix up to the first comma, decodes the rest and rebuilds a
 * Bitmap.
 */
package com.galvetix.combustionanalyzer.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtility {

    private static final String TAG = ImageUtility.class.getSimpleName();

    // Encode image to base64 string
    public static String encodeImage(Bitmap bitmap, int quality) {
        // A null bitmap yields an empty string, not null.
        if (bitmap == null) {
            Log.e(TAG, "Bitmap was null");
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        String encodedImage = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value here; the whole encoded string is
        // also logged.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] b = baos.toByteArray();
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        Log.e("ENCODED STR", encodedImage);
        return encodedImage;
    }

    @Nullable
    public static Bitmap decodeFromString(@Nullable String encodedString) {
        if(encodedString == null)
            return null;
        if (encodedString.length() <= 0)
            return null;
        try {
            byte[] encodeByte;
            // For text such as "data:image/png;base64,AAAA" only the part after the first comma is
            // decoded, so data URIs and bare Base64 are both accepted.
            if (encodedString.contains(",")) {
                encodeByte = Base64.decode(encodedString.substring(encodedString.indexOf(",") + 1), Base64.DEFAULT);
            } else {
                encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            }
            // decodeByteArray returns null for bytes that are not an image. Invalid Base64 throws,
            // and the catch returns null as well.
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            Log.e("EXP", "Occurred during decode");
            return null;
        }
    }
}
