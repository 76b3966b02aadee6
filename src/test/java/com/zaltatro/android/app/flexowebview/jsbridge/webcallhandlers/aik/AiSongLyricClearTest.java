package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.aik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webentity.WebRequest;

/**
 * A web page clears an AI song's cached lyric (command 1575 with the song's extid): the lyric's
 * row, kept under the "yszzr_" extra id, and its file are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AiSongLyricClearTest {

    private static final String URL = "https://h5.example.test/aisong/index.html";

    /** The web page's fragment. */
    public static class WebPage extends DelegateFragment {
    }

    @Test
    public void theAiSongsLyricRowAndFileAreRemoved() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        File file = new File(GlobalEnv.LYRIC_DIR, "AI Singer - AI Song-yszzr_77.krc");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        LyricListBean bean = new LyricListBean();
        bean.setFileName(file.getAbsolutePath());
        bean.setSpecialId("yszzr_77");
        bean.setSongName("AI Singer - AI Song");
        bean.setLastDownTime(String.valueOf(System.currentTimeMillis()));
        LyricListDao.insertBean(bean);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        WebBridgeManager manager = new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig());

        JSONObject answer = new JSONObject(manager.invoke(new WebRequest(1575, "{\"extid\":\"77\"}", URL)));

        assertEquals("1", answer.getString("status"));
        assertNull(LyricListDao.getBySpecialId("yszzr_77"));
        assertFalse(file.exists());
    }
}
