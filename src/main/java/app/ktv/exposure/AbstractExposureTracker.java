/*
 * Turns scroll snapshots from ScrollExposureBase into exposure events for items that became
 * visible in a ListAdapter or a MultiItemTypeAdapter. handleListMessage and handleRecyclerMessage
 * work out the visible range from the message arguments, minus any header rows, and pass each
 * index to exposeAdapterItem or exposeMultiItem. Those get the item's id from the subclass's
 * getItemId and store it in exposedItems, so an id is reported only once until clearExposed runs.
 * Each newly seen id is sent as its own EventReporter event under getEventName. pendingBuilder is
 * shared scratch space and is emptied before each item.
 */
package app.ktv.exposure;

import android.os.Message;
import android.text.TextUtils;
import android.widget.ListAdapter;

import app.context2.AppState;
import analytics.EventReporter;

import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public abstract class AbstractExposureTracker extends ScrollExposureBase {

    /**
     * Scratch text for a single report. It is reset at the start of every expose call, so text
     * from one item never carries over to the next.
     */
    protected StringBuilder pendingBuilder = new StringBuilder();
    /**
     * Ids already reported. Lookups are linear through contains, and the list empties only through
     * clearExposed or reset(true). Its initial capacity comes from the overridable getCapacity,
     * which is called during construction.
     */
    protected ArrayList<Object> exposedItems = new ArrayList<Object>(getCapacity());

    /**
     * 当前页面的曝光事件名
     */
    public abstract String getEventName();

    /**
     * 获取曝光Item 唯一标识符
     * 返回null表示过滤
     */
    public abstract Object getItemId(Object item);

    protected int getCapacity() {
        return 32;
    }

    protected int getColumnCount() {
        return 1;
    }

    /**
     * Hook for writing a custom payload into pendingBuilder. Returning true skips the default step
     * of appending the raw id.
     */
    protected boolean appendCustom(StringBuilder pendingBuilder, int position, Object itemId) {
        return false;
    }

    protected void clearExposed() {
        if (exposedItems != null) {
            exposedItems.clear();
        }
    }

    /**
     * Only a true flag forgets the reported ids, which lets them be reported again.
     */
    public void reset(boolean flag) {
        if (flag) {
            clearExposed();
        }
    }

    private void exposeAdapterItem(ListAdapter myAdapter, int position) {
        pendingBuilder.delete(0, pendingBuilder.length());
        // Clamps the index into 0 to count-1. With a count of 5, position 7 becomes 4, so an
        // out-of-range column index reads the last item again; contains then skips it once that
        // item has been reported.
        position = Math.max(0, Math.min(position, myAdapter.getCount() - 1));
        Object itemId = getItemId(myAdapter.getItem(position));
        // A null id means the subclass filters this item out.
        if (itemId == null) {
            return;
        }
        if (!exposedItems.contains(itemId)) {
            exposedItems.add(itemId);
            if (!appendCustom(pendingBuilder, position, itemId)) {
                pendingBuilder.append(itemId);
            }
        }
        // For an id already seen, the builder stays empty and no event is sent.
        String str = pendingBuilder.toString();
        if (!TextUtils.isEmpty(str)) {
            EventReporter.onEvent(AppState.getContext(), getEventName(), str);
        }
    }

    /**
     * Same flow as exposeAdapterItem, but the count and the item come from the
     * MultiItemTypeAdapter.
     */
    private void exposeMultiItem(MultiItemTypeAdapter adapter, int position) {
        pendingBuilder.delete(0, pendingBuilder.length());
        position = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        Object itemId = getItemId(adapter.getItem(position));
        if (itemId == null) {
            return;
        }
        if (!exposedItems.contains(itemId)) {
            exposedItems.add(itemId);
            if (!appendCustom(pendingBuilder, position, itemId)) {
                pendingBuilder.append(itemId);
            }
        }
        String str = pendingBuilder.toString();
        if (!TextUtils.isEmpty(str)) {
            EventReporter.onEvent(AppState.getContext(), getEventName(), str);
        }
    }

    @Override
    protected boolean handleListMessage(Message msg) {
        if (!(msg.obj instanceof ListAdapter)) {
            return false;
        }

        pendingBuilder.delete(0, pendingBuilder.length());
        // msg.obj may be a HeaderViewListAdapter. Unwrapping it gives the data adapter, and
        // subtracting the header count turns list positions into data positions.
        ListAdapter myAdapter = unwrapAdapter((msg.obj));
        int firstVisibleItem = msg.arg1 - getHeaderCount(msg.obj);
        int visibilities = msg.arg2;

        // lastVisibleItem is exclusive. For example, arg1 3 with two headers and arg2 4 gives data
        // indices 1 to 4. A window that lies entirely within the headers leaves last below 1, and
        // the message is dropped.
        int lastVisibleItem = firstVisibleItem + visibilities;
        if (lastVisibleItem < 1) {
            return false;
        }
        // Rows partly covered by headers start at data index 0.
        firstVisibleItem = Math.max(firstVisibleItem, 0);

        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            // Indices at or past the item count, such as footer rows, are skipped, and the loop
            // keeps going instead of breaking.
            if (i >= myAdapter.getCount()) {
                continue;
            }
            // With several columns, row i stands for items i*columnCount through
            // i*columnCount+columnCount-1. For example, with 3 columns, row 2 exposes items 6, 7
            // and 8.
            int columnCount = getColumnCount();
            if (columnCount == 1) {
                exposeAdapterItem(myAdapter, i);
            } else {
                for (int j = 0; j < columnCount; j++) {
                    exposeAdapterItem(myAdapter, i * columnCount + j);
                }
            }
        }
        return true;
    }

    @Override
    protected boolean handleRecyclerMessage(Message msg) {
        if (!(msg.obj instanceof MultiItemTypeAdapter)) {
            return false;
        }
        pendingBuilder.delete(0, pendingBuilder.length());
        MultiItemTypeAdapter myAdapter = asMultiItemAdapter(msg.obj);
        if (myAdapter == null) {
            return false;
        }
        int firstVisibleItem = msg.arg1 - getHeaderCount(msg.obj);
        int visibilities = msg.arg2;

        int lastVisibleItem = firstVisibleItem + visibilities;
        if (lastVisibleItem < 1) {
            return false;
        }
        firstVisibleItem = Math.max(firstVisibleItem, 0);

        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            if (i >= myAdapter.getItemCount()) {
                continue;
            }
            // Only the single-column case reports items here. Other column counts report nothing
            // for recycler messages but still return true.
            int columnCount = getColumnCount();
            if (columnCount == 1) {
                exposeMultiItem(myAdapter, i);
            }
        }
        return true;
    }
}
