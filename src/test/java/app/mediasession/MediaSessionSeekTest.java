package app.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;

/**
 * A seek from the system's media controls (lock screen, notification, car) reaches the player with
 * the media-session mark set, the mark the player's seekTo reads to keep a listen-part or climax
 * song inside its part; the mark is cleared after the seek.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionSeekTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    /** What the player saw at each seek: the position and whether the session's mark was set. */
    private final List<String> seeks = new ArrayList<>();

    /** The playback service's binder (its process is outside this tree). */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        // The service's seek (the facade's isTrackLiked(int) is its seek call).
                        case "isTrackLiked":
                            seeks.add(args[0] + ":" + DraneRaQueueManager.isSeekFromMediaSession);
                            return false;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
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

    @Test
    public void aSeekFromTheSessionReachesThePlayerMarkedAsSuch() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ServiceBridge.publishService(NAME, serviceBinder);

        // The callback the app's session was given: the system calls it for a controller's seek
        // (Robolectric's media controllers do not pass transport calls on to the session).
        MediaSessionHelper.getInstance().getController().getMediaCallback().onSeekTo(83_000L);

        assertEquals(Collections.singletonList("83000:true"), seeks);
        assertFalse(DraneRaQueueManager.isSeekFromMediaSession);
    }
}
