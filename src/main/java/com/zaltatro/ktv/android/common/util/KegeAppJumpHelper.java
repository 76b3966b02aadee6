/*
 * Singleton AppJumpHelper bound to one karaoke app package and its qmkege scheme, adding an
 * authorization jump. openKegeAuth wraps a web authorization page inside the app's webview scheme
 * and starts it in that package. When no activity there can take the intent, launchKaraokeFallback
 * posts an empty KgAuthHolder on the default EventBus and sends the user to the store page or to a
 * guide URL. Failures anywhere along this path are reported and shown as a toast.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.playback3.KgAuthHolder;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.friend.guide.ImportIntoQuanMinGuide;
import com.zaltatro.friend.guide.QuanMinImportConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

public class KegeAppJumpHelper extends AppJumpHelper {
    private static volatile KegeAppJumpHelper instance;

    private KegeAppJumpHelper() {
        super("com.tencent.karaoke", "qmkege://kege.com?");
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; the volatile field is
     * written only here.
     */
    public synchronized static KegeAppJumpHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 220907348122137L);
            if (result.isSupported) {
                return (KegeAppJumpHelper) result.result;
            }
        }
        if (instance == null) {
            instance = new KegeAppJumpHelper();
        }
        return instance;
    }

    /** 唤起全民 App 并跳转到授权页；无法唤起时走应用市场或导流页兜底。 */
    public void openKegeAuth(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 220920233024028L).isSupported) {
            return;
        }
        try {
            // The redirect URI is encoded once inside the authorization URL, and the whole URL is
            // encoded again as the url parameter of the scheme; an unsupported encoding would
            // throw into the outer catch.
            String authUrl = "https://kg.qq.com/openoauth/authConfirm.html?action=openApp&appId=YOUR_APP_ID"
                    + "&redirectUri=" + URLEncoder.encode("appscheme://auth.example/qmkege", "UTF-8")
                    + "&resType=code";
            String schemeUrl = "qmkege://kege.com?action=webview&url=" + URLEncoder.encode(authUrl, "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(schemeUrl));
            intent.setPackage("com.tencent.karaoke");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The inner catch covers only a missing activity; errors thrown by the fallback,
                // like any other exception here, reach the outer catch.
                launchKaraokeFallback(context);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            ToastUtil.show(context, "跳转失败");
        }
    }

    private void launchKaraokeFallback(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 220924527991325L).isSupported) {
            return;
        }
        // The holder carries null, so subscribers receive an authorization event with no value
        // before the user is redirected.
        EventBus.getDefault().post(new KgAuthHolder(null));
        // Only devices matched by these two SystemUtils checks can get the guide URL, and only
        // when isImportEnabled is false; every other case opens the store details page.
        if (SystemUtils.isXiaomiDevice2() || SystemUtils.isRedmi()) {
            if (ImportIntoQuanMinGuide.isImportEnabled()) {
                SystemUtils.openMarketDetails(context, "com.tencent.karaoke");
            } else {
                Uri uri = Uri.parse(QuanMinImportConfig.INSTANCE.getGuideUrl());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            SystemUtils.openMarketDetails(context, "com.tencent.karaoke");
        }
    }
}
