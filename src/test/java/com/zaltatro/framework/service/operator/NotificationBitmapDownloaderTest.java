/*
 * Drives NotificationBitmapDownloader against a LoopbackServer that is started for each test and
 * closed after it. The listener puts every callback on a blocking queue, and next() waits for one,
 * so the tests do not assume a download has finished when the call returns. cached() rebuilds the
 * path of the kept file from the notification image folder and the url's hashCode. server.received
 * counts the requests that reached the server, which shows whether an answer came from the network
 * or from the kept file.
 */
package com.zaltatro.framework.service.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cover of the playing song in the notification: fetched from its url once, kept under the
 * notification image folder (named by the url's hash) and taken from there afterwards; an answer
 * that is not an image is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBitmapDownloaderTest {

    private LoopbackServer server;
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    private final NotificationBitmapDownloader.RequestListener listener = new NotificationBitmapDownloader.RequestListener() {
        // A null bitmap is recorded as a string because LinkedBlockingQueue rejects null elements;
        // an instanceof Bitmap check on that string then fails.
        @Override public void onSuccess(Bitmap bitmap) { heard.add(bitmap == null ? "null bitmap" : bitmap); }
        @Override public void onFail(String reason) { heard.add("fail: " + reason); }
    };

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * A blank 40x40 RGB image encoded as PNG by ImageIO, used as a real image body for the server
     * to send.
     */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * String.valueOf of hashCode can be negative, so a url whose hash is -12345 maps to a file
     * named "-12345" in the folder.
     */
    private static File cached(String url) {
        return new File(GlobalEnv.NOTIFICATION_IMAGE_DIR, String.valueOf(url.hashCode()));
    }

    private Object next() throws InterruptedException {
        // poll returns null when ten seconds pass with no callback, and assertNotNull turns that
        // into a named failure.
        Object got = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull("the listener was not told", got);
        return got;
    }

    @Test
    public void aCoverIsFetchedOnceThenTakenFromTheKeptFile() throws Exception {
        String url = server.url("/cover/a.png");
        server.answer(200, png(), "image/png");

        NotificationBitmapDownloader.downloadNotificationBitmap(url, listener);
        assertTrue(next() instanceof Bitmap);
        assertTrue(cached(url).exists());
        // After the download no ".tmp" file is left beside the kept file.
        assertFalse(new File(cached(url).getPath() + ".tmp").exists());

        NotificationBitmapDownloader.downloadNotificationBitmap(url, listener);
        assertTrue(next() instanceof Bitmap);
        // Only one request reached the server, so the second bitmap came from the kept file.
        assertEquals(1, server.received.size());
    }

    @Test
    public void aNonImageAnswerIsNotKeptSoTheNextShowingAsksAgain() throws Exception {
        String url = server.url("/cover/b.png");
        // The answer calls chain: the first request gets the HTML page and the second gets the
        // PNG.
        server.answer(200, "<html>login</html>", "text/html").answer(200, png(), "image/png");
        NotificationBitmapDownloader.downloadNotificationBitmap(url, listener);
        // Waits up to ten seconds for the first request to reach the server, so the second call is
        // made only after the first download has started.
        long until = System.currentTimeMillis() + 10_000;
        while (server.received.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // The next call waits for the first to end (one download at a time), then asks again.
        NotificationBitmapDownloader.downloadNotificationBitmap(url, listener);
        assertTrue(next() instanceof Bitmap);
        // The second request shows the HTML answer left no kept file behind, and the PNG from that
        // request is then kept.
        assertEquals(2, server.received.size());
        assertTrue(cached(url).exists());
    }

    @Test
    public void anEmptyUrlFails() throws Exception {
        NotificationBitmapDownloader.downloadNotificationBitmap("", listener);
        assertEquals("fail: url is non-existent", next());
    }
}
