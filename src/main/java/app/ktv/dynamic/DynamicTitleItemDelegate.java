/*
 * Shows the fixed title row above the recommendations in the dynamic feed. It declares one view
 * id, inflates a fixed layout, and binds nothing per item, so the row looks the same for every
 * EventInfo. Each override first consults SwordProxy when SwordSwitches.switches3 is non-null, and
 * getViewIds and createView return the proxy's result when it reports isSupported.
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
 * 动态首页的推荐标题View
 */
public class DynamicTitleItemDelegate extends BaseDynamicItemDelegate<EventInfo> {


    public DynamicTitleItemDelegate(KtvBaseFragment fragmen, KtvBaseListAdapter dataSource) {
        super(fragmen, dataSource);
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211733297841177L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_rec_title_view_layout};
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo info) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, info, this, 211729002873880L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without a parent view; the layout does not depend on info, so every title row
        // gets the same view.
        return inflater.inflate(R.layout.ktvcom_dynamic_rec_title_view_layout, null);

    }

    @Override
    public void bindView(ViewHolder vh, EventInfo info, int position) {
        // Binding does no work beyond the proxy check, since nothing in the title row depends on
        // the item or position.
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy3Arg(vh, info, position, this, 211737592808474L).isSupported;
        }
    }


}
