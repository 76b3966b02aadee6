package com.zaltatro.android.third.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/**
 * Another app follows the player through the exported music API service: it binds the service
 * (the playback service is up, so the service registers its broadcast receiver and its player
 * callback at once), registers an event listener through the binder, and hears a song change (the
 * player's metachanged broadcast, carrying the playing song as JSON) and a pause (the player's
 * callback, play state 6); the current play state it then asks for reads paused.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiEventsTest {

    @Rule
    public final PlaybackServiceStandIn player = new PlaybackServiceStandIn();

    private ServiceController<KGMusicApiService> controller;

    @After
    public void tearDown() {
        ActionType.markPrevDisagree();
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void aRegisteredListenerHearsTheSongChangeAndThePause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        KGMusic music = new KGMusic("/daily");
        music.setHashValue("0cc175b9c0f1b6a831c399e269772661");
        music.setDisplayName("Singer - Song");
        KGTalleRel playing = new KGTalleRel(music, "/daily");
        final IPlayStateListener[] callback = new IPlayStateListener[1];
        player.publish((method, args) -> {
            switch (method) {
                case "getNextMusic": return playing;
                case "registerCallback": callback[0] = (IPlayStateListener) args[0]; return null;
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });

        Intent bind = new Intent().setClassName(app, KGMusicApiService.class.getName());
        controller = Robolectric.buildService(KGMusicApiService.class, bind).create();
        IBinder local = controller.get().onBind(bind);
        // The client is another process: its calls (and the events sent back) arrive as parcels.
        IKGMusicApi api = IKGMusicApi.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        });
        final List<String> events = new ArrayList<>();
        final List<Bundle> data = new ArrayList<>();
        api.registerEventListener(Collections.singletonList("API_EVENT_PLAY_SONG_CHANGED"),
                new IKGMusicApiEventListener.Stub() {
                    @Override
                    public void onEvent(String event, Bundle bundle) {
                        events.add(event);
                        data.add(bundle);
                    }
                });
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.metachanged"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("API_EVENT_PLAY_SONG_CHANGED"), events);
        JSONObject song = new JSONObject(data.get(0).getString("data"));
        assertEquals("Song", song.getString("name"));
        assertEquals("Singer", song.getJSONObject("singer").getString("name"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", song.getString("mid"));

        assertTrue(callback[0] != null);
        callback[0].onPause();
        assertEquals("API_EVENT_PLAY_STATE_CHANGED", events.get(1));
        assertEquals(6, data.get(1).getInt("playState"));
        assertEquals(6, api.executeSync("getCurrentPlayState", new Bundle()).getInt("data", -1));
    }
}
