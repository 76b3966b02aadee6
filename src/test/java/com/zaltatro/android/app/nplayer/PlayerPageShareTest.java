package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The queue player page's share button (QueuePlayerFragment puts it in the page's share container)
 * shares the playing song through the page layer of the page's player root: the share panel opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageShareTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private final KGTalleRel song = new KGTalleRel(new KGMusic("test"), "test");

    /** The playback service's binder (its process is outside this tree): one song queued and playing. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        case "getQueueWrappers": return new KGTalleRel[]{song};
                        case "getNextMusic": return song;
                        case "getCurrentIndex": return 0;
                        default: throw new android.os.RemoteException(method.getName());
                    }
                });

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return service;
        }
    };

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theShareButtonOpensTheShareOfThePlayingSong() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ServiceBridge.publishService(NAME, serviceBinder);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }

        TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView()
                .findViewById(ViewResources.shareContainer).findViewById(ViewResources.shareButton).performClick();
        idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull("the share panel opens", share);
        assertEquals(KGShareMainActivity.class.getName(), share.getComponent().getClassName());
        controller.destroy();
    }
}
