package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.utils.TakingUserImageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A web page asks for a photo (command 131, type 1): the page's bridge opens the camera (request 2)
 * with the photo's path as its output (a content Uri of the app's file provider) and leaves that path in the bridge's upload helper; the
 * camera's answer under request 2 reaches the page's logic, which uploads the photo from that
 * path and tells the page (it read its own camera path, which only its unused openCamera sets, so
 * the photo was dropped and the page never heard back).
 */
@RunWith(RobolectricTestRunner.class)
public class WebCameraUploadTest {

    @Test
    public void thePhotoTheBridgeCameraTookGoesToThePagesUpload() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera's output goes through the file provider: share from the storage root GlobalEnv's
        // paths were built on, with the roots the provider keeps for the whole JVM read anew
        ShadowEnvironment.setExternalStorageDirectory(new java.io.File(com.zaltatro.common.constant.GlobalEnv.E2).getParentFile().getParentFile().toPath());
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFlexoWebActivity host = controller.get();
        KGFelxoWebFragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }
        assertNotNull(page);
        // The page waits on a worker for its first start, then posts its load to the main thread: it lands first.
        for (int i = 0; i < 100 && !"https://example.com/".equals(shadowOf(findWebView(page.getView())).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        page.superCalled(131, "{\"type\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output goes through the app's file provider (a file:// Uri is refused at start on the app's target SDK).
        android.net.Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("web_upload_image.jpg", output.getLastPathSegment());

        // The camera answers OK with no data (it wrote to the output; here it left no file, so the
        // upload stops at its own file check instead of sending anything).
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = findWebView(page.getView());
        assertNotNull(web);
        String last = shadowOf(web).getLastLoadedUrl();
        assertTrue(last, last != null && last.startsWith("javascript:window.KgWebMobileCall && KgWebMobileCall.uploadStatus && KgWebMobileCall.uploadStatus("));
        JSONObject status = new JSONObject(last.substring(last.indexOf('(') + 1, last.lastIndexOf(')')));
        assertEquals("0", status.getString("status"));
        assertEquals("上传失败", status.getString("msg"));
        controller.destroy();
    }

    /**
     * A web page asks for a photo from the album (command 131, type 2): the page's bridge opens the
     * photo picker (request 1), a tapped photo comes back as the picker's data, which the page's
     * logic reads and uploads (the picker opened for several photos, so a tap opened its preview
     * and no photo came back).
     */
    @Test
    public void theAlbumPhotoTappedGoesToThePagesUpload() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TakingUserImageUtil.storagePermissions);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class).putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFlexoWebActivity host = controller.get();
        KGFelxoWebFragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }
        assertNotNull(page);
        // The page waits on a worker for its first start, then posts its load to the main thread: it lands first.
        for (int i = 0; i < 100 && !"https://example.com/".equals(shadowOf(findWebView(page.getView())).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        page.superCalled(131, "{\"type\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(KGImagePickerAlbumActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The album page shows a photo (as its loader hands the page's photos over) and it is tapped.
        KGImagePickerAlbumActivity album = Robolectric.buildActivity(KGImagePickerAlbumActivity.class, picker.intent).setup().get();
        MediaItem photo = new MediaItem(null, "/sdcard/DCIM/web_pick.jpg", "image/jpeg", 1000, 100, 100, 0);
        album.refreshContentData(new ArrayList<>(Collections.singletonList(photo)));
        album.onItemClick(0, photo);
        Intent picked = shadowOf(album).getResultIntent();
        assertNotNull("the picker answers with the tapped photo", picked);
        assertEquals(Uri.fromFile(new File(photo.getPath())), picked.getData());

        // The answer reaches the page, which uploads the photo's file (none here: the upload stops at its file check).
        shadowOf(host).receiveResult(picker.intent, shadowOf(album).getResultCode(), picked);
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(findWebView(page.getView())).getLastLoadedUrl();
        assertTrue(last, last != null && last.startsWith("javascript:window.KgWebMobileCall && KgWebMobileCall.uploadStatus && KgWebMobileCall.uploadStatus("));
        assertEquals("上传失败", new JSONObject(last.substring(last.indexOf('(') + 1, last.lastIndexOf(')'))).getString("msg"));
        controller.destroy();
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
