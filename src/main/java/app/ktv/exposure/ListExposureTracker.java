/*
 * Collects the room ids of IKRoomEntity items that come into view and reports them in batches.
 * Scroll callbacks pass through to ScrollExposureBase only when sourceType is 1, 2, 3 or 5.
 * Visible rows arrive in handleListMessage, and exposeEntity offers a direct path. recordItem
 * appends each new id to pendingIds, and flushPending replaces any waiting message 3 with a fresh
 * one carrying the comma-joined ids, delayed by one second. When that message runs on the
 * handler's looper, it clears the buffer, logs the id count and sends the ids to
 * CheckRoomsExistProtocol.
 */
package app.ktv.exposure;

import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import app.context2.AppState;
import app.filecache.CommentListError;
import analytics.EventReporter;

import com.zaltatro.ktv.android.oblerex.entity.IKRoomEntity;
import com.zaltatro.ktv.android.oblerex.protocol.CheckRoomsExistProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListExposureTracker extends ScrollExposureBase {

    private ListAdapter listAdapter;
    private int sourceType;
    private int columnCount;
    // 是否算法
    private boolean alternateMode = false;

    /**
     * Ids already seen. The list is synchronized because recordItem can be reached from the
     * caller's thread through exposeEntity as well as from the handler's looper.
     */
    protected List<String> exposedIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Comma-separated ids that have not been sent yet. StringBuffer synchronizes each single
     * append.
     */
    protected StringBuffer pendingIds = new StringBuffer();

    private void exposeAdapterItem(ListAdapter myAdapter, int position) {
        if (myAdapter == null)
            return;
        // Clamps the index into 0 to count-1 before reading the item.
        position = Math.max(0, Math.min(position, myAdapter.getCount() - 1));
        recordItem(myAdapter.getItem(position));
    }

    @Override
    protected boolean handleListMessage(Message msg) {
        if (!(msg.obj instanceof ListAdapter)) {
            return false;
        }

        if (listAdapter == null) {
            return false;
        }

        // Shifts list positions past any header rows, the same way AbstractExposureTracker does.
        int firstVisibleItem = msg.arg1 - getHeaderCount(msg.obj);
        int visibilities = msg.arg2;

        int lastVisibleItem = firstVisibleItem + visibilities;
        if (lastVisibleItem < 1) {
            return false;
        }
        firstVisibleItem = Math.max(firstVisibleItem, 0);
        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {

            if (i >= listAdapter.getCount()) {
                continue;
            }

            if (columnCount != 1) {
                for (int j = 0; j < columnCount; j++) {
                    exposeAdapterItem(listAdapter, i * columnCount + j);
                }
            } else {
                exposeAdapterItem(listAdapter, i);
            }
        }

        // Schedules whatever this pass added. Nothing is scheduled when no new id was found.
        flushPending();
        return true;
    }

    private String getSourceTypeString() {
        return String.valueOf(sourceType);
    }

    private String getModeString() {
        // Mode code sent with the event: 2 when alternateMode is on, otherwise 1.
        return alternateMode ? "2" : "1";
    }

    /**
     * Items that are not rooms yield null, which recordItem ignores.
     */
    private String getRoomId2(Object item) {
        if (item instanceof IKRoomEntity) {
            return ((IKRoomEntity) item).getRoomId() + "";
        }
        return null;
    }

    private boolean isExposable() {
        return sourceType == 1 || sourceType == 2
                || sourceType == 3 || sourceType == 5;
    }

    private void flushPending() {
        if (pendingIds.length() > 0) {
            String rids = pendingIds.toString();
            // Removing any waiting message 3 before sending collapses rapid calls into one report,
            // sent one second after the last flush. For example, ids 11 and 12 flushed 300 ms
            // apart produce a single message "11,12".
            Message message = obtainMessage2();
            message.what = 3;
            message.obj = rids;
            removeMessages2(3);
            sendDelayed(message, 1000);
        }
    }

    @Override
    protected boolean handleOtherMessage(Message msg) {
        // Message 3 is the batch scheduled by flushPending. Any other code goes to the base class.
        if (msg.what == 3 && msg.obj instanceof String) {
            // Clears the buffer first, so ids recorded after this point start a new batch.
            pendingIds.delete(0, pendingIds.length());
            String rids = (String) msg.obj;
            // Counts ids by splitting on commas, so "11,12,13" gives 3.
            int total = rids.split(",").length;
            EventReporter.onEvent(AppState.getContext(), "ktv_oblerex_new_algorithm_show", getModeString(), getSourceTypeString(), String.valueOf(total));
            // The result of the existence check is ignored, because both callbacks are empty.
            new CheckRoomsExistProtocol(AppState.getContext())
                    .checkRoomsExist(rids, sourceType, new ProtocolCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean t) {
                        }

                        @Override
                        public void onFailure(int code, String msg, CommentListError error) {
                        }
                    });
            return true;
        }
        return super.handleOtherMessage(msg);
    }

    public void setAlternateMode(boolean alternateMode) {
        this.alternateMode = alternateMode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Unlike the base version, this forgets seen and pending ids but leaves handler messages in
     * place, so an already scheduled batch can still run.
     */
    @Override
    public void clearMessages() {
        exposedIds.clear();
        pendingIds.delete(0, pendingIds.length());
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Scroll events for other source types never reach the base class, so no snapshot is
        // posted for them.
        if (isExposable()) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isExposable()) {
            super.onScrollStateChanged(view, scrollState);
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    public void exposeEntity(IKRoomEntity entity) {
        if (!isExposable()) {
            return;
        }
        // Records the entity and schedules a report right away, without waiting for a scroll.
        recordItem(entity);
        flushPending();
    }

    public boolean isAlternateMode() {
        return alternateMode;
    }

    public void recordItem(@Nullable Object item) {
        String itemId = getRoomId2(item);
        if (itemId == null) {
            return;
        }
        // Bounds memory. Once more than 200 ids are held, the oldest 100 are dropped, so those
        // rooms can be reported again later.
        if (exposedIds.size() > 200) {
            exposedIds.subList(0, 100).clear();
        }
        if (!exposedIds.contains(itemId)) {
            exposedIds.add(itemId);
            // Puts a comma only between ids, giving "11,12" with no leading or trailing comma.
            if (pendingIds.length() > 0) {
                pendingIds.append(",");
            }
            pendingIds.append(itemId);
        }
    }

}
