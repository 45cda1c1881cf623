/*
 * Full-screen viewer that shows the document at the URL in the "URL" intent extra through the
 * Google Docs embedded viewer in a WebView. A WebViewClient keeps link loads inside the view and
 * shows a progress dialog while a page loads. A WebChromeClient puts windows opened by script into
 * a second WebView shown in place of the first.
 */
package com.zenralix.mbroadcast.thinappthirtyone.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenralix.mbroadcast.thinappthirtyone.R;

public class BrowserActivity extends AppCompatActivity {

    private String url;
    WebView myWebView;
    private ProgressDialog progDailog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.browser_activity);

        url = getIntent().getStringExtra("URL");

        loadurl(url);


    }

    public void loadurl(String _url) {
        myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        // Enable the use of JavaScript
        myWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // Allow WebPage to use Javascript to open Popup Window
        // Needed for onCreateWindow below: without multiple-window support, script popups load in
        // the same view and onCreateWindow is never called.
        webSettings.setSupportMultipleWindows(true);
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LinearLayout addCollaboratorLinearLayout;
        addCollaboratorLinearLayout = (LinearLayout) findViewById(R.id.linear_layout_addcollaborator);
        myWebView.setWebChromeClient(new PopupWebChromeClient(this, myWebView, addCollaboratorLinearLayout));
        LinearLayout.LayoutParams addCollaboratorContentLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The target URL is encoded as one query value so its own ? and & characters stay inside
        // the viewer's url parameter.
        myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(_url));
        myWebView.setWebViewClient(new MyBrowser());

        // The back key walks WebView history first. Returning true on both key down and key up
        // consumes the key; with no history, false lets the activity handle back.
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        myWebView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads every followed link in this same WebView.
     */
    public class MyBrowser extends WebViewClient {

        /**
         * Non-null only while a load is showing its dialog, so overlapping page starts reuse one
         * dialog.
         */
        ProgressDialog pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (pd == null) {
                pd = new ProgressDialog(BrowserActivity.this);
                pd.setMessage("Loading...");
                pd.show();
            }

            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                // pd is null when no page start was seen since the last finish; the resulting
                // exception is caught and printed.
                if (pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageFinished(view, url);

        }


    }

    /**
     * Handles script-opened windows: the parent view is hidden, and the popup WebView is added to
     * the container; onCloseWindow restores the parent.
     */
    public class PopupWebChromeClient extends WebChromeClient {
        protected Activity activity;
        protected WebView parentWebView;
        protected WebView popupView;
        protected LinearLayout container;

        PopupWebChromeClient(Activity activity,
                             WebView parentWebView,
                             LinearLayout container) {
            this.activity = activity;
            this.parentWebView = parentWebView;
            this.container = container;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            parentWebView.setVisibility(View.GONE);
            //create a new webView for popup window
            popupView = new WebView(activity);
            popupView.getSettings().setJavaScriptEnabled(true);
            // Reusing this client lets the popup itself open and close further windows.
            popupView.setWebChromeClient(this);
            popupView.setWebViewClient(new ApkfWebViewClient(activity, true));
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            popupView.setLayoutParams(params);
            container.addView(popupView);
            // Handing the new view back through the transport message gives the page's window
            // request its target; returning true reports the window as created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupView);
            resultMsg.sendToTarget();
            return true;
        }


        @Override
        public void onCloseWindow(WebView window) {
            // The popup is hidden, removed from the container and destroyed.
            popupView.setVisibility(View.GONE);
            container.removeView(window);
            window.destroy();
            parentWebView.setVisibility(View.VISIBLE);
        }

        /**
         * Client with no overrides, so the popup gets default WebViewClient behaviour; the
         * constructor arguments are not kept.
         */
        private class ApkfWebViewClient extends WebViewClient {
            public ApkfWebViewClient(Activity activity, boolean isDialog) {

            }
        }
    }
}
