package com.zaltatro.android.common.utils;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song to be played at the chosen super (sq) quality, by a listener without the right to it,
 * steps down one quality when its play file is picked (MusicFileQualityUtils.getKGFileToPlay):
 * to the 320 (highest) file for a song that is not single-pay, not to standard.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFileQualityStepDownTest {

    @After
    public void restoreSettings() {
        GlobalVariableAccess.getInstance().setString(10001, "");
        SettingPrefs.getInstance().setQuality2GPlay(AudioQuality.QUALITY_STANDARD.getType());
        SettingPrefs.getInstance().setManualSwitch2GPlayQuality(false);
    }

    @Test
    public void superWithoutTheRightPlaysTheHighestFile() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        int superType = AudioQuality.QUALITY_SUPER.getType();
        // the system quality setting and the listener's chosen play quality are super
        GlobalVariableAccess.getInstance().setString(10001, String.valueOf(superType));
        SettingPrefs prefs = SettingPrefs.getInstance();
        prefs.setQuality2GPlay(superType);
        prefs.setManualSwitch2GPlayQuality(true);

        KGMusic music = new KGMusic("test");
        music.setHashValue("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        music.setHash320("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        music.setSqHash("cccccccccccccccccccccccccccccccc");
        music.setCharge(0);

        KGFile file = MusicFileQualityUtils.getKGFileToPlay(music, false, true);

        assertEquals(AudioQuality.QUALITY_HIGHEST.getType(), file.getQualityType());
        assertEquals("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb", file.getFileHash());
    }
}
