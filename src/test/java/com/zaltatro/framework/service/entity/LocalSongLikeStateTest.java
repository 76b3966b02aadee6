package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import app.mediasession.KGMediaSessionController;
import app.mediasession.MediaSessionController;
import app.process3.ProcessType;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A liked song of the local music list (a file on the device, queued as a file entry with no mix
 * id) shows its heart on the system's media controls (lock screen, notification, car) while it
 * plays: the session's like state is looked up by the playing entry's hash, which for a file entry
 * is its file's song hash. The entry answered null, so a liked local song showed as not liked.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongLikeStateTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @After
    public void ratingGoesAway() {
        MediaSessionController.currentRating = null;
    }

    @Test
    public void aLikedLocalSongShowsItsHeartOnTheMediaControls() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());

        // The local song (a library song with no mix id) was liked earlier: in the favourites list by its hash.
        Playlist favourites = MyFavUtils.getFavPlaylist();
        assertNotNull(favourites);
        KGMusic liked = new KGMusic("/local");
        liked.setDisplayName("Singer - Local");
        liked.setHashValue("5d41402abc4b2a76b9719d911017c592");
        liked.setMusiclibId(77);
        assertTrue(CloudFavManager.getInstance().addToPlaylist(Initiator.fromId(1), true,
                Collections.singletonList(liked), favourites, null, null));

        // It is played from the local music list: the playback service's current entry.
        KGSong song = new KGSong("/local");
        song.setType(0);
        song.setFileId(777);
        song.setFilePath("/sdcard/Music/Local.mp3");
        song.setDisplayName("Singer - Local");
        song.setHash("5d41402abc4b2a76b9719d911017c592");
        final KGTalleRel playing = TalleRelFactory.wrapSongs(new KGSong[]{song}, Initiator.fromId(1024L))[0];
        service.publish((method, args) -> "getNextMusic".equals(method) ? playing : PlaybackServiceStandIn.REFUSE);

        // The session's song info is refreshed (as on each song change).
        KGMediaSessionController.getInstance().refreshMetadata();

        assertNotNull(MediaSessionController.currentRating);
        assertTrue(MediaSessionController.currentRating.hasHeart());
    }
}
