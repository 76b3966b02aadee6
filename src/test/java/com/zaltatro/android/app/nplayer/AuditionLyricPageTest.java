package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norratra.cylevel.player.api.IPlayerFeature;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;
import app.resources3.ViewResources;
import app.tallerel.SecondPlayerManager;
import service.ServiceLocator;

/**
 * The audition lyric page (AuditionLyricFragment), opened for a web page's work as the player
 * feature opens it, shows the work's name, hands its streaming link to the second player, and its
 * play button asks that player to play (the button gives way to the loading spinner). Its layout
 * was an empty placeholder, so the page found none of its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditionLyricPageTest {

    @Test
    public void theAuditionPageShowsTheWorkAndPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).clearNextStartedActivities();
        // With no main screen to host it, the page is handed on in the page intent.
        int hostKey = TopFragmentProvider.getCurrentDelegateKey();
        TopFragmentProvider.setCurrentDelegateKey(-1);
        Intent opened;
        try {
            ServiceLocator.get(IPlayerFeature.class).openAuditionPlayer("ugc-7", "http://127.0.0.1:1/work.mp3",
                    "Work name", 0, null, 77L, null, null, 0);
            opened = shadowOf(app).getNextStartedActivity();
        } finally {
            TopFragmentProvider.setCurrentDelegateKey(hostKey);
        }
        assertNotNull(opened);
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        Fragment page = (Fragment) Class.forName(opened.getStringExtra("fragment_class")).newInstance();
        page.setArguments(opened.getBundleExtra("fragment_bundle"));
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.getView();
        TextView title = root.findViewById(ViewResources.songTag).findViewById(ViewResources.songNameView);
        assertEquals("Work name", title.getText().toString());
        assertEquals("http://127.0.0.1:1/work.mp3", SecondPlayerManager.getInstance().getDataPath());

        root.findViewById(ViewResources.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(ViewResources.loading).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(ViewResources.playButton).getVisibility());
        controller.destroy();
    }
}
