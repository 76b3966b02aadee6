/*
 * Placeholder delegate: createView inflates a fixed no-support layout and getViewIds reports its
 * single root id, while bindView, onItemClick and onSongChanged have no default work. Each method
 * first lets the SwordProxy hook take the call when SwordSwitches.switches3 is set, returning the
 * proxy's result where a value is expected.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

/**
 * 描述:对于动态中新加入的之前版本不支持的item，用此delegate来展示
 */
public class NoSupportItemDelegate extends DynamicKtvOpusBaseDelegate {

    public NoSupportItemDelegate(KtvBaseFragment fragment, KtvBaseListAdapter dataSource,
            int viewType) {
        super(fragment, dataSource, viewType);
    }

    @Override
    public int[] getViewIds() {

        // If the proxy reports isSupported, its result array is returned instead of the default
        // id.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212278758695960L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }

        // Only the root layout id is listed, since nothing inside the item is bound.
        return new int[]{R.id.ktv_dynamic_nosupport_layout};
    }

    @Override
    public void onItemClick(View view, int position) {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(view, position, this, 212270168760862L).isSupported) {
                return;
            }
        }
    }

    @Override
    public void onSongChanged() {

        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 212252988891674L).isSupported) {
                return;
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo eventInfo) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, eventInfo, this, 212274463728159L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }

        // Inflated with a null parent, so no parent layout params are applied at inflate time.
        return inflater.inflate(R.layout.ktvcom_dynamic_nosupport_item, null);
    }

    @Override
    public void bindView(ViewHolder holder, final EventInfo eventInfo, final int position) {
        // Nothing is bound by default, so the placeholder shows the same content for every
        // EventInfo.
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(holder, eventInfo, position, this, 212283053663257L).isSupported) {
                return;
            }
        }
    }

}
