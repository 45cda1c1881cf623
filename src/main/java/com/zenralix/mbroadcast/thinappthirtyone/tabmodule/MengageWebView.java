package com.zenralix.mbroadcast.thinappthirtyone.tabmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MengageWebView extends WebView {
    public MengageWebView(Context context) {
        super(context);
    }

    public MengageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MengageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stops enclosing scrolling parents from taking the gesture, so the page itself scrolls and
     * zooms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep parent views from intercepting the touch event
        requestDisallowInterceptTouchEvent(true);
        // Fire off the event for the WebView to process
        return super.onTouchEvent(event);
    }
}
