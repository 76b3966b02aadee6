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
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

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
import app.settings3.UserSettings;

/**
 * An outside app (a car or speaker assistant) sends the music API service URL-encoded semantic
 * slots through the binder's asynchronous call ("kgSemanticSlots" with its app id, version, time,
 * signature and client): a control request ("ctrl_shuffle") is decoded and run at once (the player
 * is set to shuffle, play mode 3) and the app's callback gets code 0 with the result's JSON. While
 * the Wi-Fi-only setting keeps the app off the mobile network, the same request is refused with
 * code 100 and nothing is run.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiSemanticSlotsTest {

    @Rule
    public final PlaybackServiceStandIn player = new PlaybackServiceStandIn();

    private final List<String> modes = new ArrayList<>();
    private ServiceController<KGMusicApiService> controller;

    @After
    public void tearDown() {
        UserSettings.setOfflineMode(false);
        ActionType.markPrevDisagree();
        if (controller != null) {
            controller.destroy();
        }
    }

    private IKGMusicApi bind() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        player.publish((method, args) -> {
            if ("setPlayMode".equals(method)) {
                modes.add("mode:" + args[0]);
            }
            return PlaybackServiceStandIn.DEFAULT;
        });
        Intent bind = new Intent().setClassName(app, KGMusicApiService.class.getName());
        controller = Robolectric.buildService(KGMusicApiService.class, bind).create();
        IBinder local = controller.get().onBind(bind);
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        return IKGMusicApi.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        });
    }

    private Bundle send(IKGMusicApi api) throws Exception {
        Bundle params = new Bundle();
        params.putString("semanticslots", "%7B%22domain%22%3A%22control%22%2C%22intent%22%3A%22ctrl_shuffle%22%7D");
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
        return answers.get(0);
    }

    @Test
    public void aControlRequestRunsAndIsAnswered() throws Exception {
        IKGMusicApi api = bind();

        Bundle answer = send(api);

        assertEquals(0, answer.getInt("code", -1));
        assertEquals(0, new JSONObject(answer.getString("data")).getInt("code"));
        assertEquals(java.util.Collections.singletonList("mode:3"), modes);
    }

    @Test
    public void theWifiOnlySettingRefusesItOnTheMobileNetwork() throws Exception {
        IKGMusicApi api = bind();
        UserSettings.setOfflineMode(true);

        Bundle answer = send(api);

        assertEquals(100, answer.getInt("code", -1));
        assertEquals(0, modes.size());
    }
}
