package app.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import skinconfig.SkinPaths;

/**
 * After a feedback is sent (FeedBackFragment's commit hands its id to FeedbackUtil.uploadAttachment),
 * the logs go up with it; on mobile data an attachment over 2 MB waits for later and only the small
 * skin archive goes now, not the big attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAttachmentOnMobileDataTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        for (String path : new String[]{GlobalEnv.FILE_LOG_DIR + "big.log", SkinPaths.skinDir + "skin_info.txt",
                GlobalEnv.FEEDBACK_ATTACHMENT_ZIP, SkinPaths.zipPath}) {
            new File(path).delete();
        }
    }

    private static void write(String path, int size) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        new Random(7).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void aBigAttachmentOnMobileDataSendsOnlyTheSkinArchive() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("ktv.common.bss.authorization_new", server.url("/auth"))
                .put("listen.utilmodule.url.fileupload", server.url("/upload")));
        // 3 MB of logs that do not shrink in the zip, and a small skin folder.
        write(GlobalEnv.FILE_LOG_DIR + "big.log", 3 * 1024 * 1024);
        write(SkinPaths.skinDir + "skin_info.txt", 2048);

        FeedbackUtil.uploadAttachment("77", true, 6);

        StringBuilder sent = new StringBuilder();
        for (LoopbackServer.Received r : server.received) {
            sent.append(r.rawQuery).append(' ').append(new String(r.body, "ISO-8859-1")).append('\n');
        }
        assertTrue("the skin archive goes up", sent.indexOf("skin.zip") >= 0);
        assertFalse("the big attachment waits for wifi", sent.indexOf("feedback_attachment.zip") >= 0);
    }
}
