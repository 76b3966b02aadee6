package com.zaltatro.android.mediatransfer.pctransfer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.scan.ScanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PC transfer's file-removed broadcast (pctransfer_filerm, with the file's path under the
 * storage's kugoumusic folder) reaches the manifest's UsbConnectReceiver, which takes a song whose
 * file is gone off the local list.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbConnectReceiverTest {

    @After
    public void tearDown() throws Exception {
        ConfigManager2.getInstance().clearCache();
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aFileRemovedByThePcLeavesTheLocalList() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.pctransfer", "1"));
        KGFile file = new KGFile();
        file.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kugoumusic/Singer - Gone.mp3");
        file.setMusicName("Singer - Gone");
        file.setExtName("mp3");
        file.setFileSize(1024);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(0, fileId, 0, 8501);
        assertNotNull(LocalMusicDao.getFirstMusicByFileId(fileId));

        // As Android delivers the PC's broadcast to the manifest's receiver once the user has agreed
        // (before that, the privacy-less entry's component factory puts its own receiver in place).
        new UsbConnectReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.zaltatro.android.mediatransfer.pctransfer_filerm").putExtra("file", "Singer - Gone.mp3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(LocalMusicDao.getFirstMusicByFileId(fileId));
    }

    /** A 2-second silent 44.1 kHz 16-bit mono WAV (over the scan's 100 KB small-file limit) as the PC adds it. */
    private static File pcAddedSong(String name) throws Exception {
        // on the storage that holds the app's files (Robolectric's primary storage sits in a
        // "cache" folder, which the scan skips)
        String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath();
        File song = new File(files.substring(0, files.indexOf("/Android/data/")), "kugoumusic/" + name);
        song.getParentFile().mkdirs();
        int data = 44100 * 2 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(wav.array());
        }
        new UsbConnectReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.zaltatro.android.mediatransfer.pctransfer_fileadd").putExtra("file", name));
        shadowOf(Looper.getMainLooper()).idle();
        return song;
    }

    @Test
    public void aFileAddedByThePcJoinsTheLocalList() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.pctransfer", "1"));
        LocalMusicDao.insertUserMusic(0, 77, 0, 0);
        LocalMusicDao.insertUserMusic(0, 78, 0, 0);

        File song = pcAddedSong("Singer - Song.wav");

        LocalMusic music = LocalMusicDao.getNotDeletedMusicByPath(song.getAbsolutePath());
        assertNotNull(music);
        assertEquals("Singer - Song", music.getDisplayName());
        // the count the scan page shows as newly added songs: this one, not the songs there before
        assertEquals(1, ScanUtil.getInstance(RuntimeEnvironment.getApplication()).getInsertedCount());
    }
}
