package com.zaltatro.framework.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.zaltatro.common.constant.GlobalEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing a picture to "other" apps (the system chooser, as the QR card's and the lyric shares'
 * "other" buttons do) hands the receiving app the picture through the app's file provider. A
 * file:// stream is refused at start on the app's target SDK (FileUriExposedException, turned on
 * here as the platform does for it), and the share quietly did nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShareToOtherAppsTest {

    @After
    public void tearDown() throws Exception {
        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
    }

    /** The provider keeps the roots it read in a static map for the whole JVM, and each test has a new storage root. */
    private static void readProviderRootsAnew() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theChooserGetsThePictureAsAContentUri() throws Exception {
        // GlobalEnv's paths are fixed when first loaded in this JVM: share from the root they were built on
        File picture = new File(GlobalEnv.IMAGE_CACHE_DIR, "share_card.jpg");
        ShadowEnvironment.setExternalStorageDirectory(picture.getParentFile().getParentFile().getParentFile().toPath());
        readProviderRootsAnew();
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareUtils.shareCustom(activity, "title", "text", picture.getPath(), "https://example.com/s", true);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("share_card.jpg", stream.getLastPathSegment());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
