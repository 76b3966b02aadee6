package localmusic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local songs' mix-id fix (MixIdFixManager): when the server gives a local file a new mix id,
 * the song's KG music row (kugou_songs, whose mix id the local query reads as kg_mix_id) is written
 * again only when its mix id differs from the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class MixIdFixManagerTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static LocalMusic song(long fileId, long fileMixId, long sid, long kgMixId) {
        KGFile file = new KGFile();
        file.setFileId(fileId);
        file.setMixId(fileMixId);
        LocalMusic music = new LocalMusic("test");
        music.setKgFile(file);
        music.setSid(sid);
        music.setKgMixId(kgMixId);
        return music;
    }

    private static AlbumAudioEntity answer(long mixId, String hash) {
        AlbumAudioEntity.AudioInfo2 info = new AlbumAudioEntity.AudioInfo2();
        info.setHash(hash);
        AlbumAudioEntity entity = new AlbumAudioEntity();
        entity.setAlbumAudioId(mixId);
        entity.setAudioInfo(info);
        return entity;
    }

    @Test
    public void onlyASongWhoseKgRowHasAnotherMixIdGetsANewKgRow() {
        MixIdFixManager manager = MixIdFixManager.getInstance();
        MixIdFixManager.FixResult result = manager.new FixResult();
        result.success = true;
        // Its file has the old mix id 100, its KG row already the server's 500.
        result.localMusics = Arrays.asList(song(3, 100, 7, 500), song(4, 200, 8, 400));
        result.netResults = Arrays.asList(answer(500, "aaaa1111"), answer(600, "bbbb2222"));

        MixIdFixManager.runFixData(manager, result);

        assertNull(KugouSongsDao.queryByMixIdAndHash(500, "aaaa1111"));
        assertNotNull(KugouSongsDao.queryByMixIdAndHash(600, "bbbb2222"));
    }
}
