/*
 * A process-wide singleton that multiplexes Android broadcasts. For each action it registers one
 * BroadcastReceiver with the app context and fans each received intent out to the
 * AbsMessageReceiver objects listed for that action. regMsg creates the platform receiver only
 * when an action has no listeners yet, and unRegMsg unregisters it once the list empties. Both
 * maps are guarded by synchronizing on them, with receivers always locked before
 * broadcastReceivers. Listeners that ask for it are called on the main thread through a lazily
 * created Handler.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.gourd.vine.IMessageCenter;

@SdkMark(code = 58)
public class MessageCenter implements IMessageCenter {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MessageCenter instance;
    /**
     * Maps an action to its listeners. An action gains a key only after its broadcast receiver
     * registered, and the key is removed when its list empties.
     */
    private Map<java.lang.String, List<AbsMessageReceiver>> receivers = new ConcurrentHashMap();
    /**
     * Maps an action to the platform receiver registered for it, so that unRegMsg can unregister
     * that exact object.
     */
    private Map<java.lang.String, BroadcastReceiver> broadcastReceivers = new ConcurrentHashMap();
    private Handler mainHandler = null;
    private Context context;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public void unRegMsg(final java.lang.String str, final AbsMessageReceiver receiver) {
        synchronized (this.receivers) {
            List list = (List) this.receivers.get(str);
            if (list != null) {
                list.remove(receiver);
            }
            if (list != null && list.size() > 0) {
                return;
            }
            this.receivers.remove(str);
            synchronized (this.broadcastReceivers) {
                try {
                    BroadcastReceiver broadcastReceiver = (BroadcastReceiver) this.broadcastReceivers.remove(str);
                    if (broadcastReceiver != null) {
                        this.context.unregisterReceiver(broadcastReceiver);
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void unRegMsg(AbsMessageReceiver receiver) {
        List<java.lang.String> arrayList = new ArrayList();
        synchronized (this.receivers) {
            for (java.lang.String str : this.receivers.keySet()) {
                arrayList.add(str);
            }
        }
        for (java.lang.String str2 : arrayList) {
            unRegMsg(str2, receiver);
        }
    }

    /**
     * The context is read once here, and every later register and unregister call goes through it.
     */
    private MessageCenter() {
        this.context = AppContext.getContext();
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * The anonymous receiver looks up listeners by action when an intent arrives, so listeners
     * added later for the same action still receive intents.
     */
    private boolean registerBroadcast(final java.lang.String action) {
        boolean z = false;
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, final Intent intent) {
                try {
                    // Dispatch holds the receivers lock, so listeners called inline run while
                    // regMsg and unRegMsg are blocked. Posted listeners run later, outside the
                    // lock.
                    synchronized (MessageCenter.this.receivers) {
                        List<AbsMessageReceiver> list = (List) MessageCenter.this.receivers.get(action);
                        if (list != null) {
                            for (final AbsMessageReceiver messageReceiver : list) {
                                // postInMainThread decides per listener whether to post to the
                                // main looper or to call onReceive inline.
                                if (messageReceiver.postInMainThread(context, action)) {
                                    MessageCenter.this.getMainHandler().post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            messageReceiver.onReceive(context, action, intent);
                                        }
                                    });
                                } else {
                                    messageReceiver.onReceive(context, action, intent);
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                }
            }
        };
        try {
            this.context.registerReceiver(broadcastReceiver, new IntentFilter(action));
            z = true;
        } catch (Throwable th) {
            Logger2.logError("roach_msg_center", th);
        }
        // Only a successful registration is recorded, so unRegMsg never tries to unregister a
        // receiver that the context rejected.
        if (z) {
            synchronized (this.broadcastReceivers) {
                this.broadcastReceivers.put(action, broadcastReceiver);
            }
        }
        return z;
    }

    /**
     * Lazily creates the main-looper Handler, double-checked under the class lock.
     */
    private Handler getMainHandler() {
        if (this.mainHandler == null) {
            synchronized (MessageCenter.class) {
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return this.mainHandler;
    }

    @Override
    public boolean regMsg(java.lang.String action, AbsMessageReceiver receiver) {
        synchronized (this.receivers) {
            List list = (List) this.receivers.get(action);
            // For example, regMsg("A", r1) registers the broadcast, stores [r1] and returns false.
            // A later regMsg("A", r2) only appends, giving [r1, r2], and returns true.
            if (list == null || list.size() <= 0) {
                if (registerBroadcast(action)) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(receiver);
                    this.receivers.put(action, list);
                    return false;
                }
                Logger2.logError("roach_msg_center", "regMsg(" + action + ") failed");
                return false;
            }
            list.add(receiver);
            return true;
        }
    }
}
