package app.share.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.dynamic.SolraFenFullActivity;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.share.entity.ShareSong;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The full-screen share card opened from outside with its songs plays the picked one through
 * PlaybackFeeController; in offline mode a song that is neither cached nor downloaded needs the
 * network, so the page offers to leave offline mode (SystemUtils.showNetModeDialog) in a dialog of
 * the page. Given the application context the prompt was dropped (no window token for it), and
 * the page just stayed silent.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideSongOfflinePromptTest {

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static final String TEMPLATES = "{\"status\":1,\"error_code\":0,\"data\":{\"version\":\"1\",\"tags\":[{\"id\":7,\"sequence\":1,\"name\":\"Hot\","
            + "\"effects\":[{\"id\":11,\"name\":\"Wave\",\"sequence\":1,\"classification_tag_id\":7,\"status\":1}]}]}}";

    @Test
    public void anOfflineOutsideSongAsksOnTheCardPageToGoOnline() throws Exception {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        // The card's share templates, as the share manager stores them; an earlier test may have
        // made its data store, so it gets a new one that reads them.
        ACache.get(new PathFile(RuntimeEnvironment.getApplication().getFilesDir(), "dynamicsharedata")).put("config_data", TEMPLATES);
        java.lang.reflect.Constructor<?> store = Class.forName("solrafen.ShareDataStore").getDeclaredConstructor();
        store.setAccessible(true);
        java.lang.reflect.Field dataCache = solrafen.SolraFenManager.class.getDeclaredField("dataCache");
        dataCache.setAccessible(true);
        dataCache.set(solrafen.SolraFenManager.getInstance(), store.newInstance());
        KGSong song = new KGSong("test");
        song.setHashValue("0123456789ABCDEF0123456789ABCDEF");
        song.setDisplayName("Singer - Song");
        ArrayList<KGSong> songs = new ArrayList<>();
        songs.add(song);
        ShareSong shareSong = new ShareSong();
        shareSong.hashValue = song.getHashValue();
        shareSong.fileName = "Singer - Song";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenFullActivity.class)
                .putExtra(SolraFenFullActivity.INDEX, 0)
                .putExtra("rect", new Rect(0, 0, 720, 1280))
                .putExtra("share_song", shareSong)
                .putParcelableArrayListExtra(SolraFenFullActivity.EXTRA_SONGS, songs)
                .putExtra(SolraFenFullActivity.EXTRA_FROM_OUTSIDE, true);
        ActivityController<SolraFenFullActivity> controller = Robolectric.buildActivity(SolraFenFullActivity.class, intent).setup();
        try {
            // The dialog queue checks a dialog on a worker thread before showing it.
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Thread.sleep(20);
            }
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertNotNull("the offline prompt", prompt);
            assertTrue(prompt.isShowing());
            assertSame(controller.get(), unwrap(prompt.getContext()));
        } finally {
            CommonDefaultPrefs.getInstance().setOfflineMode(false);
            controller.pause().stop().destroy();
        }
    }
}
