package router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.share.countersign.CounterSignActivity;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.share.entity.ShareSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.countersign.CounterSignShareHelper;
import app.process3.ProcessType;

/**
 * A page opened by its page id through the app's router (here the song share's countersign page,
 * "kgrouter://com.zaltatro.android/116751992", as the share panel opens it) is started with the
 * arguments the route carries.
 */
@RunWith(RobolectricTestRunner.class)
public class PageIdRouteTest {

    @Test
    public void theRoutedPageStartsWithItsArguments() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ShareSong song = new ShareSong();
        song.hashValue = "0123456789ABCDEF0123456789ABCDEF";
        song.fileName = "Singer - Song";
        Initiator initiator = Initiator.fromId(-699562687);

        CounterSignShareHelper.shareSong(true, activity, initiator,
                new ShareSongInfo(song.hashValue, song.fileName, song, 123L), song, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CounterSignActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(initiator.id, ((Initiator) started.getParcelableExtra("extra_key_initiator")).id);
        assertFalse(started.getBooleanExtra("show_queue_as_countersign", true));
        CounterSignShareHelper.clearShareCache();
        controller.destroy();
    }
}
