package com.lordaren.karaoke.lib_remoteview.core.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lordaren.karaoke.lib_remoteview.RemoteProcessEngine;
import com.lordaren.karaoke.lib_remoteview.factory.RemoteViewFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The remote view factory, asked for its host while it has none, starts the zygote page: the page
 * becomes the factory's context and tells the factory's listener; when it goes the factory is
 * released, so the next ask starts the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteZygoteActivityTest {

    @After
    public void release() {
        RemoteViewFactory.singleton.releaseFactory();
        RemoteViewFactory.singleton.setListener(null);
    }

    @Test
    public void theZygotePageHostsTheFactoryWhileItLives() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteProcessEngine.loadRemote(app);
        AtomicInteger hosted = new AtomicInteger();
        RemoteViewFactory.singleton.setListener(hosted::incrementAndGet);

        RemoteViewFactory.singleton.startZygoteActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<RemoteZygoteActivity> page =
                Robolectric.buildActivity(RemoteZygoteActivity.class, started).setup();

        assertSame(page.get(), RemoteViewFactory.singleton.getContext());
        assertEquals(1, hosted.get());
        page.destroy();
        assertNull(RemoteViewFactory.singleton.getContext());
    }
}
