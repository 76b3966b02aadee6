package com.zaltatro.segue.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import app.keyevent.BroadcastDispatcher;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.framework.service.KtvService;

import app.audio3.PlaybackServiceFacade;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * A control command started at the KTV service (its "command" extra) reaches the segue sing page
 * that is previewing its take (mode 2): the service hands it on as the headset-control broadcast
 * and the page's control receiver pauses the preview, showing the play button again.
 */
@RunWith(RobolectricTestRunner.class)
public class SegueServiceCommandTest {

    private ActivityController<KGShareBaseActivity> activity;
    private ServiceController<KtvService> service;
    private int handlersBefore;

    @Test
    public void aPauseCommandAtTheServicePausesThePreview() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        handlersBefore = BroadcastDispatcher.getInstance().handlers.size();
        // The page's own binding to the service finds no player (its player process is outside this tree).
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.zaltatro.ktv.framework.service.KtvService"), new Binder());
        activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SegueMainFragment page = new SegueMainFragment();
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.SONG_INFO, null);
        page.setArguments(args);
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The take's preview is playing.
        page.segueController.segueMode = 2;
        ImageView playButton = ReflectionHelpers.getField(page.segueController, "playButton");
        playButton.setTag(Boolean.TRUE);

        Intent command = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.zaltatro.ktv.framework.service.KtvService").putExtra("command", "pause");
        service = Robolectric.buildService(KtvService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, playButton.getTag());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (activity != null) {
            activity.destroy();
        }
        while (BroadcastDispatcher.getInstance().handlers.size() > handlersBefore) {
            BroadcastDispatcher.getInstance().handlers.remove(handlersBefore);
        }
        RxJavaHooks.setOnIOScheduler(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's binding to the KTV service is process-wide: the next test starts unbound.
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "service", null);
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "binding", false);
    }
}
