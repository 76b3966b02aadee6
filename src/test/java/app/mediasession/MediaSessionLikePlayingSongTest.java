package app.mediasession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;
import android.support.v4.media.RatingCompat;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The heart on the system's media controls (lock screen, notification, car, watch) likes the
 * playing song: the session's rating callback finds the playing song (by its mix id and hash) among
 * the stored songs and adds it to the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionLikePlayingSongTest {

    private static final String NAME = "@2:@manual:PlaybackManager";
    private static final long MIX_ID = 52_011L;
    private static final String HASH = "0cc175b9c0f1b6a831c399e269772661";

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    @Test
    public void theHeartOnTheMediaControlsLikesThePlayingSong() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());

        // The playing song is stored (as a played song is).
        KGMusic music = new KGMusic("/daily");
        music.setMixId(MIX_ID);
        music.setHashValue(HASH);
        music.setDisplayName("Singer - Song");
        KugouSongsDao.insertMusic(music);
        final KGTalleRel playing = new KGTalleRel(music, "/daily");

        // The playback service (its process is outside this tree): the song, 180 s long, plays.
        ServiceBridge.publishService(NAME, new Binder() {
            final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                    IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "asBinder": return this;
                            case "getNextMusic": return playing;
                            case "getCurrentSongUrl": return HASH;
                            case "getLastPlayTime": return 180_000L;
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            case "toString": return "playback service";
                            default: throw new android.os.RemoteException(method.getName());
                        }
                    });

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }
        });
        assertFalse(MyFavUtils.isFavorite(HASH, MIX_ID));

        // The user taps the heart: the system calls the callback the app's session was given
        // (Robolectric's media controllers do not pass transport calls on to the session).
        MediaSessionHelper.getInstance().getController().getMediaCallback()
                .onSetRating(RatingCompat.newHeartRating(true));

        assertTrue("the playing song is in the favourites", MyFavUtils.isFavorite(HASH, MIX_ID));
    }
}
