package com.zaltatro.framework.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.album.fee.LBookPrefs;
import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

/**
 * The player's audiobook handler (EvbeVikPlayerHandler's fee-dialog receiver) hears the song change:
 * when an audiobook track is current, the fee voice info is fetched once (marked as asked for).
 */
@RunWith(RobolectricTestRunner.class)
public class AudiobookSongChangeVoiceInfoTest {

    @After
    public void tearDown() {
        // The fee voice request the song change started (to the server, on the io workers) ends here.
        Object tracker = ReflectionHelpers.getField(ReflectionHelpers.getField(KGPlayerManager.getInstance(), "mainPlayerHandler"), "playStateTracker");
        Subscription request = ReflectionHelpers.getField(tracker, "netVoiceSubscription");
        if (request != null) {
            request.unsubscribe();
        }
        KGPlayerManager.getInstance().setPlayQueue(new KGTalleRel[0], true);
        LBookPrefs.getInstance().remove("lbook_voice_info_requested");
    }

    @Test
    public void anAudiobookTrackBecomingCurrentAsksForTheFeeVoiceInfo() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LBookPrefs.getInstance().remove("lbook_voice_info_requested");
        KGMusic music = new KGMusic("/queue");
        music.setMixId(41L);
        KGTalleRel chapter = new KGTalleRel(music, "/queue");
        chapter.setAudioType(2);
        KGPlayerManager player = KGPlayerManager.getInstance();
        player.setPlayQueue(new KGTalleRel[]{chapter}, true);
        player.setQueueIndex(0);
        assertFalse(LBookPrefs.getInstance().isVoiceInfoRequested());

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.metachanged"));
        ShadowLooper.idleMainLooper();

        assertTrue(LBookPrefs.getInstance().isVoiceInfoRequested());
    }
}
