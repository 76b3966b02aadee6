package com.zaltatro.common.module.ringtone.torberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.module.ringtone.model.SimpleVideoRingtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting a video as wallpaper: startSettingWallpaperVideo opens the ringtone screen with set type 3;
 * it needs no permission, so the apply task (VideoRingtoneApplier) runs the history processor. A
 * local video with no saved history fails: the applier shows the error and the screen closes. Opened
 * without a ringtone, the screen reports the missing argument and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRingtoneProcessorActivityTest {

    @Test
    public void aWallpaperVideoRunsTheApplyTaskAndAFailureClosesTheScreen() throws InterruptedException {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleVideoRingtone video = new SimpleVideoRingtone("/nowhere/v.mp4", "v1", 1, 0, 0, 10000);

        VideoRingtoneProcessorActivity.startSettingWallpaperVideo(launcher, video);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(3, started.getIntExtra(VideoRingtoneProcessorActivity.EXTRAS_SET_TYPE, -1));

        VideoRingtoneProcessorActivity page =
                Robolectric.buildActivity(VideoRingtoneProcessorActivity.class, started).setup().get();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals("文件处理失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        VideoRingtoneProcessorActivity empty = Robolectric.buildActivity(VideoRingtoneProcessorActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("参数错误，mVideoRingtone为空", ShadowToast.getTextOfLatestToast());
    }
}
