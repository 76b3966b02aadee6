package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import webentity.WebRequest;

/**
 * A web page exports a work's downloaded files (command 1110019): one document picker opens per
 * file, and each picked document receives the file its picker was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class CylevelExportTest {

    private static final String URL = "https://h5.example.test/cylevel/index.html";

    @Test
    public void eachPickedDocumentGetsItsOwnFile() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        JSONObject work = new JSONObject().put("name", "Demo")
                .put("songUrl", "https://cdn.example.test/song1.mp3").put("accompUrl", "https://cdn.example.test/acc22.mp3");
        List<String> urls = new ArrayList<>();
        Map<String, String> names = new HashMap<>();
        CylevelDownloadHandler.buildFileNames(urls, names, work);
        File dir = new File(GlobalEnv.getValidPath(GlobalEnv.CYLEVEL_DOWNLOAD_DIR));
        dir.mkdirs();
        for (String url : urls) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, names.get(url) + ".mp3"))) {
                out.write(url.getBytes(StandardCharsets.UTF_8));
            }
        }

        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
        manager.invoke(new WebRequest(1110019, work.toString(), URL));

        ShadowActivity shadow = shadowOf((Activity) controller.get());
        List<ByteArrayOutputStream> documents = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
            for (String url : urls) {
                if ((names.get(url) + ".mp3").equals(picker.intent.getStringExtra(Intent.EXTRA_TITLE))) {
                    expected.add(url);
                }
            }
            Uri document = Uri.parse("content://docs.example.test/doc" + i);
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(document, written);
            documents.add(written);
            Intent result = new Intent().setData(document);
            manager.traverseHandlers(handler -> handler.onActivityResult(picker.requestCode, Activity.RESULT_OK, result));
        }
        for (int i = 0; i < 40 && (documents.get(0).size() == 0 || documents.get(1).size() == 0); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        idle();

        // Each document holds the one file its picker was opened for.
        assertEquals(expected.get(0), documents.get(0).toString("UTF-8"));
        assertEquals(expected.get(1), documents.get(1).toString("UTF-8"));
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
