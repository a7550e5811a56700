/*
 * Replaces one of Typeface's static default fonts for the whole process with a font loaded from
 * the app's assets, by writing that static field through reflection. Any code that reads the field
 * afterwards, such as Typeface.SERIF, gets the custom font.
 */
package com.galvetix.combustionanalyzer.ui.SplashScreen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.TestConfiguration;

import java.lang.reflect.Field;

public class TypefaceUtil {

    // Using reflection to override default typeface
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        // The asset is loaded outside the try block, so an exception from loading it reaches the
        // caller instead of being logged below.
        Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        try {
            // NOTICE:MONOSPACE, SANS_SERIF and SERIF are static field in Typeface class. "defaultFontNameToOverride" should be one of them
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The null target works because the field is static. If the name matches no declared
            // field, getDeclaredField throws, the catch only logs, and the default font stays as
            // it was.
            defaultFontTypefaceField.set(null, customFontTypeface);
            Logger.debug(TestConfiguration.TAG, "Successfully set the custom font.");
        } catch (Exception e) {
            Log.e(TypefaceUtil.class.getSimpleName(), "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }
}
