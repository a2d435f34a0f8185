package com.calletec.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Serves images made here from 127.0.0.1, typed application/octet-stream (see NOTES on URL.getContent). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Starts a server on a free port that answers each path with its image, others with 404; gives its base URL. */
    String serve(Object... pathsAndImages) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] image = null;
            for (int i = 0; i < pathsAndImages.length; i += 2) {
                if (exchange.getRequestURI().getPath().equals(pathsAndImages[i])) {
                    image = (byte[]) pathsAndImages[i + 1];
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (image != null) {
                    out.write(image);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static byte[] head(File file, int n) throws Exception {
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), n);
    }

    @Test
    public void accessoryImageHelpersFetchMeasureAndSave() throws Exception {
        byte[] wide = png(400, 300, Color.RED);
        String base = serve("/wide.png", wide, "/narrow.png", png(200, 100, Color.BLUE));
        String dir = folder.getRoot().getPath() + "/images";

        assertEquals(400, ImprintAccessory.getBitmapImageWidth(base + "/wide.png"));
        assertEquals(0, ImprintAccessory.getBitmapImageWidth(base + "/missing.png"));

        Bitmap scaled = ImprintAccessory.getImageBitmap(base + "/wide.png", 100, 100);
        assertEquals(200, scaled.getWidth());
        assertEquals(150, scaled.getHeight());

        Bitmap saved = ImprintAccessory.DownloadImage(base + "/wide.png", "logo.png", dir);
        assertEquals(400, saved.getWidth());
        assertArrayEquals(wide, Files.readAllBytes(new File(dir, "logo.png").toPath()));

        Bitmap first = ImprintAccessory.DownloadImage(base + "/wide.png", base + "/narrow.png", "pair.jpg", dir);
        assertEquals(400, first.getWidth());
        Bitmap pair = BitmapFactory.decodeFile(dir + "/pair.jpg");
        assertEquals((400 + 200) / 2 + 2, pair.getWidth());
        assertEquals(300 / 2, pair.getHeight());
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(new File(dir, "pair.jpg"), 2));
        ImprintAccessory.DownloadImage(base + "/wide.png", base + "/narrow.png", "pair.png", dir);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(new File(dir, "pair.png"), 4));

        assertNull(ImprintAccessory.DownloadImage(null, "none.png", dir));
        assertNull(ImprintAccessory.DownloadImage("", base + "/narrow.png", "none.png", dir));
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Runs the main looper until the view shows something other than the placeholder, or 10 s pass. */
    static void awaitChange(ImageView view, Bitmap placeholder) throws InterruptedException {
        for (int i = 0; i < 200 && shown(view) == placeholder; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bitmapManagerShowsPlaceholderThenDownloadedAndCachedBitmap() throws Exception {
        String base = serve("/banner.png", png(1000, 400, Color.GREEN));
        Bitmap placeholder = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        BitmapManager.INSTANCE.setPlaceholder(placeholder);

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapManager.INSTANCE.loadBitmap(base + "/banner.png", view);
        assertSame(placeholder, shown(view));
        awaitChange(view, placeholder);
        assertEquals(250, shown(view).getWidth());
        assertEquals(100, shown(view).getHeight());

        ImageView failing = new ImageView(RuntimeEnvironment.getApplication());
        BitmapManager.INSTANCE.loadBitmap(base + "/missing.png", failing);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(placeholder, shown(failing));

        server.stop(0);
        server = null;
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        BitmapManager.INSTANCE.loadBitmap(base + "/banner.png", second);
        assertSame(shown(view), shown(second));
    }

    @Test
    public void decodeResourceDecodesAFrameworkDrawable() {
        Bitmap star = BitmapManager.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                android.R.drawable.btn_star_big_on);
        assertNotNull(star);
        assertTrue(star.getWidth() > 0);
    }
}
