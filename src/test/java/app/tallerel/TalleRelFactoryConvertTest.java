package app.tallerel;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Songs turned into music and back: a queue rebuilt by the fee tasks keeps each song's hash, HiFi size and charge, and a
 * parsed song keeps its singer and lossless file.
 */
@RunWith(RobolectricTestRunner.class)
public class TalleRelFactoryConvertTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRebuiltQueueEntryKeepsItsSongsHashAndHiFiSize() {
        KGMusic music = new KGMusic("/home/daily");
        music.setHashValue("ABCD1234");
        music.setMixId(77);
        music.setHashHigh("HIGH0001");
        music.setSizeHigh(5000L);
        KGTalleRel wrapper = new KGTalleRel(music, "/home/daily");
        wrapper.setImportant(true);
        KGTalleRel[] out = TalleRelFactory.convertWrappers(new KGTalleRel[]{wrapper});
        KGMusic rebuilt = out[0].getMusic();
        assertEquals(77, rebuilt.getMixId());
        assertEquals("ABCD1234", rebuilt.getHashValue());
        assertEquals(5000L, rebuilt.getSizeHigh());
    }

    @Test
    public void aRebuiltQueueEntryKeepsItsSongsCharge() {
        KGMusic music = new KGMusic("/home/daily");
        music.setHashValue("ABCD5678");
        music.setMixId(78);
        music.setCharge(3);
        KGTalleRel wrapper = new KGTalleRel(music, "/home/daily");
        wrapper.setImportant(true);
        KGTalleRel[] out = TalleRelFactory.convertWrappers(new KGTalleRel[]{wrapper});
        assertEquals(3, out[0].getMusic().getCharge());
    }

    @Test
    public void aSongParsedWithItsSingerAndLosslessFileKeepsThemAsMusic() {
        KGSong song = new KGSong("/rec");
        song.setSingerName("Singer A");
        song.setHashSq("SQ000001");
        song.setSizeSq(12345);
        KGMusic music = song.toKGMusic();
        assertEquals("Singer A", music.getArtistName());
        assertEquals("SQ000001", music.getSqHash());
        assertEquals(12345L, music.getSqSize());
    }
}
