/*
 * Replaces its whole item list at once, and every setItems call, including the one from clear,
 * triggers a full data-set change notification.
 */
package app.oblerex.recommend;

import android.annotation.SuppressLint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SimpleRoomAdapter extends SourceKeyedAdapter {

    public void clear() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204178451790866L).isSupported) {
            return;
        }
        // A new empty list is passed instead of clearing the current one, so a list handed in
        // earlier by a caller is not emptied.
        setItems(new ArrayList<>());
    }

    public Object getItem(@IntRange(from = Long.MIN_VALUE) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 204169861856272L);
            if (result.isSupported) {
                return result.result;
            }
        }
        final List<?> items = getItems();
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(@NonNull List<?> items) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(items, this, 204174156823569L).isSupported) {
            return;
        }
        super.setItems(items);
        notifyDataSetChanged();
    }
}
