package singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The singer page's heart marks (its FavoriteToggler, which VmSingerDetailFragment asks when it
 * binds the song list and on resume) show the page's songs that are in the favourites list.
 */
@RunWith(RobolectricTestRunner.class)
public class SingerSongFavoriteStateTest {

    private static String song(long mixId, String name) {
        return "{\"audio_name\":\"" + name + "\",\"author_name\":\"Singer\",\"album_audio_id\":" + mixId
                + ",\"audio_info\":{\"hash\":\"H" + mixId + "\"}}";
    }

    @Test
    public void aPageSongInTheFavouritesShowsItsHeart() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        DelegateFragment page = (DelegateFragment) TopFragmentProvider.getCurrentDelegate().getCurrentFragment();

        // The song with mix id 20 was liked earlier (added to the favourites list).
        Playlist favourites = MyFavUtils.getFavPlaylist();
        assertNotNull(favourites);
        KGMusic liked = new KGMusic("test");
        liked.setDisplayName("Singer - B");
        liked.setHashValue("H20");
        liked.setMixId(20);
        assertTrue(CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Collections.singletonList(liked), favourites, null, null));

        JSONObject root = new JSONObject("{\"status\":1,\"data\":{\"song_data\":{\"total\":2,\"songs\":["
                + song(30, "C") + "," + song(20, "B") + "]}}}");
        List<VmSingerSongItem> songs = SingerPageProtocol.INSTANCE.parseSongList(root, 0, 20).getSongList();

        List<Map<Long, Boolean>> delivered = new ArrayList<>();
        FavoriteToggler toggler = new FavoriteToggler(page, (id, fav) -> null,
                statuses -> { delivered.add(statuses); return null; }, 0);

        // As the list is bound: each row's heart.
        assertEquals("false true", toggler.isFavorite(songs.get(0)) + " " + toggler.isFavorite(songs.get(1)));

        // As the page resumes: the statuses fetched again for the rows shown.
        toggler.prefetchStatus(songs);
        for (int i = 0; i < 40 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, delivered.size());
        assertEquals("{30=false, 20=true}", delivered.get(0).toString());
        toggler.destroy();
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
