/*
 * Horizontal drag-to-reveal. onInterceptTouchEvent takes over a gesture once it is clearly
 * horizontal. onTouchEvent then moves the top child with the finger, between the first child's
 * width to the left and 0, and on release snaps it fully open or back closed.
 */
package com.galvetix.combustionanalyzer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row with two children: the first lies behind, against the right edge, and the second
 * covers it. Dragging the row to the left uncovers the first child; taps and vertical scrolls
 * pass through to the row and the list.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The covering view is the last child, which FrameLayout draws on top.
     */
    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private float openTranslation() {
        return -getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mStartTranslation = mainView().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - mDownX);
                // A move counts as a drag only past the system touch slop and when it is more
                // horizontal than vertical; the list is then told not to intercept, so it does not
                // scroll.
                if (dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once true, later events of this gesture go to onTouchEvent instead of the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a 200 px back view, a start of 0 and the finger moving from x 300 to x 150, 0 + 150
        // - 300 = -150, which lies within [-200, 0].
        float translation = Math.max(openTranslation(), Math.min(0, mStartTranslation + event.getX() - mDownX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mainView().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Past halfway snaps open: -150 < -100 ends at -200, while -50 closes with an
                // animation.
                if (translation < openTranslation() / 2) {
                    mainView().setTranslationX(openTranslation());
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }

    /** Covers the first child again. */
    public void close(boolean animation) {
        if (animation) {
            mainView().animate().translationX(0);
        } else {
            mainView().setTranslationX(0);
        }
    }
}
