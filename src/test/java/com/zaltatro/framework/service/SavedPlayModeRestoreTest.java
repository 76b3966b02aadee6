package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player saves the play mode before it pins one for a while (a channel's list loop, the
 * loading mode's single repeat) and gives it back afterwards; with nothing saved (both saved modes
 * start at PlayQueue.invalidIndex) the mode stays as it is. They started at 0, so the first give-back
 * put the queue in mode 0, in which the next song never comes.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedPlayModeRestoreTest {

    private static KGTalleRel song(int i) {
        KGMusic music = new KGMusic("/channel");
        music.setDisplayName("Singer - Song " + i);
        music.setHashValue("HASHCH0" + i);
        music.setMixId(900 + i);
        return new KGTalleRel(music, "/channel");
    }

    private static KGPlayerManager startPlayer() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return KGPlayerManager.getInstance();
    }

    /** Lets the loads the test set off finish now, not on the player's thread in a later test. */
    private static void finishLoads(KGPlayerManager player) {
        WorkScheduler loader = ReflectionHelpers.getField(player, "backgroundScheduler");
        shadowOf(loader.getLooper()).idle();
    }

    @Test
    public void insertingOneSongIntoAChannelKeepsTheListLoopMode() {
        KGPlayerManager player = startPlayer();
        try {
            // A channel's queue (music type 1), as the player puts one back, in the user's list-loop mode.
            player.setPlayQueue(new KGTalleRel[]{song(0), song(1), song(2)}, true);
            player.setPlayMode2(1);
            player.switchPlayType(1, false);

            // One song not in the channel: the player leaves the channel and appends it.
            player.insertWrappers(new KGTalleRel[]{song(7)}, false);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("the play mode after the insert", 1, player.getPlayQueue().getPlayMode());
        } finally {
            player.setPlayMode2(0);
            player.setPlayQueue(new KGTalleRel[0], true);
            finishLoads(player);
        }
    }

    @Test
    public void leavingTheLoadingModeKeepsTheSingleRepeatMode() {
        KGPlayerManager player = startPlayer();
        try {
            player.setPlayQueue(new KGTalleRel[]{song(0), song(1), song(2)}, true);
            player.switchPlayType(2, false);

            // The loading mode pins single repeat (already the mode: nothing to save), then ends.
            player.setLoadingMode(true);
            player.setLoadingMode(false);

            assertEquals("the play mode after the loading mode", 2, player.getPlayQueue().getPlayMode());
        } finally {
            player.switchPlayType(1, false);
            player.setPlayQueue(new KGTalleRel[0], true);
            finishLoads(player);
        }
    }
}
