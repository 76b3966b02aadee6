package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.server.header.BufferStateInfo;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.KGPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * When a played song ends, the player's play-end trace reports it with the song's standard hash
 * (the queue entry's getHash, read through to its music): the trace's listen-time notice names
 * that hash (the entry answered null, and the trace threw on it before anything was sent).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayEndSongHashTest {

    @Test
    public void aSongsPlayEndTraceCarriesItsHash() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        final List<String> hashes = new ArrayList<>();
        BroadcastReceiver listenTime = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hashes.add(intent.getStringExtra("song_hash"));
            }
        };
        BroadcastUtils.registerLocalReceiver(listenTime, new IntentFilter("com.zaltatro.android.action.listen_play_time"));
        try {
            KGMusic music = new KGMusic("/ranks");
            music.setDisplayName("Singer - Song");
            music.setHashValue("hashend01");
            music.setMixId(701);
            KGTalleRel song = new KGTalleRel(music, "/ranks");
            song.forceMakeKGFile(true);

            // The song played 60 s of its 200 s and was left: the player traces how it played.
            KGPlayerManager.getInstance().tracePlaybackPrepare(song, null, 60000L, 60000L, 200000L, false, new BufferStateInfo(true, false, false, "", 60000L));
            ShadowLooper.idleMainLooper();

            assertEquals(1, hashes.size());
            assertEquals("hashend01", hashes.get(0));
        } finally {
            BroadcastUtils.unregisterReceiver(listenTime);
        }
    }
}
