/*
 * Shows a footer view at the end of a ListView or KGRecyclerView while a ListenPartEvent reports
 * true, and takes it away again when an event reports false. The constructor decides once whether
 * the delegate is enabled; if so, it registers with EventBus, inflates the footer and hooks a
 * RecyclerView scroll listener, and release() undoes that setup. A false event removes the footer
 * at once when canRemoveFooter() finds it detached or below the bar line. Otherwise it sets
 * pendingRemove, and one of the two scroll listeners removes the footer when scrolling next goes
 * idle. When the SwordProxy result reports a call supported, that method returns early without
 * running its body.
 */
package app.zenvizo;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.context2.AppState;
import app.sword.calc.SwordPlaybackAccess;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.RecyclerViewDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class PlayListenPartBarDelegate {
    private String logTag;
    private boolean enabled;
    /**
     * Kept only when enabled; each method that reads it checks it for null first.
     */
    private View targetView;
    /**
     * Inflated once in the constructor, and the same instance is added each time; null when
     * disabled, so canRemoveFooter then returns false.
     */
    private View footerView;
    /**
     * Filled lazily by canRemoveFooter the first time barHeight is 0; the bar line it compares
     * against is screenHeight - barHeight.
     */
    private int screenHeight;
    private int barHeight;
    /**
     * Reused two-int buffer for getLocationOnScreen, allocated on first use and zeroed before each
     * later use.
     */
    private int[] location;
    private boolean footerDisabled = false;
    /**
     * Set only when setScrollListener runs while enabled; onEventMainThread uses it to decide
     * whether a removal may be deferred.
     */
    private boolean hasScrollListener;
    /**
     * Set when a removal is deferred; cleared when the footer is added again or when a scroll
     * listener finally removes it.
     */
    private boolean pendingRemove;
    /**
     * Caller's ListView listener, called first by listViewScrollListener so the caller still
     * receives every scroll callback.
     */
    private AbsListView.OnScrollListener userScrollListener;
    /**
     * Attached in the constructor to any RecyclerView target, so deferred removals also run for
     * recycler lists that never had setScrollListener called.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(recyclerView, newState, this, 366614114273830L).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // Removal waits for SCROLL_STATE_IDLE and rechecks canRemoveFooter, because the footer
            // may have scrolled back above the bar line while the flag was set.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && pendingRemove && canRemoveFooter()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(logTag, "onScrollStateChanged can removeListenPartFooterView");
                }
                // Cleared before removing, so later idle callbacks do nothing until another false
                // event sets the flag again.
                pendingRemove = false;
                removeListenPartFooter();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy3Arg(recyclerView, dx, dy, this, 366618409241127L).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Installed on a ListView by setScrollListener in place of the caller's listener, which it
     * forwards to before its own check.
     */
    private AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this,
                                            366755848196647L).isSupported) {
                return;
            }
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
            // RecyclerView.SCROLL_STATE_IDLE and AbsListView's idle state are both 0, so this
            // comparison matches a ListView coming to rest.
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE) && pendingRemove &&
                canRemoveFooter()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(logTag, "onScrollStateChanged can removeListenPartFooterView");
                }
                pendingRemove = false;
                removeListenPartFooter();
            }
        }
    };

    public PlayListenPartBarDelegate(DelegateFragment fragment, View targetView) {
        this(fragment, targetView, null);
    }

    public PlayListenPartBarDelegate(DelegateFragment fragment, View targetView, Boolean enabled) {
        // Needs a fragment with a playing bar and a target view; an explicit Boolean argument
        // overrides this result either way.
        this.enabled = (fragment != null && fragment.hasPlayingBar()) && targetView != null;
        if (enabled != null) {
            this.enabled = enabled;
        }
        // The hashCode suffix keeps log lines from several delegates apart.
        this.logTag = "PlayListenPartBarDelegate" + hashCode();
        if (this.enabled) {
            // This registration is balanced by the unregister call in release(), which checks the
            // same enabled flag.
            EventBus.getDefault().register(this);
            this.footerView =
                    LayoutInflater.from(fragment.getContext()).inflate(R.layout.playing_listenpart_bar_list_footer, null);
            this.targetView = targetView;
            if (targetView instanceof RecyclerView) {
                ((RecyclerView) targetView).addOnScrollListener(recyclerScrollListener);
            }
        }
    }

    /**
     * Keeps at most one footer with id playing_bar_listenpart_foot. A ListView with an adapter has
     * any existing one removed and the footer re-added. A ListView without an adapter, or a
     * KGRecyclerView, gets the footer only when none is found. Other view types are left
     * untouched.
     */
    private void addListenPartFooter() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366738668327459L).isSupported) {
            return;
        }
        if (footerDisabled) return;
        if (this.targetView != null) {
            if (this.targetView instanceof ListView) {
                ListView listView = (ListView) this.targetView;
                if (listView.getAdapter() != null) {
                    if (listView.getFooterViewsCount() > 0) {
                        View footer = listView.findViewById(R.id.playing_bar_listenpart_foot);
                        if (footer != null) {
                            removeFooterView(listView, footer);
                        }
                    }
                    // Passing null data and false adds the footer as a non-selectable row.
                    listView.addFooterView(this.footerView, null, false);
                } else {
                    if (this.targetView.findViewById(R.id.playing_bar_listenpart_foot) == null) {
                        listView.addFooterView(this.footerView, null, false);
                    }
                }
            } else if (this.targetView instanceof KGRecyclerView) {
                KGRecyclerView recyclerView = (KGRecyclerView) this.targetView;
                if (((KGRecyclerView) this.targetView).findFooterViewById(R.id.playing_bar_listenpart_foot) == null) {
                    recyclerView.addFooterView(this.footerView);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(logTag, "addListenPartFooterView ");
                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(logTag, "addListenPartFooterView already exist footerview");
                    }
                }
            }
        }
    }

    // True when the footer is detached or not shown above the playing bar area.
    private boolean canRemoveFooter() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 366742963294756L);
            if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        }
        boolean removeFooter = false;
        if (footerView != null) {
            if (location == null) {
                location = new int[2];
            } else {
                location[0] = 0;
                location[1] = 0;
            }
            // barHeight doubles as the not-yet-measured marker, so 30 dp in pixels and the screen
            // height are read once and then reused.
            if (barHeight == 0) {
                barHeight = DeviceInfoUtils.dpToPx(AppState.getContext(), 30.0F);
                DisplayMetrics metrics;
                metrics = AppState.getContext().getResources().getDisplayMetrics();
                screenHeight = metrics.heightPixels;
            }

            footerView.getLocationOnScreen(location);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(logTag, "curPostion:" + location[1] + ", playbarHeight:" + (screenHeight - barHeight));
            }
            // Example: screenHeight 1920 and barHeight 90 give a line of 1830, so a footer top at
            // y 1850, or a zero y, counts as removable while y 1500 does not; a missing parent or
            // grandparent also counts.
            if (footerView.getParent() == null || footerView.getParent().getParent() == null || ((screenHeight - barHeight) < location[1] || location[1] == 0)) {
                removeFooter = true;
            }
        }
        return removeFooter;
    }

    /**
     * Reports any exception from ListView.removeFooterView through DebugLog instead of letting it
     * reach the event or scroll callback.
     */
    private void removeFooterView(ListView listView, View footer) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(listView, footer, this, 366747258262053L).isSupported) {
            return;
        }
        try {
            listView.removeFooterView(footer);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }

    /**
     * Undoes the constructor's setup: unregisters from EventBus and detaches the scroll listeners.
     * For a ListView, setting null also drops the caller's listener installed through
     * setScrollListener.
     */
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366712898523173L).isSupported) {
            return;
        }
        if (enabled) {
            EventBus.getDefault().unregister(this);
            if (targetView != null) {
                if (targetView instanceof ListView) {
                    ((ListView) targetView).setOnScrollListener(null);
                } else if (targetView instanceof KGRecyclerView) {
                    ((KGRecyclerView) targetView).removeOnScrollListener(recyclerScrollListener);
                }
            }
        }
    }

    /**
     * Adds the footer directly, without an event, when enabled and SwordPlaybackAccess allows
     * access.
     */
    public void tryAddFooter() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366721488457767L).isSupported) {
            return;
        }
        if (!enabled) return;
        if (SwordPlaybackAccess.isAccessAllowed()) {
            addListenPartFooter();
        }
    }

    /**
     * Checks neither enabled nor pendingRemove. It looks the footer up by id rather than using
     * footerView, and for a ListView it removes it only when an adapter is set and footers exist.
     */
    public void removeListenPartFooter() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366730078392865L).isSupported) {
            return;
        }
        if (this.targetView != null) {
            if (this.targetView instanceof ListView) {
                ListView listView = (ListView) this.targetView;
                if (listView.getAdapter() != null) {
                    if (listView.getFooterViewsCount() > 0) {
                        View footer = listView.findViewById(R.id.playing_bar_listenpart_foot);
                        if (footer != null) {
                            removeFooterView((ListView) this.targetView, footer);
                        }
                    }
                }
            } else if (this.targetView instanceof KGRecyclerView) {
                View footer =
                        ((KGRecyclerView) this.targetView).findFooterViewById(R.id.playing_bar_listenpart_foot);
                if (footer != null) {
                    ((KGRecyclerView) this.targetView).removeFooterView(footer);
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(logTag, "removeListenPartFooterView");
        }
    }

    /**
     * When disabled, the caller's listener goes straight onto a ListView. When enabled, it is
     * stored and the wrapper is installed instead, and hasScrollListener is set even for
     * non-ListView targets.
     */
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 366717193490470L).isSupported) {
            return;
        }
        if (!enabled) {
            if (targetView != null && targetView instanceof ListView) {
                ((ListView) targetView).setOnScrollListener(listener);
            }
        } else {
            hasScrollListener = true;
            this.userScrollListener = listener;
            if (targetView != null && targetView instanceof ListView) {
                ((ListView) targetView).setOnScrollListener(listViewScrollListener);
            }
        }
    }

    /**
     * EventBus calls this method, by its onEventMainThread name, on the main thread for each
     * posted ListenPartEvent.
     */
    public void onEventMainThread(ListenPartEvent event) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 366725783425568L).isSupported) {
            return;
        }
        if (enabled && targetView != null) {
            if (event.isListenPart()) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(logTag, "event.isListenPart() is true");
                }
                // A true event cancels any deferred removal, so a later idle scroll does not take
                // away the newly added footer.
                pendingRemove = false;
                addListenPartFooter();
            } else {
                if (canRemoveFooter()) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(logTag, "isCanHideListenPart can removeListenPartFooterView");
                    }
                    removeListenPartFooter();
                    return;
                }
                // With a caller listener in place, removal waits for the next idle scroll.
                if (hasScrollListener) {
                    pendingRemove = true;
                } else {
                    // Without setScrollListener, a ListView has no wrapper to run a deferred
                    // removal, so the footer is removed now; other targets rely on the
                    // RecyclerView listener attached in the constructor.
                    if (targetView instanceof ListView) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack(logTag, "ListView can removeListenPartFooterView");
                        }
                        removeListenPartFooter();
                    } else {
                        pendingRemove = true;
                    }
                }
            }
        }
    }
}
