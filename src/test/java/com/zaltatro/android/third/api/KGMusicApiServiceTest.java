package com.zaltatro.android.third.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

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

import app.process3.ProcessType;

/**
 * Another app binds the exported music API service and sends it actions through the binder's
 * interface (IKGMusicApi, marshalled across processes); a "pauseMusic" pauses the playing song.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiServiceTest {

    @Rule
    public final PlaybackServiceStandIn player = new PlaybackServiceStandIn();

    private final List<String> pauses = new ArrayList<>();

    @Test
    public void aClientsPauseActionPausesThePlayingSong() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        KGMusic music = new KGMusic("/daily");
        music.setHashValue("0cc175b9c0f1b6a831c399e269772661");
        music.setDisplayName("Singer - Song");
        KGTalleRel playing = new KGTalleRel(music, "/daily");
        player.publish((method, args) -> {
            switch (method) {
                case "getNextMusic": return playing;
                // The facade's pause(int) reaches the service under this name.
                case "setQueuePosition": pauses.add("pause:" + args[0]); return null;
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });

        Intent bind = new Intent().setClassName(app, KGMusicApiService.class.getName());
        ServiceController<KGMusicApiService> controller = Robolectric.buildService(KGMusicApiService.class, bind).create();
        IBinder local = controller.get().onBind(bind);
        // The client is another process: its calls arrive as parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        IKGMusicApi api = IKGMusicApi.Stub.asInterface(remote);
        Bundle params = new Bundle();
        params.putString("appid", "3021");
        params.putString("client", "car");
        // The user has agreed to the privacy policy (the service answers nothing before that).
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        Bundle result;
        try {
            result = api.executeSync("pauseMusic", params);
        } finally {
            ActionType.markPrevDisagree();
        }

        assertEquals(0, result.getInt("code", -1));
        assertEquals(Collections.singletonList("pause:10"), pauses);
        controller.destroy();
    }
}
