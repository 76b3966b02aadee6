package com.zaltatro.framework.valrenix.dao;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The player's fee check before a song plays (LorreRelPartUtils.checkListenPart) reads the song's
 * fee params from its queue entry: a song whose params carry the package flag (display 0x80) is
 * judged by the package check (LorreRelPartChecker), which maps a charge status of 5 to 4.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageSongListenPartCheckTest {

    @Test
    public void aPackageSongIsJudgedByThePackageCheck() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        MusicTransParamEnenty params = new MusicTransParamEnenty();
        params.setDisplay(0x80);
        KGMusic music = new KGMusic("/list");
        music.setMixId(8801);
        music.setHashValue("EEEE");
        music.setMusicTransParamEnenty(params);
        KGTalleRel wrapper = new KGTalleRel(music, "/list");
        wrapper.setPlayChargeStatusValue(5);

        assertEquals(4, LorreRelPartUtils.checkListenPart(wrapper, false).status);
    }

    /** A package song whose grant has expired (VipEnergyManager marks it) is asked about again, and without an answer it is held to its part. */
    @Test
    public void aPackageSongPastItsGrantIsCheckedAgain() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        MusicTransParamEnenty params = new MusicTransParamEnenty();
        params.setDisplay(0x80);
        KGMusic music = new KGMusic("/list");
        music.setMixId(8802);
        music.setHashValue("FFFF");
        music.setMusicTransParamEnenty(params);
        KGTalleRel wrapper = new KGTalleRel(music, "/list");
        wrapper.setSongExpireValue(1000L);

        assertEquals(1, LorreRelPartUtils.checkListenPart(wrapper, false).status);
    }
}
