package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.chat.db.MsgSettingDao;
import app.download.db.PlayCountDao2;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.KugouMediaSongUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DAOs reach their tables through the app's database provider: a song's play count, a chat's
 * message setting and a radio channel's offset are stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseDaoTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSongsFirstPlayIsCounted() {
        assertEquals(-1, PlayCountDao2.getPlayCount(77));
        assertTrue(PlayCountDao2.updatePlayCount(77, 1, false));
        assertEquals(1, PlayCountDao2.getPlayCount(77));
    }

    @Test
    public void aChatsNotifySettingIsKeptForTheSignedInUser() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        try {
            assertTrue(MsgSettingDao.saveSetting("chat:9", 2, "0") > -1L);
            assertEquals(2, MsgSettingDao.queryStatus("chat:9", true));
        } finally {
            MsgSettingDao.clearUserSettings("42");
            LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        }
    }

    @Test
    public void aRadioChannelsOffsetIsSaved() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues channel = new ContentValues();
        channel.put("fmid", 12);
        channel.put("fmtype", 3);
        channel.put("offset", "0");
        assertNotNull(resolver.insert(KugouMedia.ChannelLists.subUri, channel));

        KugouMediaSongUpdater.getInstance().updateSongOffset(12, 3, "42", null);
        try (Cursor cursor = resolver.query(KugouMedia.ChannelLists.subUri, null, "fmid=12", null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("42", cursor.getString(cursor.getColumnIndexOrThrow("offset")));
        }
    }
}
