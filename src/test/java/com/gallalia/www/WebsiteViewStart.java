package com.gallalia.www;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calletec.android.ImprintAccessory;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start of the website view screen, not a test: Android's part of starting it with an Intent
 * built from -Dtitle, -Dsubtitle and -Durl. Run with
 * mvn -B test -Dtest=WebsiteViewStart -Dtitle=... -Dsubtitle=... -Durl=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebsiteViewStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprintWebsiteViewActivity.class);
        intent.putExtras(new ImprintAccessory(System.getProperty("title"), System.getProperty("subtitle"), null, null,
                System.getProperty("url")).toBundle());
        ImprintWebsiteViewActivity activity = Robolectric.buildActivity(ImprintWebsiteViewActivity.class, intent)
                .setup().get();

        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.websiteview_webview));
        System.out.println("Window title: " + activity.getTitle());
        System.out.println("Title text:   " + ((TextView) activity.findViewById(R.id.websiteview_title)).getText());
        if (webView.getLastLoadData() != null) {
            System.out.println("WebView data: " + webView.getLastLoadData().data);
        } else {
            System.out.println("WebView url:  " + webView.getLastLoadedUrl());
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/website-view.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot:   target/website-view.png");
    }
}
