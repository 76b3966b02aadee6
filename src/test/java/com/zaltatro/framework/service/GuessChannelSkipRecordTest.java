package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;

import app.draderex.PersonFmPrefs;
import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * While the guess-you-like channel plays, a song the player finishes tracing (it was switched
 * before its end) goes to the personal FM queue, which keeps how it ended (status 2, switched by
 * the user) for the channel's next fetch of songs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessChannelSkipRecordTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    /** The playback service's binder (its process is outside this tree): it plays in channel mode. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "getPlayMode2": return 1;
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
    };

    @After
    public void serviceGoesAway() throws Exception {
        CommonEnvManager.setChannel(null);
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    @Test
    public void aSkippedGuessChannelSongIsKeptForTheNextFetch() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        PersonFmPrefs.getInstance().setUploadQueue(new JSONArray());
        ServiceBridge.publishService(NAME, serviceBinder);
        Channel guess = new Channel();
        guess.setFmId(9001);
        guess.setFmName("FM");
        guess.setFmSort(9);
        // The playing channel as the service's side publishes it: the guess-you-like one.
        CommonEnvManager.setChannel(guess);
        assertTrue(DradeRexHelper.isDradeRexMode());

        KGMusic music = new KGMusic("/fm");
        music.setDisplayName("Singer - Song");
        music.setHashValue("HASHFM01");
        music.setMixId(501);
        KGTalleRel song = new KGTalleRel(music, "/fm");
        song.forceMakeKGFile(true);

        // The song was switched 5 s in: the player traces how it played (no error).
        KGPlayerManager.getInstance().traceSongPlayStatus(song, null, "HASHFM01", 5000L, 5000L, 200000L, 1, -1, false);

        DradeRexHelper.MusicStatusOnNext kept = null;
        for (int i = 0; i < 100 && kept == null; i++) {
            Thread.sleep(50);
            for (DradeRexHelper.MusicStatusOnNext next : PersonFmPrefs.getInstance().getUploadQueue()) {
                if ("HASHFM01".equals(next.hash)) {
                    kept = next;
                }
            }
        }
        assertNotNull(kept);
        assertEquals("501", kept.mixId);
        assertEquals(2, kept.statusCode);
    }
}
