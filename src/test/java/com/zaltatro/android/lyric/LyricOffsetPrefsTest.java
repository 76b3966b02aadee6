package com.zaltatro.android.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.misc2.LyrAndAvatarOperation;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import track.TrackExtra;

/**
 * The user's lyric time shift is kept on the device: LyrAvatarOperatorClient.saveOffset stores it
 * under a device's key in the preferences, or under the lyric's path (or the default key, applying
 * to all songs) in the lyric offset table, where LyrAndAvatarOperation reads each back;
 * saveLyricOffset keeps one record per track.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricOffsetPrefsTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetOffsets() {
        LyricOffsetPrefs.getPrefs().clear();
    }

    @Test
    public void aSavedShiftIsReadBackForItsLyricOnly() {
        LyrAvatarOperatorClient.saveOffset(false, "/lyrics/song.krc", false, -1500L);
        assertEquals(-1500L, MediaProviderDao.getByPath("/lyrics/song.krc").getSize());
        assertEquals(null, MediaProviderDao.getByPath("/lyrics/other.krc"));
        assertFalse(LyrAvatarOperatorClient.hasDeviceAvatar(null));

        LyrAvatarOperatorClient.saveOffset(true, "AA:BB:CC", true, 300L);
        assertEquals(300L, LyricOffsetPrefs.getOffset("AA:BB:CC"));
        assertTrue(LyrAvatarOperatorClient.hasDeviceAvatar(null));
    }

    @Test
    public void aShiftForAllSongsWithoutADeviceIsReadBackByTheLyricService() throws Exception {
        LyrAndAvatarOperation service = new LyrAndAvatarOperation(RuntimeEnvironment.getApplication());
        service.setPlayOffset(-1500L);
        service.applyOffsetToAll(true);
        // The device changes to none: the service reads the shift saved for the default key.
        service.onBluetoothDeviceChanged("", "", 0);
        assertEquals(-1500L, service.getLyricOffset());
        // The service reads the bluetooth device 5 s after it is made, on the shared scheduler.
        ThreadUtils2.getScheduler().schedule(() -> null, 5100L, TimeUnit.MILLISECONDS).get();
    }

    @Test
    public void anEmptyKeyIsNeitherStoredNorRead() {
        LyricOffsetPrefs.putOffset("", 900L);
        LyricOffsetPrefs.putOffset(null, 900L);
        assertEquals(0L, LyricOffsetPrefs.getOffset(""));
        assertEquals(0L, LyricOffsetPrefs.getOffset(null));
    }

    private static TrackExtra track(String label, long offset) {
        TrackExtra extra = new TrackExtra();
        extra.setLabel(label);
        extra.setPath("/lyrics/" + label + ".krc");
        extra.setUrl("http://127.0.0.1/" + label);
        extra.setSize(offset);
        return extra;
    }

    @Test
    public void theTrackRecordListKeepsOneRecordPerTrack() throws Exception {
        LyricOffsetPrefs.saveLyricOffset(track("a", 100));
        LyricOffsetPrefs.saveLyricOffset(track("b", 200));
        LyricOffsetPrefs.saveLyricOffset(track("a", -300));
        LyricOffsetPrefs.saveLyricOffset(null);

        JSONArray records = new JSONArray(LyricOffsetPrefs.getPrefs().getString("LYR_ALL_OFFSET_JSON", ""));
        assertEquals(2, records.length());
        assertEquals("a", records.getJSONObject(0).getString("path"));
        assertEquals(-300L, records.getJSONObject(0).getLong("offset"));
        assertEquals("/lyrics/a.krc", records.getJSONObject(0).getString("ext1"));
        assertEquals(200L, records.getJSONObject(1).getLong("offset"));
    }
}
