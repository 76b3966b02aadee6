/*
 * Binds room entities into RecyclerView rows as an abstract item binder and records which rows
 * were shown. The constructor creates a ListExposureTracker. Each onBindViewHolder call then
 * reports the item to that tracker when exposure is enabled, tags the row view with the item,
 * hands the row to the subclass's bindItem, attaches a click handler and notifies the optional
 * exposure helper. The setters for the click listener, exposure helper and view mode change fields
 * that are read during binding, so they affect only rows bound after the call. Each method first
 * asks SwordProxy and returns early when the proxy reports the call as supported.
 */
package app.oblerex.recommend;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ktv.exposure.ListExposureTracker;
import com.zaltatro.ktv.android.common.util.ListenersUtil$OnConfigurationChangedListener;
import com.zaltatro.ktv.android.common.util.ListenersUtil$OnItemClickListener;
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity;
import com.zaltatro.ktv.statistic.KtvCenterListRoomExposureHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.annotation.Nullable;

import recyclerview.ItemViewBinder;

public abstract class CenterRoomAdapter<T extends IKtvCenterRoomEntity, V extends CenterRoomAdapter.RoomViewHolder> extends ItemViewBinder<T, V>
        implements ListenersUtil$OnConfigurationChangedListener {
    @NonNull
    protected final Context context;
    /**
     * Null when the proxy took over initExposureTracker, so every use checks for null first.
     */
    @Nullable
    protected ListExposureTracker exposureTracker;
    protected ListenersUtil$OnItemClickListener<T> itemClickListener;
    private KtvCenterListRoomExposureHelper exposureHelper;
    /**
     * Gates exposeEntity in onBindViewHolder and starts false, so no exposure is recorded until
     * setExposureEnabled runs.
     */
    protected boolean exposureEnabled = false;
    /**
     * Stores the last value given to setViewMode for subclasses to read, and is stored even when
     * no tracker exists.
     */
    protected int viewMode;

    public CenterRoomAdapter(@NonNull Context context) {
        this.context = context;
        // Runs inside the constructor, so an override of initExposureTracker would see its
        // subclass fields still uninitialized.
        initExposureTracker();
    }

    public void initExposureTracker() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204453329701906L).isSupported) {
            return;
        }
        exposureTracker = new ListExposureTracker();
        // Alternate mode starts off, and setExposureEnabled later passes its flag to the tracker.
        exposureTracker.setAlternateMode(false);
    }

    @Override
    public final void onBindViewHolder(@NonNull V holder, @NonNull final T item) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, item, this, 204466214603797L).isSupported) {
            return;
        }
        if (exposureTracker != null && exposureEnabled) {
            exposureTracker.exposeEntity(item);
        }
        holder.setItemTag(item);
        // The position is captured once at bind time and both the click listener and the exposure
        // helper use it, so a row that moves without being rebound reports its old position.
        final int position = getPosition(holder);
        bindItem(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        if (exposureHelper != null) {
            exposureHelper.notifyExposure(position, item);
        }
    }

    public abstract void bindItem(@NonNull V holder, @NonNull T item, @IntRange(from = Long.MIN_VALUE) int position);

    /**
     * Drops the tracker's pending messages and has no effect when the tracker was never created.
     */
    public void clearExposure() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204479099506192L).isSupported) {
            return;
        }
        if (exposureTracker != null) {
            exposureTracker.clearMessages();
        }
    }

    public void setExposureHelper(KtvCenterListRoomExposureHelper exposureHelper) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(exposureHelper, this, 204461919636500L).isSupported) {
            return;
        }
        this.exposureHelper = exposureHelper;
    }

    public void setExposureEnabled(boolean enabled) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(enabled, this, 204457624669203L).isSupported) {
            return;
        }
        if (exposureTracker != null) {
            exposureTracker.setAlternateMode(enabled);
        }
        exposureEnabled = true;
    }

    /**
     * Base holder required by the V type bound, and its only addition is tagging the row view with
     * its bound item.
     */
    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public RoomViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemTag(Object tag) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tag, this, 204590768657426L).isSupported) {
                return;
            }
            itemView.setTag(tag);
        }
    }

    public void setOnItemClickListener(ListenersUtil$OnItemClickListener<T> listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 204474804538391L).isSupported) {
            return;
        }
        this.itemClickListener = listener;
    }

    public void setViewMode(@IntRange(from = Long.MIN_VALUE) int viewMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(viewMode, this, 204470509571094L).isSupported) {
            return;
        }
        this.viewMode = viewMode;
        // Copied to a local before the null check so the switch below works on a single tracker
        // reference.
        final ListExposureTracker exposureTracker = this.exposureTracker;
        if (exposureTracker == null) return;
        // Maps view modes to tracker source types as 1 to 1, 3 to 3 and 5 to 2, so setViewMode(5)
        // stores 5 in viewMode but sets source type 2. Any other mode leaves the tracker's
        // previous source type as it was.
        switch (viewMode) {
            case 1: {
                exposureTracker.setSourceType(1);
                break;
            }
            case 3: {
                exposureTracker.setSourceType(3);
                break;
            }
            case 5: {
                exposureTracker.setSourceType(2);
                break;
            }
        }
    }
}
