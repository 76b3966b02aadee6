package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.norritia.NorriTiaOperation;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A program radio (NorriTiaOperation puts its hooker on the player's ExtendedPlayQueue) skips the
 * programs already listened to the end: looking up the program to prepare next (getLastMedia)
 * names the next unfinished one without leaving the playing one, and the end of the playing
 * program moves the queue on to it; the user's previous goes back to the last unfinished one, also
 * from the last program.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRadioNextProgramTest {

    private static KGTalleRel program(int i, boolean finished) {
        KGMusic music = new KGMusic("/program");
        music.setDisplayName("Host - Program " + i);
        music.setHashValue("HASH000" + i);
        music.setMixId(200 + i);
        music.setDuration(600);
        KGTalleRel wrapper = new KGTalleRel(music, "/program");
        wrapper.setListenedDurationValue(finished ? 600 : 0);
        // A net program (song type 1).
        wrapper.setSongTypeValue(1);
        return wrapper;
    }

    @Test
    public void theNextUnfinishedProgramIsPreparedAndPlayedNext() throws InterruptedException {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The programs have no file: a load stops at the missing network instead of going out.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        KGPlayerManager player = KGPlayerManager.getInstance();
        KGTalleRel[] programs = {program(0, false), program(1, true), program(2, false)};
        player.setPlayQueue(programs, true);
        player.updateCurrentMediaIndex(0);
        NorriTiaOperation.getInstance().setHookerEnabled(false);
        try {
            assertSame(programs[2], player.getLastMedia());
            assertEquals(0, player.getCurrentIndex());

            player.playAutoNext();
            assertEquals(2, player.getCurrentIndex());
        } finally {
            NorriTiaOperation.getInstance().setHookerEnabled(true);
            player.setPlayQueue(new KGTalleRel[0], true);
            Thread.sleep(500);
        }
    }

    @Test
    public void previousGoesBackToTheLastUnfinishedProgram() throws InterruptedException {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGPlayerManager player = KGPlayerManager.getInstance();
        KGTalleRel[] programs = {program(0, false), program(1, false), program(2, true), program(3, false)};
        player.setPlayQueue(programs, true);
        NorriTiaOperation.getInstance().setHookerEnabled(false);
        try {
            // The player's previous (QueuePlayerManager.playPrevious) moves its queue back.
            player.updateCurrentMediaIndex(3);
            assertEquals(1, player.getPlayQueue().moveToPrevious());
            assertEquals(1, player.getCurrentIndex());
        } finally {
            NorriTiaOperation.getInstance().setHookerEnabled(true);
            player.setPlayQueue(new KGTalleRel[0], true);
            Thread.sleep(500);
        }
    }
}
