/*
 * Gives the UI tests touch input, looper control and screen lookups. touch builds each event at
 * the centre of the target, shifted sideways by dx, and hands it to the root view, so hit-testing
 * and any gesture handlers on the way see it as a real finger. tap, longPress and swipeLeft
 * combine those events and then drain the main looper. The lookups read dialogs, fragments and
 * list rows from what is on screen at the moment of the call.
 */
package com.galvetix.combustionanalyzer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.utility.HTMLDocGenerator;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives screens the way a finger does: touches go in at the window's root. */
public final class Ui {
    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Window coordinates keep the point right when the target sits inside scrolled or nested
     * parents; each event is recycled once it has been dispatched.
     */
    private static void touch(View target, int action, float dx) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + target.getWidth() / 2f + dx,
                at[1] + target.getHeight() / 2f, 0);
        target.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View target) {
        touch(target, MotionEvent.ACTION_DOWN, 0);
        touch(target, MotionEvent.ACTION_UP, 0);
        idle();
    }

    public static void longPress(View target) {
        touch(target, MotionEvent.ACTION_DOWN, 0);
        // Advancing the looper clock a full second while the finger is down lets the platform's
        // long-press timeout fire before the release.
        idleFor(1000);
        touch(target, MotionEvent.ACTION_UP, 0);
        idle();
    }

    /** Drags the view to the left by most of its width. */
    public static void swipeLeft(View target) {
        touch(target, MotionEvent.ACTION_DOWN, 0);
        // Moves in steps of a tenth of the width: for a 200-pixel row the finger goes to -20, -40
        // and so on to -160, then lifts at -160 too, so the release adds no jump.
        for (int step = 1; step <= 8; step++) {
            touch(target, MotionEvent.ACTION_MOVE, -step * target.getWidth() / 10f);
        }
        touch(target, MotionEvent.ACTION_UP, -0.8f * target.getWidth());
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog on screen: DialogInterface.BUTTON_POSITIVE and the like. */
    public static void answer(int which) {
        Dialog dialog = dialog();
        // Screens may use either the support or the framework AlertDialog; any other Dialog would
        // fail the cast, and a missing button gives a null to click.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Whether the screen has opened a report, which stops at the PDF step under Robolectric. */
    public static boolean reportOpened(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") instanceof HTMLDocGenerator;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the screen's list whose title reads name, or null. */
    public static View row(Activity activity, String name) {
        // Only rows the RecyclerView has laid out are its children, so a row scrolled off screen
        // is not found; the first title that matches exactly wins.
        RecyclerView list = activity.findViewById(R.id.logs_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title_text)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of the screen's list as "title=value". */
    public static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.logs_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row titled A with value 1 gives "A=1", and rows come in the order they sit on
            // screen.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText() + "="
                    + ((TextView) list.getChildAt(i).findViewById(R.id.value_text)).getText());
        }
        return rows;
    }
}
