package com.zaltatro.android.app.eq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.entity.ViperItem;
import com.zaltatro.android.app.eq.soundeffect.VPFIRSSoundEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Viper effect the user turns on (SoundEffectHelper.wrapAndPlayEffect, as the effect pages play
 * it) is kept among the recently used effects: written to the recent effects file and counted once;
 * turning the same effect on again keeps one entry and the count.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentViperEffectRecordTest {

    private int countBefore;

    @After
    public void tearDown() {
        DefaultPrefs.getInstance().setViperRecentCount(countBefore);
        FileUtil.deleteFile(ViperCacheManager.RECENT_CACHE_PATH);
    }

    @Test
    public void aViperEffectTurnedOnIsKeptAmongTheRecentOnesOnce() throws InterruptedException {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        countBefore = DefaultPrefs.getInstance().getViperRecentCount();
        FileUtil.deleteFile(ViperCacheManager.RECENT_CACHE_PATH);
        ViperItem item = new ViperItem();
        item.setId(31);
        item.setName("studio");

        SoundEffectHelper.wrapAndPlayEffect(true, false, false, new VPFIRSSoundEffect(item), true);
        waitForCount(countBefore + 1);
        SoundEffectHelper.wrapAndPlayEffect(true, false, false, new VPFIRSSoundEffect(item), true);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        List<ViperCurrEntity> recent = ViperCacheManager.readEntities(ViperCacheManager.RECENT_CACHE_PATH);
        assertEquals(1, recent.size());
        assertEquals(31, recent.get(0).getFileSize());
        assertEquals(countBefore + 1, DefaultPrefs.getInstance().getViperRecentCount());
    }

    private static void waitForCount(int count) throws InterruptedException {
        for (int i = 0; i < 200 && DefaultPrefs.getInstance().getViperRecentCount() != count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
