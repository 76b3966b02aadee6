package app.h5;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Songs a web page hands to the player (H5MusicBridge.parseKGMusics): each keeps its standard
 * privilege as its charge and its hi-res privilege (privilege_high) apart from its 320k one.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MusicBridgeTest {

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPageSongKeepsItsHiResPrivilegeApartFromThe320kOne() {
        String json = "{\"info\":[{\"filename\":\"A - B\",\"hash\":\"abcd\",\"privilege\":8,"
                + "\"320privilege\":10,\"sqprivilege\":10,\"privilege_high\":2}]}";
        List<KGMusic> songs = new H5MusicBridge(null, null).parseKGMusics(json, false);

        assertEquals(8, songs.get(0).getCharge());
        assertEquals(2L, songs.get(0).getPrivilegeHigh());
    }
}
