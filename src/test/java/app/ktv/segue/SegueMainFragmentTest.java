package app.ktv.segue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.segue.fragment.SegueMainFragment;
import com.zaltatro.segue.widget.KtvSegueLyricView;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The segue sing page (SegueMainFragment). Started without a usable song (its song entry carries no
 * song info), SegueLyricDelegate shows its tip "选择伴奏后点击录制" in place of the loading and lyric
 * views (the tip was written but left hidden, so the page stayed blank). Once its lyric is loaded and
 * shown (as SegueLyricDelegate.loadLyric does: lyric data, showLyricLayout, the segment to sing), each
 * tick of the take moves the lyric to the accompaniment's time (SegueRecordDelegate calls seekLyric
 * with player 3's position); it stayed on the segment's first row, as nothing ever marked the shown
 * lyric ready.
 */
@RunWith(RobolectricTestRunner.class)
public class SegueMainFragmentTest {

    private ActivityController<KGShareBaseActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    private SegueMainFragment open(Bundle args) {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SegueMainFragment page = new SegueMainFragment();
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void withoutASongThePageShowsItsTip() {
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.SONG_INFO, null);
        SegueMainFragment page = open(args);

        TextView tip = page.getView().findViewById(R.id.ktv_segue_tip);
        assertEquals("选择伴奏后点击录制", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.ktv_segue_loading).getVisibility());
    }

    @Test
    public void duringATakeTheLyricFollowsTheAccompaniment() {
        SegueMainFragment page = open(new Bundle());
        SegueLyricDelegate presenter = (SegueLyricDelegate) page.getSegueCallback();
        KtvSegueLyricView lyricView = page.getView().findViewById(R.id.ktv_lyric_view);

        String lrc = "[00:01.00]one\n[00:05.00]two\n[00:09.00]three\n[00:13.00]four\n[00:17.00]five\n[00:21.00]six\n";
        LyricHolder holder = LyricManager.getInstance().parseLyricBytes(lrc.getBytes(StandardCharsets.UTF_8), LyricManager.TYPE_LRC, false);
        LyricManager.getInstance().setLyricData(holder.lyricData);
        presenter.showLyricLayout();
        presenter.seekToSegment(5000, 17000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lyricView.getCurrentIndex());

        // The take (mode 1) is at 13.5 s of the accompaniment: the row from 13 s is sung.
        presenter.seekLyric(13500, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lyricView.getCurrentIndex());
    }
}
