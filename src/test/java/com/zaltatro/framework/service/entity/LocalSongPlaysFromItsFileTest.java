package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.degrade.PlayConfigUtil;
import app.process3.ProcessType;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.KGBasePlayerAdapter;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.KGPlayerManager;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user taps a song of the local music list (its file, wrapped as PlaybackServiceUtil.playFiles
 * wraps it): the player opens that file (the queue entry's local path is its file's path; it read
 * an unset field, so the load took the file for missing and went to the network).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongPlaysFromItsFileTest {

    @Test
    public void aTappedLocalSongPlaysFromItsFile() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // No network: the song can only play from its file.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The player's own process opens local files as streams of its file manager; this test runs
        // in the UI process, so the play switch that opens the file directly is set.
        SwitchConfig.getInstance().applyJson(new JSONObject().put("listen.switch.play.config", "PlayLocalCheck"));
        PlayConfigUtil.INSTANCE.resetPlayConfig();

        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Singer - Song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[4096]);
        }
        KGFile file = new KGFile();
        file.setFilePath(song.getAbsolutePath());
        file.setMusicName("Singer - Song");
        file.setExtName("mp3");
        file.setFileSize(song.length());
        file.setQualityType(AudioQuality.QUALITY_STANDARD.getType());
        file.setFromLocalMusic(true);

        KGPlayerManager player = KGPlayerManager.getInstance();
        // The service's player: the core library does not load here, so the manager's fallback
        // player over MediaPlayer stands in for it, knowing the song's file.
        ReflectionHelpers.setField(BasePlayerManager.class, player, "kgPlayer", new KGBasePlayerAdapter(RuntimeEnvironment.getApplication()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        WorkScheduler loader = ReflectionHelpers.getField(player, "backgroundScheduler");
        Object prepared = ReflectionHelpers.getField(player, "preparedMedia");
        try {
            player.setPlayQueue(TalleRelFactory.wrapFiles(new KGFile[]{file}, Initiator.fromId(1L)), true);
            player.playAtIndex(0);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(loader.getLooper()).idle();

            KGPlayer opened = player.getPlayer();
            assertEquals(song.getAbsolutePath(),
                    opened instanceof KGBasePlayerAdapter ? ((KGBasePlayerAdapter) opened).getDataSourcePath() : null);
        } finally {
            player.setPlayQueue(new KGTalleRel[0], true);
            shadowOf(loader.getLooper()).idle();
            // The file-only song stays the prepared one otherwise, and a later song change traces it.
            ReflectionHelpers.setField(QueuePlayerManager.class, player, "preparedMedia", prepared);
            ReflectionHelpers.setField(BasePlayerManager.class, player, "kgPlayer", null);
            SwitchConfig.getInstance().clearCache();
            PlayConfigUtil.INSTANCE.resetPlayConfig();
        }
    }
}
