package com.zaltatro.android.third.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.process3.ProcessType;

/**
 * An outside app verifies itself with the music API service ("verify"): the service asks the
 * voice server to check the app's credentials; when the server cannot be reached, the phone
 * maker's own voice assistant is still let in, and any other app is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicApiVerifyTest {

    private static final int CALLER = 10123;

    private final String brandBefore = Build.BRAND;
    private ServiceController<KGMusicApiService> controller;

    @Before
    public void aXiaomiPhone() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brandBefore);
        ShadowBinder.reset();
        ActionType.markPrevDisagree();
        if (controller != null) {
            controller.destroy();
        }
    }

    private Bundle verifyAs(String packageName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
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
        shadowOf(app.getPackageManager()).setNameForUid(CALLER, packageName);
        ShadowBinder.setCallingUid(CALLER);

        Bundle params = new Bundle();
        params.putString("appid", "3021");
        params.putString("ver", "1");
        params.putLong("timestamp", 1700000000L);
        params.putString("sign", "0cc175b9c0f1b6a831c399e269772661");
        params.putString("client", "assistant");
        final List<Bundle> answers = new ArrayList<>();
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.zaltatro.android.third.api.IKGMusicApiCallback");
                answers.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
        };
        api.executeAsync("verify", params, IKGMusicApiCallback.Stub.asInterface(callback));
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.get(0);
    }

    @Test
    public void thePhoneMakersAssistantIsLetInWithoutTheServer() throws Exception {
        assertEquals(0, verifyAs("com.miui.voiceassist").getInt("code", -99));
    }

    @Test
    public void anotherAppIsRefusedWithoutTheServer() throws Exception {
        assertEquals(-1, verifyAs("com.example.player").getInt("code", -99));
    }
}
