/*
 * Receives list and recycler scroll callbacks on the caller's thread and passes a snapshot of the
 * visible window to a handler on the looper from setLooper, or by default TaskExecutor's looper.
 * AbsListView callbacks post message 1 with the first position, the visible count and the adapter.
 * onRecyclerScroll posts message 2 with positions read from a LinearLayoutManager. The shared
 * callback routes code 1 to handleListMessage, code 2 to handleRecyclerMessage and any other code
 * to handleOtherMessage, and subclasses override these to decide what to report. firstVisible,
 * visibleCount and scrollState persist between callbacks, so an idle state change can report the
 * window from the last scroll.
 */
package app.ktv.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.widget.KGGridListView;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;

public class ScrollExposureBase implements AbsListView.OnScrollListener {
    private int firstVisible;
    private int visibleCount;
    private int scrollState;
    /**
     * Created lazily by getHandler. It stays null until the first message is built, and
     * clearMessages allows for that.
     */
    protected Handler handler;
    private final int MSG_LIST = 1;
    private final int MSG_RECYCLER = 2;
    private Looper looper;
    private Looper customLooper;
    /**
     * Runs on the handler's looper, so all three handle methods run on that looper's thread.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LIST:
                    return handleListMessage(msg);
                case MSG_RECYCLER:
                    return handleRecyclerMessage(msg);
                default:
                    return handleOtherMessage(msg);
            }
        }
    };

    public ScrollExposureBase() {
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * The looper is fixed when the handler is first built. A later setLooper call does not move an
     * existing handler.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new SafeHandler(getLooper(), callback);
        }
        return handler;
    }

    /**
     * Uses the looper from setLooper if there is one; otherwise it caches TaskExecutor's looper on
     * first use.
     */
    private Looper getLooper() {
        if (customLooper != null) {
            return customLooper;
        }
        if (looper != null) {
            return looper;
        }

        looper = TaskExecutor.getInstance().getLooper();
        return looper;
    }

    // 取出被包装的实际 ListAdapter
    @Nullable
    protected ListAdapter unwrapAdapter(Object obj) {
        ListAdapter myAdapter = null;
        // Header-wrapped adapters are unwrapped, and a KGGridListView.GridAdapter found inside is
        // unwrapped once more to reach the item adapter. Anything that is not a ListAdapter yields
        // null.
        if (obj instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) obj;
            myAdapter = adapter.getWrappedAdapter();
            if (myAdapter instanceof KGGridListView.GridAdapter) {
                myAdapter = ((KGGridListView.GridAdapter) myAdapter).getAdapter();
            }
        } else if (obj != null && obj instanceof ListAdapter) {
            myAdapter = (ListAdapter) obj;
        }

        return myAdapter;
    }

    @Nullable
    protected int getHeaderCount(Object obj) {
        // Only a HeaderViewListAdapter has header rows; every other adapter counts 0.
        if (obj instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) obj;
            return adapter.getHeadersCount();
        }
        return 0;
    }

    protected MultiItemTypeAdapter asMultiItemAdapter(Object obj) {
        MultiItemTypeAdapter myAdapter = null;
        if (obj != null && obj instanceof MultiItemTypeAdapter) {
            myAdapter = (MultiItemTypeAdapter) obj;
        }
        return myAdapter;
    }

    /**
     * 是否需要上报
     */
    protected boolean shouldReport() {
        return true;
    }

    protected boolean handleListMessage(Message msg) {
        throw null;
    }

    protected boolean handleRecyclerMessage(Message msg) {
        return false;
    }

    protected boolean handleOtherMessage(Message msg) {
        return false;
    }

    /**
     * Stores the window on every scroll. It posts a report only when the list is at the very top
     * and idle. At any other position, the report waits for the next change to the idle state.
     */
    public void onScrollInternal(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount, boolean reportFlag) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        if (firstVisibleItem == 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && reportFlag) {
            getHandler().obtainMessage(MSG_LIST, firstVisible, visibleCount, view.getAdapter()).sendToTarget();
        }
    }

    public void onScrollStateInternal(AbsListView view, int scrollState, boolean reportFlag) {
        this.scrollState = scrollState;
        // Reaching the idle state reports the window stored by the last onScroll call.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && reportFlag) {
            getHandler().obtainMessage(MSG_LIST, firstVisible, visibleCount, view.getAdapter()).sendToTarget();
        }
    }

    public void onRecyclerScroll(RecyclerView recyclerView, int newState, boolean reportFlag) {
        this.scrollState = newState;
        // Only a LinearLayoutManager or one of its subclasses produces a report. The count is last
        // minus first plus one, so positions 4 to 9 give 6.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && reportFlag) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                visibleCount = layoutManager.findLastVisibleItemPosition() - firstVisible + 1;
                getHandler().obtainMessage(MSG_RECYCLER, firstVisible, visibleCount, recyclerView.getAdapter()).sendToTarget();
            }
        }
    }

    /**
     * Drops every queued message, including delayed ones posted through sendDelayed.
     */
    public void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected Message obtainMessage2() {
        return getHandler().obtainMessage();
    }

    protected void removeMessages2(int what) {
        getHandler().removeMessages(what);
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // shouldReport decides whether onScroll reports, while onScrollStateChanged always passes
        // true.
        onScrollInternal(view, firstVisibleItem, visibleItemCount, totalItemCount, shouldReport());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onScrollStateInternal(view, scrollState, true);
    }

    /**
     * For subclass messages only. Codes 1 and 2 are reserved for scroll snapshots and are rejected
     * with IllegalArgumentException. A null message returns false.
     */
    protected boolean sendDelayed(Message msg, long delayMillis) {
        if (msg == null) {
            return false;
        }

        int what = msg.what;
        if (what == MSG_LIST || what == MSG_RECYCLER) {
            throw new IllegalArgumentException("操作失败 -> msg.what的值已经存在！");
        }

        return getHandler().sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Takes effect only if called before the handler is first created.
     */
    public void setLooper(Looper looper) {
        this.customLooper = looper;
    }
}
