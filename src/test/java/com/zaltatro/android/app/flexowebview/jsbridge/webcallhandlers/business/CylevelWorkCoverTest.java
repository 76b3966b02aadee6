package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.nplayer.card.SongCoverDiskCache;
import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import webentity.WebRequest;

/**
 * A web page reports a work's new cover (command 1110007, type "workCover"): the player page's
 * cached cover of that song is dropped, so the page no longer falls back to the old cover (its
 * cover cache answers any cover of the same mix id) and loads the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CylevelWorkCoverTest {

    private static final String URL = "https://h5.example.test/cylevel/index.html";
    private static final long MIX_ID = 556677L;

    private ActivityController<MediaActivity> controller;

    @After
    public void leave() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aNewWorkCoverDropsTheSongsCachedCover() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("test");
        music.setMixId(MIX_ID);
        // The player page kept the old cover (as NPlayerModel does after fetching it).
        SongCoverDiskCache.INSTANCE.saveTempCover(app, new KGTalleRel(music, "test"), "https://img.example.test/old.jpg",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 480);
        assertEquals(1, songCovers(app));

        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());
        manager.invoke(new WebRequest(1110007, new JSONObject().put("type", "workCover")
                .put("value", "https://img.example.test/new.jpg").put("mixsongid", MIX_ID).toString(), URL));

        assertEquals("no old cover of the song is left to stand in for the new one", 0, songCovers(app));
    }

    /** The song's covers in the player page's cover cache. */
    private static int songCovers(Context app) {
        String[] names = new File(app.getCacheDir(), "venmus_song_cover").list();
        int count = 0;
        for (String name : names == null ? new String[0] : names) {
            if (name.startsWith("mix_" + MIX_ID + "_")) count++;
        }
        return count;
    }
}
