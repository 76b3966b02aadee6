package com.norratra.cylevel.mediaqueue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import service.ServiceLocator;

/**
 * The queue dialog's menu shows the playing song as cached when the user already has it in the
 * local music (a playable downloaded file of the song's mix id).
 */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogCachedSongTest {

    private static final long MIX_ID = 73_01L;
    private static final String HASH = "92eb5ffee6ae2fec3ad71c777531578f";

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @After
    public void dialogGoesAway() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        // The database helper is a process-wide singleton: the next test opens its own file, not this song's.
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theMenuShowsThePlayingSongAsCached() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());

        // The playing song was downloaded into the local music (its file kept as the suffixed copy).
        KGMusic music = new KGMusic("/daily");
        music.setMixId(MIX_ID);
        music.setHashValue(HASH);
        music.setDisplayName("Singer - Song");
        long songId = KugouSongsDao.insertMusic(music);
        File audio = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Singer - Song.mp3");
        try (FileOutputStream out = new FileOutputStream(audio.getPath() + GlobalEnv.EXTRA_FILE_SUFFIX)) {
            out.write(new byte[64]);
        }
        KGFile file = new KGFile();
        file.setFilePath(audio.getAbsolutePath());
        file.setMusicName("Singer - Song");
        file.setMusicHash(HASH);
        file.setFileHash(HASH);
        file.setMixId(MIX_ID);
        file.setClassId(1);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(songId, fileId, 0, 0);

        // The playback service (its process is outside this tree): the song, 180 s long, plays.
        final KGTalleRel playing = new KGTalleRel(music, "/daily");
        service.publish((method, args) -> {
            switch (method) {
                case "getNextMusic": return playing;
                case "getQueueSize": return 1;
                case "getCurrentIndex": return 0;
                case "getPlaylist": return new KGTalleRel[]{playing};
                case "getLastPlayTime": return 180_000L;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });

        // The user opens the play queue.
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        ServiceLocator.get(IMediaQueueFeature.class).createMediaQueueApi().initialize(activity);
        String cached = activity.getString(vemusqueue.R.string.cylevel_queue_cached);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 60 && !shown.contains(cached); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            shown.clear();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof QueueDialog && dialog.isShowing()) {
                RecyclerView menu = dialog.findViewById(vemusqueue.R.id.menu_list);
                menu.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                menu.layout(0, 0, 3000, 400);
                texts(menu, shown);
            }
        }
        assertTrue("menu: " + shown, shown.contains(cached));
    }
}
