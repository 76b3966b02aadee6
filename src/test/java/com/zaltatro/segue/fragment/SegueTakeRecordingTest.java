package com.zaltatro.segue.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.config8.AppPaths;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A finished segue take on the segue sing page (SegueMainFragment) is handed on as the recording the
 * take made: SegueRecordDelegate copies the segue record to its name with the audio extension and
 * then asks the page for the next page's arguments, whose "recordFile" names that copy.
 */
@RunWith(RobolectricTestRunner.class)
public class SegueTakeRecordingTest {

    @Test
    public void aFinishedTakeHandsOnTheRecordingItMade() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SegueMainFragment page = new SegueMainFragment();
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.SONG_INFO, new SongInfo());
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The song's lyric, as the page loads it.
        LyricManager.getInstance().setLyricData(LyricManager.getInstance().parseLyricBytes(
                "[00:01.00]one\n[00:05.00]two\n".getBytes(StandardCharsets.UTF_8), LyricManager.TYPE_LRC, false).lyricData);
        // The take's recording, where the recorder leaves it.
        File take = new File(AppPaths.SEGUE_RECORD_PATH);
        take.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[]{1, 2, 3});
        }

        page.segueController.openSegueResult(true);

        File recordFile = new File(page.getSegueArguments().getString("recordFile"));
        for (int i = 0; i < 50 && !recordFile.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(recordFile.exists());
        controller.destroy();
    }
}
