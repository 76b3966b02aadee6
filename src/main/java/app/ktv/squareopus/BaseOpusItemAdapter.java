/*
 * Base for list-item delegates that render opus rows and open an opus detail page when a row is
 * tapped. Subclasses supply onItemClick and onAfterItemClick. The two nested click listeners hold
 * the adapter through weak references, so a view that keeps a listener does not keep the adapter
 * alive, and a click after the adapter is collected does nothing. PlayButtonClickListener records
 * the tapped position in lastClickedPosition, opens the detail page and then calls
 * onAfterItemClick. Several methods first offer the call to SwordProxy and skip their body when it
 * reports the call as supported.
 */
package app.ktv.squareopus;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntRange;

import app.alarm.store.AdConfig;
import app.ktv.dynamic.BaseDynamicItemDelegate;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import ktv.dynamic.adapter.KtvBaseListAdapter;

public abstract class BaseOpusItemAdapter extends BaseDynamicItemDelegate<PBOpusInfo> {
    protected int rowType;
    /**
     * -1 means no row has been clicked yet; PlayButtonClickListener overwrites it before opening
     * the detail page.
     */
    public int lastClickedPosition = -1;
    public Context context;

    public abstract void onAfterItemClick(@IntRange(from = 0L) int i);

    public abstract void onItemClick(View view, @IntRange(from = 0L) int i);

    public BaseOpusItemAdapter(KtvBaseFragment fragment, KtvBaseListAdapter dataSource, @IntRange(from = 0L) int rowType) {
        super(fragment, dataSource);
        // Read once from the fragment at construction, so it is null if the fragment is not
        // attached to an activity at that moment.
        this.context = fragment.getActivity();
        this.rowType = rowType;
    }

    public void startOpusFragment(@IntRange(from = 0L) long opusId, @IntRange(from = 0L) int groupIndex, @IntRange(from = -1L) int childIndex, @IntRange(from = -1L) int commentIndex) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy4Arg(opusId, groupIndex, childIndex, commentIndex, this, 204947250948117L).isSupported) {
            // Only opusId, childIndex and commentIndex are passed on to the detail page.
            FragmentStartHelper.startOpusDetail(opusId, childIndex, commentIndex);
        }
    }

    public static class PlayButtonClickListener implements View.OnClickListener {
        private WeakReference<BaseOpusItemAdapter> adapter;
        /**
         * Both positions stay -1 unless setChildPosition or setGroupPosition is called after
         * construction.
         */
        private int childPosition = -1;
        private int groupPosition = -1;
        private long opusId;
        private int position;

        public PlayButtonClickListener(BaseOpusItemAdapter baseOpusItemAdapter, long opusId, int position) {
            this.opusId = opusId;
            this.adapter = new WeakReference<>(baseOpusItemAdapter);
            this.position = position;
        }

        public void setChildPosition(@IntRange(from = -2147483648L) int childPosition) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(childPosition, this, 205488416835603L).isSupported) {
                this.childPosition = childPosition;
            }
        }

        public void setGroupPosition(@IntRange(from = -1L) int groupPosition) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(groupPosition, this, 205492711802900L).isSupported) {
                this.groupPosition = groupPosition;
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when the adapter has been collected or SystemUtils.checkNetwork
            // fails for its context.
            if (this.adapter.get() != null && SystemUtils.checkNetwork(this.adapter.get().context)) {
                this.adapter.get().lastClickedPosition = this.position;
                // Each value moves into a different role: position goes in as groupIndex,
                // groupPosition as childIndex and childPosition as commentIndex. With no setter
                // calls this is (opusId, position, -1, -1).
                this.adapter.get().startOpusFragment(this.opusId, this.position, this.groupPosition, this.childPosition);
                this.adapter.get().onAfterItemClick(this.position);
            }
        }
    }

    public static class LoginGuardClickListener implements View.OnClickListener {
        private WeakReference<BaseOpusItemAdapter> adapter;
        private int position;

        public LoginGuardClickListener(BaseOpusItemAdapter baseOpusItemAdapter, int position) {
            this.position = position;
            this.adapter = new WeakReference<>(baseOpusItemAdapter);
        }

        @Override
        public void onClick(View v) {
            if (this.adapter.get() != null) {
                // Users who are not ad-free get a not-allowed tip and the click stops here, so
                // only ad-free users reach onItemClick.
                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showNotAllowedTip(this.adapter.get().context);
                    return;
                }
                this.adapter.get().onItemClick(v, this.position);
            }
        }
    }
}
