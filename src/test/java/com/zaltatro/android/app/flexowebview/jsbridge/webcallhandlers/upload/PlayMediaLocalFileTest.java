package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webentity.WebRequest;

/**
 * A web page's play-media command (1380, type 2) for a song file on the device that the local list
 * lacks: the player's last lookup step scans the file in through the scanner service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMediaLocalFileTest {

    private static final String URL = "https://h5.example.test/upload/index.html";

    @Rule
    public PlaybackServiceStandIn playback = new PlaybackServiceStandIn();

    /** The web page's fragment; the handlers read their context from it. */
    public static class WebPage extends DelegateFragment {
    }

    @After
    public void tearDown() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aSongFileThePageAsksToPlayIsScannedIntoTheLocalList() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        playback.publish((method, args) -> PlaybackServiceStandIn.DEFAULT);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebPage page = new WebPage();
        activity.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        // a 2-second silent WAV
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Singer - Song.wav");
        song.getParentFile().mkdirs();
        int data = 44100 * 2 * 2;
        Files.write(song.toPath(), ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes())
                .putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes())
                .putInt(data).array());

        new WebBridgeManager(0, URL, null, page, new WebBridgeManager.HandlerConfig()).invoke(new WebRequest(1380,
                new JSONObject().put("file_path", song.getAbsolutePath()).put("type", 2).toString(), URL));

        LocalMusic music = LocalMusicDao.getNotDeletedMusicByPath(song.getAbsolutePath());
        assertNotNull(music);
        assertEquals("Singer - Song", music.getDisplayName());
    }
}
