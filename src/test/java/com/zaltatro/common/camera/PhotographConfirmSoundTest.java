package com.zaltatro.common.camera;

import static org.junit.Assert.assertFalse;

import android.view.SurfaceHolder;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The ID photo page's confirm tap plays the scan-ok prompt (ScanSoundPlayer: MediaPlayer.create of
 * raw scan_ok) and then takes the picture. The raw resource held "{}", which no player can open:
 * create gave null and the tap died on it. Robolectric has no decoder, so the one here opens what
 * the platform would open, a RIFF/WAVE stream, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotographConfirmSoundTest {

    private static boolean isWaveAudio(int rawId) {
        byte[] head = new byte[12];
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(rawId)) {
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return "RIFF".equals(new String(head, 0, 4, StandardCharsets.US_ASCII))
                && "WAVE".equals(new String(head, 8, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void theConfirmTapPlaysTheScanOkPrompt() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // A player opens the prompt's resource when its bytes are an audio stream (RIFF/WAVE).
        String prompt = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.scan_ok;
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(DataSource.toDataSource(prompt)) && isWaveAudio(R.raw.scan_ok) ? new ShadowMediaPlayer.MediaInfo(120, 0) : null);

        PhotographActivity page = Robolectric.buildActivity(PhotographActivity.class).setup().get();
        page.surfaceCreated((SurfaceHolder) null);
        View confirm = page.findViewById(R.id.btn_name);
        confirm.performClick();

        // The prompt played and the capture is under way: the button stays off until the page ends.
        assertFalse(confirm.isEnabled());
    }
}
