package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.common.constant.GlobalEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * A web page asks for a photo (command 131, type 1): the bridge hands the camera its output
 * through the app's file provider. A file:// output is refused at start on the app's target SDK
 * (FileUriExposedException, turned on here as the platform does for it), so no camera opened.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageCameraOutputUriTest {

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
    public void thePagesCameraGetsAContentUriForThePhoto() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // GlobalEnv's paths are fixed when first loaded in this JVM: share from the root they were built on
        ShadowEnvironment.setExternalStorageDirectory(new File(GlobalEnv.E2).getParentFile().getParentFile().toPath());
        readProviderRootsAnew();
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }
        assertNotNull(page);

        page.superCalled(131, "{\"type\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull("the camera was not started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.norratra.venus.fileprovider", output.getAuthority());
        assertEquals("web_upload_image.jpg", output.getLastPathSegment());
        controller.destroy();
    }
}
