/*
 * Runs the app from its launcher entry as a single Robolectric test and records the screen it ends
 * on. The simulated analyzer is advertised first. Each activity is then built from the intent the
 * previous one started, and the main looper is drained after each, until no further start is
 * pending. Finally the last activity's decor view is drawn to a bitmap, and its visible texts are
 * walked depth-first into a file next to the PNG.
 */
package com.galvetix.combustionanalyzer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: boots the app under Robolectric from the manifest's launcher, with
 * the simulated analyzer in range, follows the screens it opens, and writes a PNG of the screen it
 * reaches and that screen's texts to target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new SimulatedAnalyzer().advertise();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first launcher match for the app's own package; an app with no launcher
        // activity would make get(0) throw.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(context, launcher.activityInfo.name);

        Activity activity = null;
        // The update step asks the activity just built for its next started intent, so the loop
        // ends on the first screen that starts nothing and activity is left pointing at it.
        for (Intent next = launch; next != null; next = shadowOf(activity).getNextStartedActivity()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Runs tasks posted while the screen came up, so any start they make is pending before
            // the loop checks for it.
            shadowOf(Looper.getMainLooper()).idle();
        }

        File dir = new File("target/app-start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
             PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            texts.println(activity.getClass().getSimpleName());
            writeTexts(root, texts);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", written to " + dir.getAbsolutePath());
    }

    private static void writeTexts(View view, PrintWriter out) throws IOException {
        // An invisible or gone view is skipped with all its children, so hidden text never reaches
        // the file.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels land in the list; empty texts
        // add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
