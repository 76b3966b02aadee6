package com.zaltatro.android.userCenter.avatar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.userinfo.UserPicEvent;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The avatar page (album pick): the cropped picture is uploaded and the picture event its
 * listeners (the profile page, the VIP web page) take carries the address the upload stored; it
 * read an "avatar_path" entry that nothing writes, so they were handed "".
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAvatarUploadTest {

    private final List<String> pictures = new ArrayList<>();

    public void onEventMainThread(UserPicEvent event) {
        pictures.add(event.getType() + ":" + event.getUrl() + ":" + event.isSuccess());
    }

    @Test
    public void theUploadedAvatarsAddressIsHandedOn() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        LoopbackServer server = new LoopbackServer();
        String savedKey = SystemUtils.defaultKey;
        SystemUtils.defaultKey = "test-sign-key";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.ucenter.url.get_auth_json_v2", server.url("/v2/get_auth"))
                .put("listen.usermodule.update.userinfo_v5", server.url("/v5/update_userinfo"))
                .put("listen.usersdkparam.tuned.apprsa",
                        Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)));
        server.answer(200, "{\"status\":1,\"errcode\":0,\"data\":{\"ul\":\"" + server.url("/usericon/u_42.jpg") + "\"}}")
                .answer(200, "")
                .answer(200, "{\"status\":1,\"error_code\":0}");
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.RED);
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped_avatar.jpg");
        try (FileOutputStream os = new FileOutputStream(cropped)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        EventBus.getDefault().register(this);
        try {
            ChangeAvatarActivity activity = Robolectric.buildActivity(ChangeAvatarActivity.class,
                    new Intent().putExtra(ChangeAvatarActivity.MODE, ChangeAvatarActivity.GET_PHOTO_PIC)).create().get();
            // the crop screen's answer (request 13): the saved JPEG's path
            activity.onActivityResult(13, Activity.RESULT_OK,
                    new Intent("inline-data").putExtra("data", cropped.getAbsolutePath()));
            for (int i = 0; i < 200 && pictures.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[0:http://images.example/v2/usericon/u_42.jpg:true]", pictures.toString());
        } finally {
            EventBus.getDefault().unregister(this);
            server.close();
            SystemUtils.defaultKey = savedKey;
            ConfigManager2.getInstance().clearCache();
            CommonSettingPrefs.getInstance().clear();
        }
    }
}
