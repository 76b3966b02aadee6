package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.ServiceConnector;

import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The playback service (its process is outside this tree), as a test's rule: published under the
 * name the player facade looks it up by, its binder answers the calls the test answers and refuses
 * the rest (a RemoteException); after the test it goes away and the facade drops its cached service.
 */
public class PlaybackServiceStandIn extends ExternalResource {

    private static final String NAME = "@2:@manual:PlaybackManager";
    /** An answer that refuses the call. */
    public static final Object REFUSE = new Object();
    /** An answer of the call's type's default (false, 0, 0L, else null). */
    public static final Object DEFAULT = new Object();

    /** What the service answers to a call of one of its methods. */
    public interface Answers {
        Object answer(String method, Object[] args);
    }

    private final List<IBinder.DeathRecipient> recipients = new ArrayList<>();

    public void publish(Answers answers) {
        // A worker an earlier test left running may have cached that test's service since: drop it.
        dropCachedService();
        ServiceBridge.publishService(NAME, new Binder() {
            final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                    IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "asBinder": return this;
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            case "toString": return "playback service";
                            default:
                        }
                        Object answer = answers.answer(method.getName(), args);
                        if (answer == REFUSE) {
                            throw new RemoteException(method.getName());
                        }
                        if (answer == DEFAULT) {
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                                    : type == long.class ? (Object) 0L : null;
                        }
                        return answer;
                    });

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }

            @Override
            public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
                recipients.add(recipient);
            }

            @Override
            public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
                return recipients.remove(recipient);
            }
        });
    }

    @Override
    protected void after() {
        try {
            BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        for (IBinder.DeathRecipient r : new ArrayList<>(recipients)) {
            r.binderDied();
        }
        // The facade drops its cached service also where no death link was made.
        dropCachedService();
    }

    private static void dropCachedService() {
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }
}
