package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without a network a net song that is tapped cannot load, so the player moves on to the next song
 * of the queue that can play locally (autoNextPlayWhenNoNetwork looks from the playing song on).
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkNextLocalSongTest {

    /** Song type 1 is a net song, 0 a local one. */
    private static KGTalleRel song(int i, int songType) {
        KGMusic music = new KGMusic("/queue");
        music.setDisplayName("Singer - Song " + i);
        music.setHashValue("HASH000" + i);
        music.setMixId(100 + i);
        KGTalleRel wrapper = new KGTalleRel(music, "/queue");
        wrapper.setSongTypeValue(songType);
        wrapper.forceMakeKGFile(true);
        return wrapper;
    }

    @Test
    public void withoutNetworkTheLocalSongAfterTheTappedNetSongPlays() throws InterruptedException {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KGPlayerManager player = KGPlayerManager.getInstance();
        player.setPlayQueue(new KGTalleRel[]{song(0, 1), song(1, 0), song(2, 1)}, true);

        player.playAtIndex(0);
        // The song is loaded on the player's workers.
        for (int i = 0; i < 100 && player.getCurrentIndex() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(1, player.getCurrentIndex());

        // The local song has no file either: its load ends on the emptied queue while the network is still off.
        player.setPlayQueue(new KGTalleRel[0], true);
        Thread.sleep(1000);
    }
}
