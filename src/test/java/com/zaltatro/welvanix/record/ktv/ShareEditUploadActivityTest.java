package com.zaltatro.welvanix.record.ktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;

/**
 * The KTV share-edit page takes the video of its "filePath" extra into the edit session (its length
 * in seconds and its size) before the cover page reads the session.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEditUploadActivityTest {

    // The session manager is a process-wide singleton: leave a fresh session behind.
    @After
    public void tearDown() {
        SyveNorSessionManager.getInstance().clearSession(false);
        ShadowMediaMetadataRetriever.reset();
    }

    @Test
    public void theExtraVideoFillsTheEditSession() {
        String path = "/sdcard/ktv/opus.mp4";
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "15320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditUploadActivity.class)
                .putExtra("filePath", path);

        Robolectric.buildActivity(ShareEditUploadActivity.class, intent).create();

        ArrayList<SourceInfo> sources = SyveNorSessionManager.getInstance().getSourceInfoList();
        assertEquals(1, sources.size());
        assertEquals(path, sources.get(0).mSourcePath);
        assertEquals(15.32f, sources.get(0).mDurationS, 0.001f);
        assertArrayEquals(new int[]{720, 1280}, SyveNorSessionManager.getInstance().getResolution());
    }
}
