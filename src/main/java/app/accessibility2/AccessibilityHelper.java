/*
 * Collects static accessibility helpers for Android views: shared delegate instances,
 * content-description and state-description setters, and a bridge that records a list adapter's
 * persisted focus position. DelegateWrapper forwards each callback it overrides to an optional
 * wrapped delegate and uses the base implementation when none is set. ViewClassNameDelegate and
 * ContentChangeFilterDelegate build on that forwarding to rewrite the reported class name or to
 * drop window-content-changed events. The static fields are built when the class initializes, so
 * AppState.getContext() must already return a usable context by the time any member is first
 * touched.
 */
package app.accessibility2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pools;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocus;
import ktv.dynamic.adapter.KtvFocusAdapter;
import app.context2.AppState;
import reflect.AccessibilityCompatUtils;

public abstract class AccessibilityHelper {

    /**
     * Resolved once during static initialization; an exception here becomes an initialization
     * error for the whole class, so none of the helpers would load.
     */
    private static final AccessibilityManager accessibilityManager = (AccessibilityManager)
            AppState.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

    /**
     * Shared instance with no wrapped delegate and ignoreWhenFocused false, so it drops every
     * TYPE_WINDOW_CONTENT_CHANGED event whether or not the host is focused. It keeps no per-view
     * state, so one instance can be set on many views.
     */
    public static final ContentChangeFilterDelegate contentChangeFilter = new ContentChangeFilterDelegate(null, false);

    /**
     * Holds at most 25 spare Rects. acquire() returns null when the pool is empty, so callers must
     * create a Rect in that case and should release it back when done; releases beyond 25 are not
     * kept.
     */
    public static final Pools.Pool<Rect> rectPool = new Pools.SimplePool<>(25);

    /**
     * Shared delegate that reports every host it is set on with the class name
     * android.widget.Button and keeps default behavior for everything else.
     */
    public static final AccessibilityDelegateCompat buttonClassDelegate = new ViewClassNameDelegate(null, Button.class);

    /**
     * A null view or a null description gives false; otherwise the result depends on
     * StringUtils2.isEmpty applied to the description text.
     */
    public static boolean hasContentDescription(@Nullable View view) {
        final CharSequence description = view != null ? view.getContentDescription() : null;
        return description != null && !StringUtils2.isEmpty(description.toString());
    }

    /**
     * Only a PersistentFocus gets updated; any other focus implementation, or a null one, is left
     * untouched without error. The adapter itself must not be null. A value of -1 matches
     * AdapterView.INVALID_POSITION, which means no position.
     */
    public static void setFocusPosition(KtvFocusAdapter adapter, @IntRange(from = -1L, to = 2147483647L) int firstChildIndex, @IntRange(from = -1L, to = 2147483647L) int childIndex) {
        final IKtvListPersistAccessibilityFocus focus = adapter.getAccessibilityFocus();
        if (focus instanceof PersistentFocus) {
            ((PersistentFocus)focus).setFocus(firstChildIndex, childIndex);
        }
    }

    /**
     * Forwarding base: subclasses override a callback, add their own step and call super, which
     * reaches the wrapped delegate or the framework default.
     */
    public static class DelegateWrapper extends AccessibilityDelegateCompat {

        /**
         * May be null, in which case every overridden call falls back to the
         * AccessibilityDelegateCompat default.
         */
        private final AccessibilityDelegateCompat wrappedDelegate;

        public DelegateWrapper(AccessibilityDelegateCompat delegate) {
            wrappedDelegate = delegate;
        }

        @Override
        public boolean performAccessibilityAction(View host, @IntRange(from = 0L) int action,
                                                  Bundle args) {
            return wrappedDelegate != null
                    ? wrappedDelegate.performAccessibilityAction(host, action, args)
                    : super.performAccessibilityAction(host, action, args);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            if (wrappedDelegate != null) {
                wrappedDelegate.onInitializeAccessibilityEvent(host, event);
            } else {
                super.onInitializeAccessibilityEvent(host, event);
            }
        }

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
            return wrappedDelegate != null ? wrappedDelegate.getAccessibilityNodeProvider(host)
                    : super.getAccessibilityNodeProvider(host);
        }

        @Override
        public void sendAccessibilityEvent(View host, @IntRange(from = 0L) int eventType) {
            if (wrappedDelegate != null) {
                wrappedDelegate.sendAccessibilityEvent(host, eventType);
            } else {
                super.sendAccessibilityEvent(host, eventType);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host,
                                                          AccessibilityEvent event) {
            return wrappedDelegate != null ? wrappedDelegate.dispatchPopulateAccessibilityEvent(host, event)
                    : super.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host,
                                                 AccessibilityEvent event) {
            if (wrappedDelegate != null) {
                wrappedDelegate.onPopulateAccessibilityEvent(host, event);
            } else {
                super.onPopulateAccessibilityEvent(host, event);
            }
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                       AccessibilityEvent event) {
            return wrappedDelegate != null ? wrappedDelegate.onRequestSendAccessibilityEvent(host, child, event)
                    : super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                                                      AccessibilityNodeInfoCompat info) {
            if (wrappedDelegate != null) {
                wrappedDelegate.onInitializeAccessibilityNodeInfo(host, info);
            } else {
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host,
                                                    AccessibilityEvent event) {
            if (wrappedDelegate != null) {
                wrappedDelegate.sendAccessibilityEventUnchecked(host, event);
            } else {
                super.sendAccessibilityEventUnchecked(host, event);
            }
        }
    }

    public static class ViewClassNameDelegate extends DelegateWrapper {

        private final String viewClassName;

        public ViewClassNameDelegate(AccessibilityDelegateCompat delegate, @NonNull Class<? extends View> cls) {
            super(delegate);
            viewClassName = cls.getName();
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host,
                                                      AccessibilityNodeInfoCompat info) {
            // Runs first so the wrapped delegate or the default fills the node; the class name is
            // set afterwards so it overrides whatever they wrote.
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(viewClassName);
        }
    }

    /**
     * The flag only decides whether an existing description is kept: with parseAsFormat true and a
     * description already present, nothing changes and the result is false. Formatting happens
     * whenever args is non-empty, regardless of the flag.
     */
    public static boolean setDescriptionFromResource(@Nullable View v, boolean parseAsFormat, @StringRes int resId, Object... args) {
        if (v == null) {
            return false;
        }
        if (parseAsFormat && hasContentDescription(v)) {
            return false;
        }
        String description = null;
        try {
            description = v.getContext().getResources().getString(resId);
            if (args != null && args.length > 0) {
                // Example: a resource text "Song %1$s" with args {"A"} becomes "Song A"; with no
                // args the raw resource text is used unchanged.
                description = String.format(description, args);
            }
        } catch (Exception ex) {
            // A missing resource or a format/argument mismatch lands here; the error is logged,
            // the view keeps its old description and the method returns false.
            DebugLog.logThrowable(ex);
            description = null;
        }
        if (description != null) {
            v.setContentDescription(description);
        }
        return description != null;
    }

    /**
     * Suppresses content-change announcements at three points: events the host sends, events a
     * child asks its parent to pass up, and unchecked sends.
     */
    public static class ContentChangeFilterDelegate extends DelegateWrapper {

        private final boolean ignoreWhenFocused;

        public ContentChangeFilterDelegate(AccessibilityDelegateCompat wrappedDelegate, boolean ignoreWhenFocused) {
            super(wrappedDelegate);
            this.ignoreWhenFocused = ignoreWhenFocused;
        }

        // content-change events are dropped, unless ignoreWhenFocused is set and the host holds accessibility focus
        private boolean shouldFilterEvent(View host, @IntRange(from = 0L) int eventType) {
            // Example: TYPE_VIEW_CLICKED is never filtered; a content change with
            // ignoreWhenFocused false is always filtered.
            return eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                    && (!ignoreWhenFocused || !host.isAccessibilityFocused());
        }

        @Override
        public void sendAccessibilityEvent(View host, @IntRange(from = 0L) int eventType) {
            if (!shouldFilterEvent(host, eventType)) {
                super.sendAccessibilityEvent(host, eventType);
            }

        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                                                       AccessibilityEvent event) {
            // The filter checks the child because the event comes from it; returning false stops
            // the event from travelling further up the hierarchy.
            if (shouldFilterEvent(child, event.getEventType())) {
                return false;
            }
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host,
                                                    AccessibilityEvent event) {
            if (!shouldFilterEvent(host, event.getEventType())) {
                super.sendAccessibilityEventUnchecked(host, event);
            }
        }
    }

    /**
     * A null node is ignored. The public setter is reached by reflection on API 30 or on builds
     * whose codename is "R"; on success it returns at once and skips the extras write.
     */
    public static void setStateDescription(AccessibilityNodeInfo node, String desc){
        if(node == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= 30 || Build.VERSION.CODENAME.equals("R")) {
            try {
                AccessibilityCompatUtils.wrap(node).invoke("setStateDescription", desc);
                return;
            } catch (Throwable tr) {
                // A failed reflective call is logged only when report logging is enabled, and
                // control then falls through to the extras fallback below.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("devlog", "setStateDescription:" + Log.getStackTraceString(tr));
                }
            }
        }
        // fallback: store the state description in the extras key read by AccessibilityNodeInfoCompat
        node.getExtras().putCharSequence(
                "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", desc);
    }

}
