package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A song the player traces as played to its end goes to the channel queue (PersonFmQueue), which
 * keeps a radio playing in order; a plain queue (no channel plays) keeps the user's shuffle.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainQueueShuffleKeptTest {

    @Test
    public void aPlainQueueKeepsItsShuffleAfterASongPlayedToItsEnd() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGPlayerManager player = KGPlayerManager.getInstance();
        CommonEnvManager.setChannel(null);
        player.setPlayModeInternal(3, false, false, false);

        KGMusic music = new KGMusic("/list");
        music.setDisplayName("Singer - Song");
        music.setHashValue("HASH0077");
        music.setMixId(77);
        KGTalleRel song = new KGTalleRel(music, "/list");
        song.forceMakeKGFile(true);
        // The player's record of the song: played from 0 s to its end at 200 s.
        Constructor<?> status = Class.forName("com.zaltatro.framework.service.KGPlayerManager$SongStatus")
                .getDeclaredConstructor(KGPlayerManager.class, KGTalleRel.class, int.class, long.class);
        status.setAccessible(true);
        List<Object> statuses = ReflectionHelpers.getField(player, "songStatusList");
        statuses.add(status.newInstance(player, song, 1, 0L));
        statuses.add(status.newInstance(player, song, 3, 200_000L));
        player.traceSongPlayStatus(song, null, "HASH0077", 200_000L, 200_000L, 200_000L, 1, -1, false);

        for (int i = 0; i < 40 && player.getRepeatMode() == PlayMode.RANDOM; i++) {
            Thread.sleep(50);
        }
        assertEquals(PlayMode.RANDOM, player.getRepeatMode());
    }
}
