package com.zaltatro.android.syvavo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.delegateImpl.CalroVioDelegate2;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareSongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lyric select page closes once its lyric card is shared: the share panel's click on a card
 * share (types 13 and 8) broadcasts that the lyric was shared, and the page hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricShareClosesPageTest {

    @Test
    public void sharingTheLyricCardClosesTheLyricPage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("HashValue", "a1b2c3");
        TopFragmentProvider.openFragment(SelectLyricActivity.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        SelectLyricActivity page = (SelectLyricActivity) controller.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof SelectLyricActivity).findFirst().get();
        assertTrue(page.isAdded());

        ShareSongInfo lyricCard = new ShareSongInfo();
        lyricCard.song = new ShareSong();
        lyricCard.song.hashValue = "a1b2c3";
        new CalroVioDelegate2<>(lyricCard).nextShareClick(new ShareItem(13));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
        controller.destroy();
    }
}
