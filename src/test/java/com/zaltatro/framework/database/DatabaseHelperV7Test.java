package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import app.background.BackgroundTask;
import app.database.util.TableUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.mymusic.CloudLostPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's music database (kugou_music_phone_v7.db): made on first use with its tables and the
 * three built-in lists, and a file made again later is noticed (counted in the cloud_lost
 * preferences).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperV7Test {

    private Context context;
    private boolean reportClaimedBefore;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // An earlier test may have left the helper open on its own file.
        closeHelper();
        dropSingletons();
        // A re-created file is reported once per process in the background; claim that report
        // here, so the test sends nothing.
        reportClaimedBefore = BackgroundTask.running;
        BackgroundTask.running = true;
    }

    @After
    public void tearDown() throws Exception {
        closeHelper();
        CloudLostPrefs.getInstance().clear();
        dropSingletons();
        BackgroundTask.running = reportClaimedBefore;
    }

    private static void closeHelper() throws Exception {
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        DatabaseHelperV7 helper = (DatabaseHelperV7) instance.get(null);
        if (helper != null) {
            helper.close();
        }
        instance.set(null, null);
    }

    private static void dropSingletons() throws Exception {
        Field instance = CloudLostPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<String> listNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT _id, name FROM kugou_playlists ORDER BY _id", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getLong(0) + ":" + c.getString(1));
            }
        } finally {
            c.close();
        }
        return names;
    }

    @Test
    public void theFirstOpenMakesTheTablesAndTheThreeBuiltInLists() {
        SQLiteDatabase db = DatabaseHelperV7.getInstance(context).getWritableDatabase();

        for (String table : new String[]{"kugou_songs", "kugou_playlists", "playlistsong", "recentplay",
                "localmusic", "downloadtask", "migrate"}) {
            assertTrue(table, TableUtils.hasTable(db, table));
        }
        assertEquals(Arrays.asList("1:" + context.getString(R.string.navigation_my_fav),
                "2:" + context.getString(R.string.menu_recent),
                "3:" + context.getString(R.string.netlisten_playlist_name)), listNames(db));
        assertTrue(CloudLostPrefs.getInstance().getDbInstallTime() > 0);
        assertEquals(0, CloudLostPrefs.getInstance().getDbInstallVer());
    }

    @Test
    public void aFileMadeAgainIsCountedAndGetsTheBuiltInListsOnce() throws Exception {
        DatabaseHelperV7.getInstance(context).getWritableDatabase();
        closeHelper();
        assertTrue(context.deleteDatabase("kugou_music_phone_v7.db"));

        SQLiteDatabase db = DatabaseHelperV7.getInstance(context).getWritableDatabase();
        assertEquals(1, CloudLostPrefs.getInstance().getDbInstallVer());
        assertEquals(3, listNames(db).size());

        // Opening the kept file again is no re-creation.
        closeHelper();
        DatabaseHelperV7.getInstance(context).getWritableDatabase();
        assertEquals(1, CloudLostPrefs.getInstance().getDbInstallVer());
    }
}
