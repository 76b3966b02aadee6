package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.FlexoWebUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A page's play command (108) that comes within a second of the last play tap is refused: the
 * page's callback is told the song does not play (status "0", with the song's hash, mix id and
 * album). The refused tap went on down the full play path after all (it plays the page's songs where
 * the play is allowed), so the quick-tap guard held nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPlayTapTest {

    @Test
    public void aPlayTapRightAfterAnotherIsRefusedWithThePagesCallback() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller = Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Object f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) {
                page = (KGFelxoWebFragment) f;
            }
        }

        // The page waits on a worker for its first start, then posts its load to the main thread: it lands first.
        for (int i = 0; i < 100 && !"https://example.com/".equals(shadowOf(page.getWebView()).getLastLoadedUrl()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The last play tap was just now.
        FlexoWebUtils.isClickAllowed();
        page.getProxy().superCall(108, "{\"AndroidCallback\":\"onPlay\",\"info\":\"[{\\\"filename\\\":\\\"Singer - Song\\\","
                + "\\\"hash\\\":\\\"0123456789ABCDEF0123456789ABCDEF\\\",\\\"album_audio_id\\\":42,\\\"album_id\\\":\\\"7\\\"}]\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:onPlay({\"status\":\"0\",\"hash\":\"0123456789ABCDEF0123456789ABCDEF\",\"evlelioId\":42,\"albumID\":\"7\"})",
                shadowOf(page.getWebView()).getLastLoadedUrl());
        controller.destroy();
    }
}
