package avatar.util;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The album the avatar request asks for with the playing song (AvatarRequestManager builds it with
 * MusicIdNameExtractor): the fee album when the song has one, else the song's own album.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingSongAlbumIdTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aSongWithoutFeeAlbumIsAskedForWithItsOwnAlbum() {
        KGMusic music = new KGMusic("/home/daily");
        music.setMixId(77);
        music.setAlbumID(321);
        music.setAlbumName("Album A");
        KGTalleRel playing = new KGTalleRel(music, "/home/daily");

        Pair<Integer, String> album = MusicIdNameExtractor.extractIdAndName(playing);

        assertEquals(321, (int) album.first);
        assertEquals("Album A", album.second);
    }
}
