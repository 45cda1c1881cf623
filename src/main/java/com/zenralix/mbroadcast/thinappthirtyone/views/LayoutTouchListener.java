package com.zenralix.mbroadcast.thinappthirtyone.views;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.fragments.Splace_Screen_Fragment;

/**
 * Turns a horizontal swipe on one of the splash's three text panels into a page change: a swipe
 * to the left shows the next panel (pages 1 and 2), a swipe to the right the previous one
 * (pages 2 and 3).
 */
public class LayoutTouchListener implements View.OnTouchListener {

    /**
     * Horizontal distance in pixels a finger must travel to count as a swipe.
     */
    private static final int MIN_DISTANCE = 100;

    private Activity activity;
    private Splace_Screen_Fragment fragment;
    private int page;
    private float downX;

    public LayoutTouchListener(Activity activity, Splace_Screen_Fragment fragment, int page) {
        this.activity = activity;
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    return true;
                case MotionEvent.ACTION_UP:
                    float deltaX = event.getX() - downX;
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            onLeftSwipe();
                        } else {
                            onRightSwipe();
                        }
                    }
                    return true;
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), activity);
        }
        return false;
    }

    private void onLeftSwipe() {
        if (page == 1) {
            fragment.next1();
        } else if (page == 2) {
            fragment.next2();
        }
    }

    private void onRightSwipe() {
        if (page == 2) {
            fragment.back2();
        } else if (page == 3) {
            fragment.back3();
        }
    }
}
