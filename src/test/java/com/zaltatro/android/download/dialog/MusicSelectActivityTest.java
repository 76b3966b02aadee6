package com.zaltatro.android.download.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/**
 * The download quality dialog lists the qualities its opener offers; the one tapped and confirmed
 * goes back to the opener (AbsBaseActivity.onMusicQualitySelected) as the quality to download.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectActivityTest {

    @Test
    public void theTappedQualityIsReturnedForTheDownload() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        KGSong song = new KGSong("test");
        song.setDisplayName("Singer - Song");
        Intent open = new Intent(app, MusicSelectActivity.class)
                .putExtra(MusicSelectActivity.DOWNLOAD_TYPE, MusicSelectActivity.TYPE_SINGLE)
                .putExtra(MusicSelectActivity.LOW_SIZE_KEY, "1.2M")
                .putExtra(MusicSelectActivity.HIGH_SIZE_KEY, "3.4M")
                .putExtra(MusicSelectActivity.HIGHEST_SIZE_KEY, "8.5M")
                .putExtra(MusicSelectActivity.DOWNLOAD_SONGS, new Parcelable[] {song});

        ActivityController<MusicSelectActivity> controller = Robolectric.buildActivity(MusicSelectActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView qualities = controller.get().findViewById(android.R.id.list);
        qualities.performItemClick(null, 2, 2);
        controller.get().findViewById(R.id.common_dialog_btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(AudioQuality.QUALITY_HIGHEST.getType(), result.getIntExtra(MusicSelectActivity.SONG_QUALITY, -1));
        assertFalse(result.getBooleanExtra(MusicSelectActivity.HAS_DOWNLOADED, true));
        controller.destroy();
    }
}
