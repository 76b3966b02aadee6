package com.zaltatro.common.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import app.process3.ProcessType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat asks the apps that use its API to register again with its refresh broadcast (the WeChat
 * SDK's ConstantsAPI.ACTION_REFRESH_WXAPP, sent by the WeChat app); Android hands it to the app's
 * AppRegister receiver, which registers the app with the WeChat API. The manifest declared the
 * receiver without an intent filter and not exported, so no broadcast could reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRefreshRegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weChatsRefreshBroadcastReachesTheAppRegister() {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent refresh = new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(1, found.size());
        ActivityInfo receiver = found.get(0).activityInfo;
        assertEquals(AppRegister.class.getName(), receiver.name);
        // WeChat is another app: only an exported receiver gets its broadcast.
        assertTrue(receiver.exported);
    }
}
