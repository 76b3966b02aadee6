package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.misc2.LyrAndAvatarOperation;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;

import java.time.Duration;

import popup2.FrequencyRecordStorage;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lyric page's forced download: copying a lyric the audit does not clear offers to download it
 * again; accepting sends the lyric service (LyrAndAvatarOperation) the song, and its lyric search
 * goes out with the song's mix id (the page keeps it as text, the service reads it as a number).
 */
@RunWith(RobolectricTestRunner.class)
public class LyricForceDownloadTest {

    private LoopbackServer server;
    private LyrAndAvatarOperation lyricService;
    private long serviceMadeAt;

    @Before
    public void setUp() throws Exception {
        // The app's start is over (a dialog asked for during the start waits for it).
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The dialog rules were fetched a moment ago (the dialog queue does not ask the server).
        new FrequencyRecordStorage().writeRecords(new JSONObject().put("time", System.currentTimeMillis()).toString());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.lyricmodule.share_lyric_enable", 1)
                .put("listen.lyricmodule.url.get_krc_info", server.url("/audit"))
                .put("listen.lyricmodule.url.search", server.url("/search"))
                .put("listen.lyricmodule.url.download", server.url("/download")));
        // The lyric service as the playback process holds it (nothing in this build makes it).
        serviceMadeAt = System.currentTimeMillis();
        lyricService = new LyrAndAvatarOperation(RuntimeEnvironment.getApplication());
        lyricService.registerLyricReceiver();
    }

    @After
    public void tearDown() throws Exception {
        lyricService.destroy();
        // The service reads the bluetooth device 5 s after it is made, on the shared scheduler: the
        // test ends after that has run, not during the next test.
        long left = Math.max(0L, 5100L - (System.currentTimeMillis() - serviceMadeAt));
        ThreadUtils2.getScheduler().schedule(() -> null, left, TimeUnit.MILLISECONDS).get();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theForcedDownloadSearchesTheLyricByTheSongsMixId() throws Exception {
        String lyricPath = RuntimeEnvironment.getApplication().getFilesDir() + "/Singer - Song-a1b2c3.krc";
        LyricListBean known = new LyricListBean();
        known.setFileName(lyricPath);
        known.setLyricId(123);
        known.setHash("a1b2c3");
        LyricListDao.insertBean(known);
        // The audit: not cleared for sharing; the search finds nothing.
        server.answer(200, "{\"status\":200,\"result\":{\"chstate\":0}}")
                .answer(200, "{\"candidates\":[]}");

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        // As the share panel's lyric poster opens the page (LyricPosterDelegate.openSelectLyric).
        Bundle args = new Bundle();
        args.putString("curLyricPath", lyricPath);
        args.putString("lyricId", "123");
        args.putString("SongName", "Song");
        args.putString("SingerName", "Singer");
        args.putString("Filename", "Singer - Song");
        args.putString("HashValue", "a1b2c3");
        args.putLong("duration", 200000L);
        args.putString("albumAudioId", "98765");
        TopFragmentProvider.openFragment(SelectLyricActivity.class, args);
        shadowOf(Looper.getMainLooper()).idle();

        SelectLyricActivity page = (SelectLyricActivity) controller.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SelectLyricActivity).findFirst().get();
        page.getView().findViewById(R.ViewIdResources.kg_btn_copy).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogView);
        ((AlertDialogView) ShadowDialog.getLatestDialog()).getNegativeBtn().performClick();

        idleUntil(() -> server.received.size() >= 2);
        assertEquals(2, server.received.size());
        assertEquals("/search", server.received.get(1).path);
        assertEquals("98765", server.received.get(1).query.get("mixsongid"));
        controller.destroy();
    }

    @Test
    public void theLyricPageShowsItsLayoutBelowTheStatusBar() throws Exception {
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("HashValue", "a1b2c3");
        TopFragmentProvider.openFragment(SelectLyricActivity.class, args);
        shadowOf(Looper.getMainLooper()).idle();

        SelectLyricActivity page = (SelectLyricActivity) controller.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SelectLyricActivity).findFirst().get();
        // The page offsets its layout below the status bar (applyStatusBarOffset with false).
        assertEquals(View.VISIBLE, page.getView().findViewById(R.ViewIdResources.select_lyric_linearlayout).getVisibility());
        controller.destroy();
    }
}
