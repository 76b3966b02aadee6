package com.zaltatro.android.app.player.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A timed play lock (the player's start takes one for 3 s) taken again while the first is pending
 * lasts until the new delay ends: the earlier release is dropped, not run at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackLockRenewTest {

    @Test
    public void aRenewedLockHoldsUntilTheNewDelayEnds() {
        PlaybackLocker locker = PlaybackLocker.getInstance();
        locker.lockFor(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(PlaybackServiceUtil.isPlayLocked);

        locker.lockFor(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the renewed lock still holds", PlaybackServiceUtil.isPlayLocked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue("the first lock's release was dropped", PlaybackServiceUtil.isPlayLocked);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse("released when the new delay ends", PlaybackServiceUtil.isPlayLocked);
    }
}
