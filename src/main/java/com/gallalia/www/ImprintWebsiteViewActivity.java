/*
 * Shows one ImprintAccessory, read from the launching intent's extras, in a WebView with a
 * centered spinner over it. When the accessory title is not "Online", its URL field is treated as
 * HTML text and loaded with loadData, scaled so a page of the width given in the subtitle fits the
 * screen. Otherwise the URL's host is lower-cased and the page is loaded by address. The spinner
 * shows on each resource load and hides when the page finishes or five seconds after the last
 * resource. Landscape runs fullscreen, and a left-to-right fling closes the activity.
 */
package com.gallalia.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletec.android.ImprintAccessory;

public class ImprintWebsiteViewActivity extends Activity implements
        OnGestureListener {

    private ImprintAccessory myImprintAccessory;
    LayoutInflater mVernonInflater;
    ProgressBar mProgressbar;
    private WebView myWebsiteView;
    private TextView accessoryTitleTextView;

    private GestureDetector mGestureDetector;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen applies only in landscape, and onConfigurationChanged repeats the same check.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.website_view);

        mVernonInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The spinner layout is added as a second content view filling the window, so it draws
        // over website_view and findViewById can then reach progressbar_large.
        View inflatedView = mVernonInflater.inflate(
                R.layout.progressbar_spin_center, null);
        addContentView(inflatedView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mProgressbar = findViewById(R.id.progressbar_large);

        Bundle extras = getIntent().getExtras();

        myImprintAccessory = ImprintAccessory.fromBundle(extras);

        mGestureDetector = new GestureDetector(this, this);

        String webUrl = myImprintAccessory.getAccssoryUrl();
        String webTitle = myImprintAccessory.getTitle();

        accessoryTitleTextView = findViewById(R.id.websiteview_title);

        myWebsiteView = findViewById(R.id.websiteview_webview);
        WebSettings webSettings = myWebsiteView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        myWebsiteView.setWebViewClient(new AccessoryWebViewClient());

        mProgressbar.setVisibility(View.VISIBLE);

        // check if it is a internal URL
        if (!webTitle.equalsIgnoreCase("Online")) {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // check if webview needs resizing to fit screen width
            int imageWidth = Integer.parseInt(myImprintAccessory.getSubTitle());
            if (imageWidth > 0 && screenWidth < imageWidth) {

                // The integer math runs before the float conversion. Screen 720 and page 1440 give
                // 720*102/1440 = 51, an initial scale of 51 percent.
                float scaleFactor = (screenWidth * 102) / imageWidth;

                myWebsiteView.setInitialScale((int) scaleFactor);
            } else {

                // Zero or negative widths, and pages no wider than the screen, use the fixed 102
                // percent scale.
                myWebsiteView.setInitialScale(102);
            }

            // the URL field holds the html data to display
            accessoryTitleTextView.setText(webTitle);
            setTitle(webTitle);

            final String finalData = webUrl;
            // onCreate already runs on the UI thread, so runOnUiThread executes this at once.
            runOnUiThread(new Runnable() {
                public void run() {

                    myWebsiteView.loadData(finalData, "text/html", "UTF-8");
                }
            });

        } else {

            myWebsiteView.setInitialScale(102);

            accessoryTitleTextView.setText(webUrl);
            setTitle("Online View");

            // let's make the Online url be compatible with the client
            String scheme = webUrl.startsWith("https://") ? "https://" : "http://";
            if (webUrl.startsWith(scheme)) {
                webUrl = webUrl.substring(scheme.length());
            }
            int domainEndIndex = webUrl.indexOf("/");
            if (domainEndIndex > -1) {
                webUrl = webUrl.substring(0, domainEndIndex).toLowerCase()
                        + webUrl.substring(domainEndIndex);
            } else {
                // With no slash, the whole remainder is the host and is lower-cased.
                webUrl = webUrl.toLowerCase();
            }

            final String finalWebUrl = String.format("%s%s", scheme, webUrl);

            runOnUiThread(new Runnable() {
                public void run() {

                    myWebsiteView.loadUrl(finalWebUrl);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onConfigurationChanged(newConfig);
    }

    private Handler mVernonDataHandler = new Handler();

    /**
     * Hides the spinner. onLoadResource posts it with a delay.
     */
    final Runnable mResourceFinishLoaded = new Runnable() {
        public void run() {

            mProgressbar.setVisibility(View.INVISIBLE);
        }
    };

    // Loads clicked links inside this webview
    private class AccessoryWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the link in this view and returning true keeps navigation inside the
            // activity instead of handing it to another app.
            view.loadUrl(url);

            // Notify the WebView to NOT load the url
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // Hidden when the page finishes, though a later resource load can show it again.
            mProgressbar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            // Removing the pending hide before reposting restarts the five-second timer on each
            // resource, so the spinner disappears five seconds after the last one.
            mVernonDataHandler.removeCallbacks(mResourceFinishLoaded);
            mVernonDataHandler.postDelayed(mResourceFinishLoaded, 5000);

            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches that no view consumed arrive here and are fed to the gesture detector, which
        // calls the listener methods below.
        return mGestureDetector.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        try {
            // A fling that moves more than 250 px vertically is ignored. A left-to-right move of
            // more than 120 px with horizontal speed above 200 finishes the activity: x from 100
            // to 300 at 800 px/s qualifies. Every other branch, and any exception, falls through
            // to return false.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {

                // vertical swipe
                return false;

            } else if (e1.getX() - e2.getX() > 120
                    && Math.abs(velocityX) > 200) {

                // right to left swipe

            } else if (e2.getX() - e1.getX() > 120
                    && Math.abs(velocityX) > 200) {

                // left to right swipe

                finish();
                return true;

            } else if (e1.getY() - e2.getY() > 120
                    && Math.abs(velocityX) > 200) {

                // up swipe

            } else if (e2.getY() - e1.getY() > 120
                    && Math.abs(velocityX) > 200) {

                // down swipe

            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * These remaining callbacks do nothing or return false, so flings are the only gesture that
     * acts.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }
}
