package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.lordaren.tuned.download.CylevelDownloadManager;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import webentity.WebRequest;

/**
 * A web page downloads a work (command 1110003) and polls its progress (1110018): the song file
 * is fetched into the work download folder under the name the page's work gives it, and the poll
 * answers 100 once it is there. Broken: the finished download's notice (CommNoticeView) threw a
 * ClassCastException on the main thread, as its layout held plain Views where the view casts an
 * ImageView and a TextView.
 */
@RunWith(RobolectricTestRunner.class)
public class CylevelDownloadWorkTest {

    private static final String URL = "https://h5.example.test/cylevel/index.html";

    private LoopbackServer server;
    private final List<File> made = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // The download manager is one object for the process: its status of the file goes.
        Field status = CylevelDownloadManager.class.getDeclaredField("statusMap");
        status.setAccessible(true);
        ((Map<?, ?>) status.get(CylevelDownloadManager.INSTANCE)).clear();
        for (File f : made) {
            f.delete();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void aDownloadedWorkIsPolledAsDone() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        server = new LoopbackServer().answer(200, "song-bytes".getBytes(StandardCharsets.UTF_8), "audio/mpeg");
        JSONObject work = new JSONObject().put("name", "Demo").put("songid", 7L).put("page_sn", "p1")
                .put("songUrl", server.url("/w/song9.mp3"));
        List<String> urls = new ArrayList<>();
        Map<String, String> names = new HashMap<>();
        CylevelDownloadHandler.buildFileNames(urls, names, work);
        File target = new File(GlobalEnv.getValidPath(GlobalEnv.CYLEVEL_DOWNLOAD_DIR), names.get(urls.get(0)) + ".mp3");
        made.add(target);

        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
        manager.invoke(new WebRequest(1110003, work.toString(), URL));
        String progress = "";
        for (int i = 0; i < 60; i++) {
            idle();
            progress = manager.invoke(new WebRequest(1110018, work.toString(), URL));
            if (new JSONObject(progress).optInt("songUrl") == 100) {
                break;
            }
            Thread.sleep(50);
        }

        assertEquals(100, new JSONObject(progress).getInt("songUrl"));
        assertTrue(target.isFile());
        assertEquals("song-bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
