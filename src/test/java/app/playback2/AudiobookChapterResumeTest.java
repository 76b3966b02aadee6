package app.playback2;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * An audiobook chapter's listen record (what the player writes on start and pause and reads as the
 * start position when it loads a chapter): a paused chapter resumes where it was paused, and the
 * next chapter of the same book is not resumed at the other chapter's position.
 */
@RunWith(RobolectricTestRunner.class)
public class AudiobookChapterResumeTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The recorder reads and writes on the io scheduler: run that here, in order.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static KGTalleRel chapter(String hash, long mixId) {
        KGMusic music = new KGMusic("/audiobook/detail");
        music.setDisplayName("Reader - Chapter " + mixId);
        music.setHashValue(hash);
        music.setMixId(mixId);
        music.setAlbumID(7001);
        music.setAudioType(AudiobookPayUtils.AUDIO_TYPE_AUDIOBOOK);
        music.setDuration(600000);
        return new KGTalleRel(music, "/audiobook/detail");
    }

    @Test
    public void aPausedChapterResumesWhereItWasPausedAndTheNextChapterFromItsStart() {
        KGTalleRel one = chapter("CHAPTERHASH0001", 90001);
        KGTalleRel two = chapter("CHAPTERHASH0002", 90002);

        AudiobookListenRecorder.onStartPlay(one, 600000, 0);
        AudiobookListenRecorder.onPausePlay(one, 120000);

        assertEquals(120000, AudiobookListenRecorder.getStartPosition(one));
        assertEquals(0, AudiobookListenRecorder.getStartPosition(two));
    }
}
