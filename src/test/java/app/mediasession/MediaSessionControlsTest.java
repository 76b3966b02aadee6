package app.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.DraneRaQueueManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.keyevent.BroadcastDispatcher;
import app.keyevent.BroadcastHandler;
import app.process3.ProcessType;

/**
 * The app's media session hands the system's controls (lock screen, notification, car, watch) and a
 * headset's or Bluetooth device's keys to the manifest's media-button receiver, which passes them on
 * to the headset handlers as their actions. A seek from those controls reaches the player with the
 * media-session mark set, the mark the player's seekTo reads to keep a listen-part or climax song
 * inside its part; the mark is cleared after the seek. The heart on those controls likes the playing
 * song: the rating callback finds it (by its mix id and hash) among the stored songs.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionControlsTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    /** What the player saw at each seek: the position and whether the session's mark was set. */
    private final List<String> seeks = new ArrayList<>();

    private static final long MIX_ID = 52_011L;
    private static final String HASH = "0cc175b9c0f1b6a831c399e269772661";
    /** The playing song, 180 s long (none unless a test sets it). */
    private volatile KGTalleRel playing;

    /** The playback service's answers. */
    private final PlaybackServiceStandIn.Answers answers = (method, args) -> {
        switch (method) {
            // The service's seek (the facade's isTrackLiked(int) is its seek call).
            case "isTrackLiked":
                seeks.add(args[0] + ":" + DraneRaQueueManager.isSeekFromMediaSession);
                return false;
            case "getNextMusic": if (playing != null) return playing; break;
            case "getCurrentSongUrl": if (playing != null) return HASH; break;
            case "getLastPlayTime": if (playing != null) return 180_000L; break;
            default:
        }
        return PlaybackServiceStandIn.REFUSE;
    };

    @Test
    public void aSeekFromTheSessionReachesThePlayerMarkedAsSuch() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        service.publish(answers);

        // The callback the app's session was given: the system calls it for a controller's seek
        // (Robolectric's media controllers do not pass transport calls on to the session).
        MediaSessionHelper.getInstance().getController().getMediaCallback().onSeekTo(83_000L);

        assertEquals(Collections.singletonList("83000:true"), seeks);
        assertFalse(DraneRaQueueManager.isSeekFromMediaSession);
    }

    @Test
    public void theSessionsControlsAndKeysReachTheHeadsetHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        List<String> seen = new ArrayList<>();
        BroadcastHandler handler = new BroadcastHandler(app) {
            public void onHeadsetPlay(Intent intent) { seen.add("play:" + intent.getStringExtra("command")); }
            public void onHeadsetPause(Intent intent) { seen.add("pause:" + intent.getStringExtra("command")); }
            public void onHeadsetNext(Intent intent) { seen.add("next:" + intent.getStringExtra("command")); }
            public void onHeadsetPrevious(Intent intent) { seen.add("previous:" + intent.getStringExtra("command")); }
            public void onHeadsetStop(Intent intent) { seen.add("stop:" + intent.getStringExtra("command")); }
        };
        BroadcastDispatcher.getInstance().addListener(handler);
        try {
            // The callback the app's session was given: the system calls it for a controller's
            // transport control and for a key while the session is active (Robolectric's media
            // controllers do not pass these on to the session).
            MediaSessionController controller = MediaSessionHelper.getInstance().getController();
            controller.getMediaCallback().onSkipToNext();
            controller.getMediaCallback().onPause();
            controller.getMediaCallback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
            shadowOf(Looper.getMainLooper()).idle();
            // Android delivers each to the component it names (before the user agrees to the
            // privacy terms the privacy-less entry puts its own receivers in place, so the
            // manifest's receiver is made here as Android makes it once agreed).
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && sent.getComponent() != null) {
                    ((BroadcastReceiver) Class.forName(sent.getComponent().getClassName())
                            .getDeclaredConstructor().newInstance()).onReceive(app, sent);
                }
            }
            assertEquals(Arrays.asList("next:next", "pause:pause", "previous:previous"), seen);
        } finally {
            BroadcastDispatcher.getInstance().handlers.remove(handler);
        }
    }

    @Test
    public void theHeartOnTheSessionsControlsLikesThePlayingSong() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The playing song is stored (as a played song is).
        KGMusic music = new KGMusic("/daily");
        music.setMixId(MIX_ID);
        music.setHashValue(HASH);
        music.setDisplayName("Singer - Song");
        KugouSongsDao.insertMusic(music);
        playing = new KGTalleRel(music, "/daily");
        service.publish(answers);
        assertFalse(MyFavUtils.isFavorite(HASH, MIX_ID));

        MediaSessionHelper.getInstance().getController().getMediaCallback()
                .onSetRating(RatingCompat.newHeartRating(true));

        assertTrue("the playing song is in the favourites", MyFavUtils.isFavorite(HASH, MIX_ID));
    }
}
