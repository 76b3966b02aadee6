package com.zaltatro.segue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.common.constant.KtvIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * While recording a segue (mode 1), plugging in a wired headset makes earback available: the
 * record page shows its earback button (it stayed hidden in both branches, so the earback popup
 * could never be reached).
 */
@RunWith(RobolectricTestRunner.class)
public class SegueEarbackButtonTest {

    @Test
    public void aWiredHeadsetShowsTheEarbackButtonWhileRecording() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The karaoke service (its player process is outside this tree) binds without a player.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.zaltatro.ktv.framework.service.KtvService"), new Binder());
        ActivityController<KGShareBaseActivity> controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SegueMainFragment page = new SegueMainFragment();
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.SONG_INFO, null);
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View earback = page.getView().findViewById(R.id.ktv_record_earback);
        page.segueController.segueMode = 1;
        // Without a headset the button is hidden.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, earback.getVisibility());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, earback.getVisibility());
        controller.destroy();
    }
}
