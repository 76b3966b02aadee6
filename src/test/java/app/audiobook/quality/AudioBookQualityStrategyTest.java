package app.audiobook.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.evbevik.LBookMiniPreferences;
import app.ipc.ServiceConnector;
import app.norritia.NorriTiaServiceHelper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import service.server.SupportServer;

/**
 * An audiobook sound quality chosen through the support process's program player service
 * (NorriTiaPlayStub, published by SupportServer, over AudioBookQualityManager) is kept and is the
 * quality the player's file strategies give an audiobook track whose quality map holds it, not a
 * song; the service's close (as the strategy closes it on a device without the engine) turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioBookQualityStrategyTest {

    private static final long PAOV = 2251799813685248L;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @After
    public void closeQuality() throws Exception {
        AudioBookQualityManager.getInstance().close(0);
        LBookMiniPreferences.getInstance().remove("lbook_quality_sound");
        DefaultPrefs.getInstance().remove("LBOOK_VIPER_EQ_OPEN_STATE");
        DefaultPrefs.getInstance().remove("LBOOK_VIPER_EQ_USABLE");
        DefaultPrefs.getInstance().remove("lbook_viper_eq_select");
        // The helper drops the service it cached in this support process.
        Object connector = ReflectionHelpers.getStaticField(NorriTiaServiceHelper.class, "serviceHolder");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
        ShadowApplication.setProcessName(app.getPackageName());
        // Back to the fore process first: a late worker's sand command must not make a support process's manager.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        BinderHolder.getInstance().removeServices(new String[]{"@twin:SandsManager"}, false);
    }

    @Test
    public void theChosenQualityPlaysAnAudiobookTrackUntilClosed() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.support");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // A new support process publishes its services anew (an earlier test may have dropped them).
        ReflectionHelpers.setStaticField(SupportServer.class, "instance", null);
        SupportServer.getInstance(app);
        NorriTiaServiceHelper.getService().setPosition(PAOV);
        assertTrue(NorriTiaServiceHelper.hasMoreChannels());
        assertEquals(PAOV, NorriTiaServiceHelper.getPlayedDuration());

        assertEquals(PAOV, LBookMiniPreferences.getInstance().getQualitySound());
        assertEquals(AudioQuality.QUALITY_AUDIOBK_PAOV, SEBusinessMakeFileStrategy.getInstance().makeSongQuality(track(2)));
        assertNotEquals(AudioQuality.QUALITY_AUDIOBK_PAOV, SEBusinessMakeFileStrategy.getInstance().makeSongQuality(track(1)));

        NorriTiaServiceHelper.setChannelIndex(7);
        assertFalse(NorriTiaServiceHelper.hasMoreChannels());
        assertEquals(0L, LBookMiniPreferences.getInstance().getQualitySound());
        assertNotEquals(AudioQuality.QUALITY_AUDIOBK_PAOV, SEBusinessMakeFileStrategy.getInstance().makeSongQuality(track(2)));
    }

    private static KGTalleRel track(int audioType) {
        KGMusic music = new KGMusic("test");
        music.setMixId(41L);
        music.setTrackName("Chapter 1");
        music.setQualityMap(PAOV | 4L);
        KGTalleRel track = new KGTalleRel(music, "test");
        track.setAudioType(audioType);
        return track;
    }
}
