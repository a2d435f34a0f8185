package com.gallalia.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletec.android.ImprintAccessory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ImprintWebsiteViewActivityTest {

    static ActivityController<ImprintWebsiteViewActivity> start(String title, String subTitle, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprintWebsiteViewActivity.class);
        intent.putExtras(new ImprintAccessory(title, subTitle, null, null, url).toBundle());
        return Robolectric.buildActivity(ImprintWebsiteViewActivity.class, intent).setup();
    }

    static String titleText(ImprintWebsiteViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.websiteview_title)).getText().toString();
    }

    static ShadowWebView webView(ImprintWebsiteViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.websiteview_webview));
    }

    @Test
    public void onlinePageLoadsTheUrlWithItsDomainLowercased() {
        ImprintWebsiteViewActivity activity = start("Online", "", "http://WWW.Example.COM/Path/Page.html").get();

        assertEquals("http://www.example.com/Path/Page.html", webView(activity).getLastLoadedUrl());
        assertEquals("http://WWW.Example.COM/Path/Page.html", titleText(activity));
        assertEquals("Online View", activity.getTitle().toString());

        activity = start("Online", "", "https://WWW.Example.COM/Path/Page.html").get();
        assertEquals("https://www.example.com/Path/Page.html", webView(activity).getLastLoadedUrl());
    }

    @Test
    public void otherTitleLoadsTheUrlFieldAsHtml() {
        String html = "<html><body><img src=\"flyer.png\"></body></html>";
        ImprintWebsiteViewActivity activity = start("Spring Flyer", "800", html).get();

        ShadowWebView.LoadData data = webView(activity).getLastLoadData();
        assertEquals(html, data.data);
        assertEquals("text/html", data.mimeType);
        assertEquals("UTF-8", data.encoding);
        assertEquals("Spring Flyer", titleText(activity));
        assertEquals("Spring Flyer", activity.getTitle().toString());
    }

    @Test
    public void spinnerHidesWhenThePageFinishes() {
        ImprintWebsiteViewActivity activity = start("Online", "", "www.example.com").get();
        View spinner = activity.findViewById(R.id.progressbar_large);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        ShadowWebView webView = webView(activity);
        webView.getWebViewClient().onPageFinished(null, webView.getLastLoadedUrl());

        assertEquals(View.INVISIBLE, spinner.getVisibility());
    }

    static boolean swipe(ImprintWebsiteViewActivity activity, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx / 2, 300 + dy / 2, 0));
        return activity.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
    }

    @Test
    public void leftToRightFlingClosesTheScreenAndVerticalDoesNot() {
        ImprintWebsiteViewActivity activity = start("Online", "", "www.example.com").get();

        assertFalse(swipe(activity, 20, 400));
        assertFalse(activity.isFinishing());

        assertTrue(swipe(activity, 300, 0));
        assertTrue(activity.isFinishing());
    }

    static boolean fullScreen(ImprintWebsiteViewActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void landscapeIsFullScreenOnStartAndOnRotation() {
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<ImprintWebsiteViewActivity> controller = start("Online", "", "www.example.com");
        ImprintWebsiteViewActivity activity = controller.get();
        assertTrue(fullScreen(activity));

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());

        assertEquals(activity, controller.get());
        assertFalse(fullScreen(activity));
    }
}
