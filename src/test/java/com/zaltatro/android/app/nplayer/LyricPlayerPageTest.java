package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import app.resources3.ViewResources;

/**
 * The lyric page (LyricPlayerActivity, as the page router opens it) shows the playing song and
 * turns to the next one when the player announces a song change. It kept the first song when
 * both were local songs without a mix id: the written page took an equal mix id (0 and 0) for the
 * same song, where the queue entry's own rule (isSameSong) compares such songs by hash.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricPlayerPageTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private static KGTalleRel localSong(String name, String hash) {
        KGMusic music = new KGMusic("test");
        music.setTrackName(name);
        music.setHashValue(hash);
        return new KGTalleRel(music, "test");
    }

    @Test
    public void theLyricPageTurnsToTheNextLocalSong() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        final KGTalleRel[] playing = {localSong("First", "a1b2c3")};
        service.publish((method, args) -> "getNextMusic".equals(method) ? playing[0] : PlaybackServiceStandIn.DEFAULT);
        ActivityController<LyricPlayerActivity> controller = Robolectric.buildActivity(LyricPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = controller.get().findViewById(ViewResources.song_and_tag).findViewById(ViewResources.songNameView);
        assertEquals("First", title.getText().toString());

        playing[0] = localSong("Second", "d4e5f6");
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.meta.had.changed"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Second", title.getText().toString());
        controller.destroy();
    }

    @Test
    public void thePlayButtonResumesAPausedSong() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        service.publish((method, args) -> {
            calls.add(method);
            return "getNextMusic".equals(method) ? localSong("First", "a1b2c3") : PlaybackServiceStandIn.DEFAULT;
        });
        ActivityController<LyricPlayerActivity> controller = Robolectric.buildActivity(LyricPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();

        controller.get().findViewById(ViewResources.play_button).performClick();

        assertTrue(String.valueOf(calls), calls.contains("resume"));
        controller.destroy();
    }
}
