package app.voicehelper.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.voicehelper.KGSemanticParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An outside app's volume request (control slots "turn_up", "turn_volume_to") runs VolumeCommand
 * (KGSemanticParse.parseSemanticSlots -> ActionFactory): the music stream goes up by the given
 * share of its maximum, or to that share; a share past the maximum is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceVolumeCommandTest {

    private int runControl(String intent, String decimal) throws Exception {
        final int[] outcome = {Integer.MIN_VALUE};
        KGSemanticParse.parseSemanticSlots(RuntimeEnvironment.getApplication(),
                "{\"domain\":\"control\",\"intent\":\"" + intent + "\",\"args\":[{\"type\":\"decimal\",\"value\":\""
                        + decimal + "\"}]}", "test", null, null,
                (errorCode, msg, result, res) -> outcome[0] = result);
        for (int i = 0; i < 250 && outcome[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void volumeRequestsSetTheMusicStream() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        assertEquals(1, runControl("turn_up", "0.2"));
        assertEquals(2 + (int) (max * 0.2), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertEquals(1, runControl("turn_volume_to", "0.5"));
        assertEquals((int) (max * 0.5), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertEquals(1, runControl("turn_volume_to", "1.5"));
        assertEquals((int) (max * 0.5), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
