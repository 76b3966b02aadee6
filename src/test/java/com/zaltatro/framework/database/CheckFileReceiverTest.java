package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After the old database has been restored into the new one, DatabaseProvider registers
 * CheckFileReceiver for the upgrade-finished broadcast it then sends: the receiver drops the local
 * songs whose file is gone (DatabaseProvider.removeMissingLocalMusic), keeps those on the device,
 * and announces "local_to_netsong_success".
 */
@RunWith(RobolectricTestRunner.class)
public class CheckFileReceiverTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void startApp() throws Exception {
        // Not a database an earlier test left open, with its songs.
        closeDatabase();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() throws Exception {
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelperV7) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    private static void localSong(String path, long mixId) {
        KGFile file = new KGFile();
        file.setFilePath(path);
        file.setMusicName("Singer - Song" + mixId);
        file.setMixId(mixId);
        file.setExtName("mp3");
        file.setFileSize(1024);
        file.setClassId(1);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(0, fileId, 0, mixId);
    }

    @Test
    public void theUpgradeFinishDropsLocalSongsWhoseFileIsGone() throws Exception {
        File kept = dir.newFile("kept.mp3");
        localSong(kept.getPath(), 8601);
        localSong(new File(dir.getRoot(), "gone.mp3").getPath(), 8602);
        assertEquals(2, LocalMusicDao.LocalMusicQuery.queryLocalMusicCount());

        AtomicInteger announced = new AtomicInteger();
        BroadcastReceiver done = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        };
        BroadcastUtils.registerLocalReceiver(done, new IntentFilter("com.zaltatro.android.local_to_netsong_success"));
        try {
            BroadcastUtils.registerLocalReceiver(new CheckFileReceiver(), new IntentFilter("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH"));
            for (int i = 0; i < 100 && announced.get() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            BroadcastUtils.unregisterReceiver(done);
        }

        assertEquals(1, announced.get());
        assertEquals(1, LocalMusicDao.LocalMusicQuery.queryLocalMusicCount());
        assertEquals(kept.getPath(), LocalMusicDao.getLocalMusicWithFile(-1).get(0).getFilePath());
    }
}
