package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.tallerel.TalleRelFactory;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A web page may ask a song to play at one quality (quality_specific, a bit of the quality map).
 * PlaybackServiceUtil.playSongList wraps the songs and applies the request with
 * QualityEntityUtil.syncSpecificQuality: the wrapper gets the user-chosen quality and the hash of
 * the song's file at that quality, the same hash toKGFile takes for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSongSpecificQualityTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static KGTalleRel requested(long qualityBit) {
        KGMusic music = new KGMusic("web");
        music.setHashValue("std");
        music.setHash320("h320");
        music.setSqHash("sq");
        music.setHashHigh("high");
        music.setHashSuper("hires");
        music.setQualityMap(4L | 16L | 32L | 64L);
        music.setSpecificQuality(qualityBit);
        KGTalleRel wrapper = TalleRelFactory.wrapMusics(new KGMusic[]{music}, Initiator.fromId(1L))[0];
        QualityEntityUtil.syncSpecificQuality(wrapper);
        return wrapper;
    }

    @Test
    public void theRequestedQualityPlaysItsOwnFile() {
        KGTalleRel lossless = requested(AudioQuality.toQualityMask(AudioQuality.QUALITY_SUPER.getType()));
        assertEquals(AudioQuality.QUALITY_SUPER, lossless.getUserSelQuality());
        assertEquals("sq", lossless.getUserSelHashValue());
        assertEquals(lossless.getMusic().toKGFile(AudioQuality.QUALITY_SUPER).getFileHash(), lossless.getUserSelHashValue());

        KGTalleRel high = requested(AudioQuality.toQualityMask(AudioQuality.QUALITY_HIGHEST.getType()));
        assertEquals(AudioQuality.QUALITY_HIGHEST, high.getUserSelQuality());
        assertEquals("h320", high.getUserSelHashValue());
    }
}
