package com.zaltatro.android.share.countersign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.countersign.CounterSignShareHelper;
import app.process3.ProcessType;
import app.share.ShareSongHelper;
import app.share.dialog.ShareBottomDialog;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.common.ShareUtils;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A song's share panel, "其他平台": the song goes on to the countersign page, which opens the
 * countersign share sheet (ShareCountersignDelegate) with the song's channels. The sheet's layout
 * held plain views where the bottom sheet casts its title area, lists, cancel button and main
 * column, so the sheet threw as it was built and the page closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SongCounterSignSheetTest {

    @Before
    public void setUp() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        DialogRegulator.clearQueues();
        // the countersign page's process-wide share cache
        CounterSignShareHelper.clearShareCache();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The next page of this class that the page started (a page may start others before it). */
    private static Intent started(Activity page, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            idle();
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not opened");
    }

    private static Dialog shownPanel() throws InterruptedException {
        Dialog panel = null;
        for (int i = 0; i < 100 && (panel == null || !panel.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            panel = ShadowDialog.getLatestDialog();
        }
        return panel;
    }

    private static GridView channelsOf(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof ShareItemAdapter) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = channelsOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int indexOfTitle(ShareItemAdapter adapter, String title) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getItem(i).getTitle())) return i;
        }
        return -1;
    }

    @Test
    public void theOtherItemOpensTheCountersignSheetWithTheSongsChannels() throws Exception {
        Activity playerPage = Robolectric.buildActivity(Activity.class).setup().get();
        KGMusic music = new KGMusic("/player");
        music.setTrackName("晴天");
        music.setArtistName("周同学");
        music.setHashValue("H77");
        music.setMixId(77L);
        ShareUtils.share(playerPage, Initiator.fromId(1L),
                ShareSongHelper.buildShareSong(new KGTalleRel(music, "/player"), false), new HashMap<>());
        Activity panelPage = Robolectric.buildActivity(KGShareMainActivity.class, started(playerPage, KGShareMainActivity.class)).setup().get();
        GridView channels = channelsOf(shownPanel().getWindow().getDecorView());
        ShareItemAdapter adapter = (ShareItemAdapter) channels.getAdapter();
        int other = indexOfTitle(adapter, "其他平台");
        assertTrue(other >= 0);

        clickable(adapter.getView(other, null, channels)).performClick();

        Intent counterSign = started(panelPage, CounterSignActivity.class);
        Activity counterSignPage = Robolectric.buildActivity(CounterSignActivity.class, counterSign).setup().get();
        Intent sheetPage = started(counterSignPage, KGShareMainActivity.class);
        Robolectric.buildActivity(KGShareMainActivity.class, sheetPage).setup();
        Dialog sheet = shownPanel();
        assertTrue(String.valueOf(sheet), sheet instanceof ShareBottomDialog && sheet.isShowing());
        ShareItemAdapter sheetChannels = (ShareItemAdapter) channelsOf(sheet.getWindow().getDecorView()).getAdapter();
        assertTrue(indexOfTitle(sheetChannels, "微信好友") >= 0);
    }
}
