package com.zaltatro.android.third.api;

import static org.junit.Assert.assertEquals;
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
import java.util.List;

import app.process3.ProcessType;

/**
 * An outside app asks the music API service what is playing (semantic slots of the control domain,
 * intent "search_cur_song"): its callback gets code 0 with the playing song's name and singer (read
 * from its "Singer - Song" display name) as the result's data.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiCurrentSongTest {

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
    public void aCurrentSongQueryIsAnsweredWithThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        KGMusic music = new KGMusic("/daily");
        music.setHashValue("0cc175b9c0f1b6a831c399e269772661");
        music.setDisplayName("Singer - Song");
        KGTalleRel playing = new KGTalleRel(music, "/daily");
        player.publish((method, args) -> "getNextMusic".equals(method) ? playing : PlaybackServiceStandIn.DEFAULT);
        Intent bind = new Intent().setClassName(app, KGMusicApiService.class.getName());
        controller = Robolectric.buildService(KGMusicApiService.class, bind).create();
        IBinder local = controller.get().onBind(bind);
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        IKGMusicApi api = IKGMusicApi.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        });

        Bundle params = new Bundle();
        params.putString("semanticslots", "%7B%22domain%22%3A%22control%22%2C%22intent%22%3A%22search_cur_song%22%7D");
        params.putString("appid", "3021");
        params.putString("ver", "1");
        params.putString("timestamp", "1700000000");
        params.putString("sign", "0cc175b9c0f1b6a831c399e269772661");
        params.putString("client", "car");
        final List<Bundle> answers = new ArrayList<>();
        // The app's own callback binder, as its generated stub reads the service's one-way call.
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.zaltatro.android.third.api.IKGMusicApiCallback");
                answers.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
        };
        api.executeAsync("kgSemanticSlots", params, IKGMusicApiCallback.Stub.asInterface(callback));
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, answers.get(0).getInt("code", -1));
        JSONObject result = new JSONObject(answers.get(0).getString("data"));
        assertEquals("Song", result.getJSONObject("data").getString("name"));
        assertEquals("Singer", result.getJSONObject("data").getJSONObject("singer").getString("name"));
    }
}
