/*
 * Queries star-VIP status for a list of items in comma-joined batches of at most 50 ids. The
 * constructor copies the input without nulls. fetchStarVip turns each item into a long id through
 * the subclass's getItemId, builds the batch strings, then runs one query per batch and hands each
 * result to the listener.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class BatchGetUserStarVipTask<T> {

    public interface BatchGetUserStarVipListener {
        void onResult(GetUserStarVipStatusProtocol.StarVipStatusResult starVipStatusResult);
    }

    private List<T> userIds;

    /**
     * Null, empty or all-null input leaves userIds empty, and fetchStarVip then does nothing.
     */
    public BatchGetUserStarVipTask(List<T> list) {
        this.userIds = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (T next : list) {
                if (next != null) {
                    this.userIds.add(next);
                }
            }
        }
    }

    public abstract long getItemId(T t);

    public void fetchStarVip(BatchGetUserStarVipListener batchGetUserStarVipListener) {
        if ((SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(batchGetUserStarVipListener, this, 484206024087593L).isSupported) && this.userIds != null && !this.userIds.isEmpty()) {
            List<String> batches = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < this.userIds.size(); index++) {
                sb.append(getItemId(this.userIds.get(index)));
                boolean needsComma = true;
                int count = index + 1;
                // Every 50th id or the last id closes a batch with no trailing comma; 120 ids give
                // batches of 50, 50 and 20.
                boolean batchEnd = count % 50 == 0 || index == this.userIds.size() - 1;
                if (batchEnd || index == this.userIds.size() - 1) {
                    needsComma = false;
                }
                if (needsComma) {
                    sb.append(",");
                }
                if (batchEnd) {
                    batches.add(sb.toString());
                    sb.setLength(0);
                } else if (index == this.userIds.size() - 1) {
                    batches.add(sb.toString());
                    sb.setLength(0);
                }
            }
            for (String ids : batches) {
                // queryStarVipStatus returns its result directly, so the listener hears from each
                // batch in order on the calling thread; with a null listener every query still
                // runs.
                GetUserStarVipStatusProtocol.StarVipStatusResult result = new GetUserStarVipStatusProtocol().queryStarVipStatus(ids);
                if (batchGetUserStarVipListener != null) {
                    batchGetUserStarVipListener.onResult(result);
                }
            }
        }
    }
}
