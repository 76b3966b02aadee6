package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lyric poster page's top-bar share button shares the poster: a tap goes to the page's share
 * handling, which first holds the button off for a second against a double share.
 */
@RunWith(RobolectricTestRunner.class)
public class SyvaVoTopShareButtonTest {

    @Test
    public void theTopBarShareButtonStartsTheShare() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        Intent intent = new Intent(app, SyvaVoActivity.class)
                .putExtra("sharelrc", false)
                .putExtra("lyrics", new String[]{"First line", "Second line"})
                .putExtra("KRC_ID", "12345")
                .putExtra("SongName", "Song")
                .putExtra("SingerName", "Singer")
                .putExtra("HashValue", "0123456789ABCDEF0123456789ABCDEF")
                .putExtra("albumAudioId", "67890")
                .putExtra("prireTroType", 0)
                .putExtra("globalCollectionId", "")
                .putExtra("duration", 200000L)
                .putExtra("Filename", "Singer - Song")
                .putExtra("SingerPicture", "")
                .putExtra("artist_id", 1L)
                .putExtra("source", "播放页");
        ActivityController<SyvaVoActivity> controller = Robolectric.buildActivity(SyvaVoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SyvaVoActivity activity = controller.get();

        View share = activity.findViewById(R.ViewIdResources.btn_share);
        assertTrue(share.isEnabled());
        assertTrue("the share button has a click handler", share.performClick());
        // The share is under way: the button is held off against a second tap...
        assertFalse(share.isEnabled());
        // ...for one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(share.isEnabled());
        controller.destroy();
    }
}
