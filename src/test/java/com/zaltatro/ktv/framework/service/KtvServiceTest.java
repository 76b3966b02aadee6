package com.zaltatro.ktv.framework.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.audio3.PlaybackServiceFacade;
import app.keyevent.BroadcastDispatcher;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The segue (relay) recording pages reach the KTV service through PlaybackServiceFacade: it binds
 * the manifest's KtvService by class name on first use, and from then on its calls are answered by
 * the service's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvServiceTest {

    private ServiceController<KtvService> controller;
    private int handlersBefore;

    @Test
    public void theSegueClientIsAnsweredByTheBoundKtvService() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The service asks for the KTV module on the io scheduler: run that here, not on a pool thread.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        handlersBefore = BroadcastDispatcher.getInstance().handlers.size();
        // A fresh process: the facade has bound nothing yet (an earlier test in this JVM may have asked).
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "service", null);
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "binding", false);
        // As Android does for the facade's bindService: the manifest's service is created and bound.
        Intent intent = new Intent().setClassName(app, "com.zaltatro.ktv.framework.service.KtvService");
        controller = Robolectric.buildService(KtvService.class, intent).create();
        IBinder binder = controller.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, KtvService.class), binder);

        // Not yet connected: the facade's own fallback.
        assertEquals(0, PlaybackServiceFacade.getCurrentState());
        shadowOf(Looper.getMainLooper()).idle();
        // Connected: the service's play state.
        assertEquals(-1, PlaybackServiceFacade.getCurrentState());
    }

    @After
    public void release() throws Exception {
        for (String name : new String[] {"service", "binding"}) {
            Field f = PlaybackServiceFacade.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("service") ? null : Boolean.FALSE);
        }
        if (controller != null) {
            controller.destroy();
        }
        while (BroadcastDispatcher.getInstance().handlers.size() > handlersBefore) {
            BroadcastDispatcher.getInstance().handlers.remove(handlersBefore);
        }
        RxJavaHooks.setOnIOScheduler(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
