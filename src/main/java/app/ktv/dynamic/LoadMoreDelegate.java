/*
 * Renders the footer row that offers older feed entries and requests them when tapped. A tap marks
 * the backing event with needHide, changes the label to a loading text and posts a
 * DynamicItemEvent on the default EventBus for whichever subscriber loads more. The next bind of
 * that event then hides the row. onItemClick and onSongChanged do nothing beyond the proxy hook,
 * because the tap is handled by the listener set in bindView.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import app.dynamic.event.DynamicItemEvent;

/**
 * Description:加载更多的Delegate
 */
public class LoadMoreDelegate extends DynamicKtvOpusBaseDelegate {

    public LoadMoreDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int position) {
        super(fragment, adapter, position);
    }

    /**
     * The load-more label is the only view id this row declares.
     */
    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212003880784920L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_load_more_layout};
    }

    @Override
    public void onItemClick(View view, int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy2Arg(view, position, this, 211995290849822L);
        }
    }

    @Override
    public void onSongChanged() {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy0Arg(this, 211978110980634L);
        }
    }

    /**
     * The layout is inflated without a parent, so the layout parameters on its root are not
     * applied here.
     */
    @Override
    public View createView(LayoutInflater inflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, eventInfo, this, 211999585817119L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktvcom_dynamic_load_more_item, null);
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo eventInfo, int position) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(holder, eventInfo, position, this, 212008175752217L).isSupported) {
            return;
        }
        // A null event, or a layout without the label, leaves the row untouched.
        if (eventInfo == null) {
            return;
        }
        TextView loadTv = (TextView) holder.getView(R.id.ktv_dynamic_load_more_layout);
        if (loadTv == null) {
            return;
        }
        // needHide is set by an earlier tap, so after more entries have been requested the footer
        // stays hidden on every rebind.
        if (eventInfo.isNeedHide()) {
            loadTv.setVisibility(View.GONE);
        } else {
            loadTv.setVisibility(View.VISIBLE);
        }
        // The label is reset on every bind, which replaces any loading text left from an earlier
        // tap.
        loadTv.setText("查看更多历史K歌动态");
        loadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the tap only shows a toast; the event stays unhidden and the row
                // can be tapped again.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.show(context, R.string.comm_no_network);
                    return;
                }
                // The flag is set before posting, so any rebind caused by the posted event already
                // hides the row.
                eventInfo.setNeedHide(true);
                loadTv.setText("加载中...");
                EventBus.getDefault().post(new DynamicItemEvent());
            }
        });

    }

}
