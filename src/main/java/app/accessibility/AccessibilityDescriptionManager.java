/*
 * Caches accessibility content descriptions keyed by a resource id plus an optional suffix, and
 * hands them to image views through a single process-wide instance. requestDescription answers
 * from the descriptions map once ready is true. Before that, it posts to a main-looper handler,
 * which queues a PendingDescription that holds the view only weakly. When the handler gets a
 * message whose what is 0, it walks that queue, sets each still-attached view's content
 * description from getDescription, and drops every non-null entry. Each public method first asks
 * SwordProxy and returns the proxy's result instead when it reports support.
 */
package app.accessibility;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 无障碍描述管理器
 */
public class AccessibilityDescriptionManager {

    private static AccessibilityDescriptionManager instance;
    /**
     * Keys are the decimal resource id followed by the suffix, or the id alone when the suffix is
     * null; for example, id 12 with suffix "_on" gives "12_on".
     */
    HashMap<String, CachedDescription> descriptions;
    /**
     * Selects the path in requestDescription: while false, requests are queued and an empty string
     * is returned; once true, the map answers directly.
     */
    private boolean ready;
    private DescriptionHandler handler;
    /**
     * Within this file, entries are appended only by the runnable posted to the main looper and
     * removed only in handleMessage, so both happen on the main thread.
     */
    private ArrayList<PendingDescription> pending;

    private static class DescriptionHandler extends SafeHandler {
        /**
         * Held weakly so a queued message does not keep the manager reachable.
         */
        private WeakReference<AccessibilityDescriptionManager> owner;

        public DescriptionHandler(AccessibilityDescriptionManager manager, Looper looper) {
            super(looper);
            this.owner = new WeakReference(manager);
        }

        public void handleMessage(Message message) {
            AccessibilityDescriptionManager manager = (AccessibilityDescriptionManager) this.owner.get();
            // Only messages with what equal to 0 drain the queue; any other message is ignored.
            if (manager != null && message.what == 0) {
                Iterator iterator = AccessibilityDescriptionManager.getPending(manager).iterator();
                while (iterator.hasNext()) {
                    PendingDescription pendingDescription = (PendingDescription) iterator.next();
                    if (pendingDescription != null) {
                        View view = pendingDescription.getView();
                        // Views that were collected or are no longer attached to a window are
                        // skipped rather than updated.
                        if (!(view == null || !ViewCompat.isAttachedToWindow(view))) {
                            view.setContentDescription(manager.getDescription(pendingDescription.getResId(), pendingDescription.getSuffix()));
                        }
                        // Every non-null entry is removed, even one whose view was skipped, so a
                        // request is applied at most once and never retried.
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Gives the nested handler and the anonymous runnable access to the private queue.
     */
    static ArrayList getPending(AccessibilityDescriptionManager manager) {
        return manager.pending;
    }

    private AccessibilityDescriptionManager() {
        this.descriptions = new HashMap();
        this.ready = false;
        // Bound to the main looper so queue changes and setContentDescription run on the UI
        // thread.
        this.handler = new DescriptionHandler(this, Looper.getMainLooper());
        this.pending = new ArrayList();
    }

    public static AccessibilityDescriptionManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 531034051677744L);
            if (result.isSupported) {
                return (AccessibilityDescriptionManager) result.result;
            }
        }
        // The instance is created lazily on the first call that gets past the proxy check.
        if (instance == null) {
            synchronized (AccessibilityDescriptionManager.class) {
                instance = new AccessibilityDescriptionManager();
            }
        }
        return instance;
    }

    public String getDescription(int resId, String suffix) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(resId), suffix, this, 531051231546932L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A missing key yields an empty string, never null, so callers can pass the result
        // straight to setContentDescription.
        String key = String.valueOf(resId) + (suffix == null ? "" : suffix);
        if (this.descriptions.containsKey(key)) {
            return ((CachedDescription) this.descriptions.get(key)).getDescription();
        }
        return "";
    }

    public String requestDescription(int resId, String suffix, ImageView view) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(resId), suffix, view, this, 531046936579635L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (this.ready) {
            String key = String.valueOf(resId) + (suffix == null ? "" : suffix);
            if (this.descriptions.containsKey(key)) {
                return ((CachedDescription) this.descriptions.get(key)).getDescription();
            }
            return "";
        }
        // The entry is built and queued only when the main looper runs this runnable, so it
        // appears after the current main-thread work finishes, not at return.
        this.handler.post(new Runnable() {
            public void run() {
                PendingDescription description = new PendingDescription();
                description.setResId(resId);
                description.setSuffix(suffix);
                description.setView(view);
                AccessibilityDescriptionManager.getPending(AccessibilityDescriptionManager.this).add(description);
            }
        });
        // The caller sees an empty description for now; the real text can only arrive later
        // through the handler.
        return "";
    }
}
