package com.zaltatro.android.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.server.SupportServer;

/**
 * When a song's play is refused, the player retries with the best file of the song held locally
 * (KGPlayerManager.tryReduceQuality through MusicFileQualityUtils.getKGFileInternal). Of the files
 * found under the song's mix id, one of another song hash is not taken while one of its own hash
 * is there (hash fixing is on by default), and for a user without VIP a hidden file is not taken,
 * as getKGFileInternalWithMode filters the same list.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileOnQualityRetryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app, with the support process's file manager published (the player asks it). */
    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        SupportServer.getInstance(app);
    }

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(app).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private String localFile(String name, long mixId, String hash) throws Exception {
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        File onDisk = new File(dir, name + ".mp3");
        onDisk.createNewFile();
        KGFile file = new KGFile();
        file.setFilePath(onDisk.getAbsolutePath());
        file.setMusicName(name);
        file.setMusicHash(hash);
        file.setFileHash(hash);
        file.setMixId(mixId);
        file.setClassId(1);
        file.setQualityType(AudioQuality.QUALITY_STANDARD.getType());
        FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "holder"));
        return onDisk.getAbsolutePath();
    }

    @Test
    public void theRetryTakesTheSongsOwnVisibleFile() throws Exception {
        localFile("Other Version", 7100, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        String own = localFile("Own Song", 7100, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        assertEquals(own, MusicFileQualityUtils.getKGFileInternal("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", 7100).getFilePath());

        localFile(".Hidden Song", 7200, "cccccccccccccccccccccccccccccccc");
        String visible = localFile("Visible Song", 7200, "cccccccccccccccccccccccccccccccc");
        assertEquals(visible, MusicFileQualityUtils.getKGFileInternal("cccccccccccccccccccccccccccccccc", 7200).getFilePath());
    }
}
