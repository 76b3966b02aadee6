package app.caltabex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import app.download.db.PlayCountDao2;
import app.process3.ProcessType;
import app.settings3.UserSettings;
import app.welmetra.WelmeTraDao;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.welmetra.HistoryRecord;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The music cloud list sorted by play count (sort type 4, CaltaBexDao.sortFiles): the songs' play
 * counts are filled in (local plays; for a signed-in user a larger cloud-history count wins) and the
 * most played come first.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMusicMostPlayedSortTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UserSettings.setCaltaBexSortType(0L, 0);
        UserSettings.setCaltaBexSortType(42L, 0);
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    private static CaltaBexFile playedSong(String hash, long mixId, int plays) {
        ContentValues values = new ContentValues();
        values.put("musichash", hash);
        values.put("mix_id", mixId);
        values.put("filepath", "/sdcard/music/" + hash + ".mp3");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(FileContract.entityUri, values);
        assertNotNull(uri);
        long fileId = ContentUris.parseId(uri);
        for (int i = 0; i < plays; i++) {
            PlayCountDao2.updatePlayCount(fileId, 1, false);
        }
        CaltaBexFile file = new CaltaBexFile();
        file.setHashValue(hash);
        file.setMixId(mixId);
        return file;
    }

    private static String order(ArrayList<CaltaBexFile> files) {
        StringBuilder sb = new StringBuilder();
        for (CaltaBexFile f : files) {
            sb.append(f.getMixId()).append(':').append(f.getPlayCount()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void theMostPlayedSongsComeFirst() {
        ArrayList<CaltaBexFile> files = new ArrayList<>();
        files.add(playedSong("d1e0b001", 880201, 2));
        files.add(playedSong("d1e0b002", 880202, 6));
        files.add(playedSong("d1e0b003", 880203, 4));
        UserSettings.setCaltaBexSortType(0L, 4);

        CaltaBexDao.sortFiles(files);

        assertEquals("880202:6 880203:4 880201:2", order(files));
    }

    @Test
    public void aSignedInUsersLargerCountWinsWhetherLocalOrCloud() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        ArrayList<CaltaBexFile> files = new ArrayList<>();
        files.add(playedSong("d1e0b011", 880211, 2));
        files.add(playedSong("d1e0b012", 880212, 6));
        ArrayList<HistoryRecord> cloud = new ArrayList<>();
        cloud.add(record(880211, 9));
        cloud.add(record(880212, 3));
        WelmeTraDao.insertRecords(cloud);
        UserSettings.setCaltaBexSortType(42L, 4);

        CaltaBexDao.sortFiles(files);

        assertEquals("880211:9 880212:6", order(files));
    }

    private static HistoryRecord record(long mixId, long plays) {
        HistoryRecord record = new HistoryRecord();
        record.setMixId(mixId);
        record.setPlayCount(plays);
        record.setOpTime(System.currentTimeMillis() / 1000);
        record.setAction(HistoryRecord.TYPE_ADD);
        return record;
    }
}
