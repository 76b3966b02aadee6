package com.zaltatro.framework.mymusic.cloudtool;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.PlaylistOperateTable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A favourite-level change of a liked song (ModifyFavLevelTask.submit) is kept in the playlist
 * operate table as a type 17 row until the cloud takes it; a later change of the same song
 * replaces that row (PlaylistOfflineDao.saveFavoriteSongs finds it among the list's kept rows).
 */
@RunWith(RobolectricTestRunner.class)
public class FavLevelChangeCacheTest {

    @Before
    public void signIn() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        CommonEnvManager.setNickname("tester");
    }

    // The helper is a process-wide singleton: close it and drop it, so the next test opens its own file.
    @After
    public void close() throws Exception {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void submit(int favLevel) throws InterruptedException {
        ModifyFavLevelTask.TaskBean change = new ModifyFavLevelTask.TaskBean(1005L, 5L, 0L, favLevel, null);
        new ModifyFavLevelTask(Collections.singletonList(change), 31).submit();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    @Test
    public void aSongsSecondLevelChangeReplacesItsKeptOne() throws Exception {
        ContentValues fav = new ContentValues();
        fav.put("name", "我喜欢");
        fav.put("type", 2);
        fav.put("userAccount", String.valueOf(CommonEnvManager.getUserId()));
        RuntimeEnvironment.getApplication().getContentResolver().insert(KugouPlaylistTable.kugouPlaylistsItemUri, fav);

        submit(1);
        submit(3);

        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(PlaylistOperateTable.playlistOperateItemsUri,
                new String[]{"playlist_operate"}, "type = 17 and musicId = 5", null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("{\"favLevel\":3}", rows.getString(0));
        }
    }
}
