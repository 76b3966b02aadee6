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
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/**
 * Another app binds the music API service before the playback service is up (a cold start of the
 * app's process for the binding): once the playback service comes up, the app's listener hears
 * API_EVENT_PLAY_SERVICE_INITIALIZED, and from then on the player's song changes reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiPlayerStartTest {

    @Rule
    public final PlaybackServiceStandIn player = new PlaybackServiceStandIn();

    private ServiceController<KGMusicApiService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void theListenerHearsThePlayerComeUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        Intent bind = new Intent().setClassName(app, KGMusicApiService.class.getName());
        controller = Robolectric.buildService(KGMusicApiService.class, bind).create();
        IBinder local = controller.get().onBind(bind);
        IKGMusicApi api = IKGMusicApi.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        });
        final List<String> events = new ArrayList<>();
        api.registerEventListener(Arrays.asList("API_EVENT_PLAY_SERVICE_INITIALIZED", "API_EVENT_PLAY_SONG_CHANGED"),
                new IKGMusicApiEventListener.Stub() {
                    @Override
                    public void onEvent(String event, Bundle bundle) {
                        events.add(event);
                    }
                });
        assertTrue(events.isEmpty());

        player.publish((method, args) -> PlaybackServiceStandIn.DEFAULT);
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("API_EVENT_PLAY_SERVICE_INITIALIZED"), events);

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.metachanged"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("API_EVENT_PLAY_SONG_CHANGED", events.get(events.size() - 1));
    }
}
