/*
 * A list item delegate for opus entries that inflates a fixed bottom layout and binds no data to
 * it. Each method first offers the call to SwordProxy when SwordSwitches.switches2 is non-null,
 * and returns the proxied result only if it reports itself supported; otherwise the method's own
 * default runs.
 */
package app.ktv.squareopus;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntRange;

import app.ktv.dynamic.BaseDynamicItemDelegate;

import com.zaltatro.common.R;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class SquareBottomViewDelegate extends BaseDynamicItemDelegate<PBOpusInfo> {
    private int type;

    public SquareBottomViewDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int type) {
        super(fragment, adapter);
        this.type = type;
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204887121404951L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // An empty array registers no child view IDs for lookup through the view holder.
        return new int[0];
    }

    @Override
    public View createView(LayoutInflater inflater, PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, opusInfo, this, 204882826437654L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // The layout is inflated with a null parent, so the root's layout attributes are not
        // resolved against any container here.
        return inflater.inflate(R.layout.ktvcom_square_bottom_view_layout, null);
    }


    @Override
    public void bindView(ViewHolder holder, PBOpusInfo opusInfo, @IntRange(from = 0L) int position) {
        // Nothing is bound after the proxy check, because the inflated layout shows static content
        // only.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(holder, opusInfo, position, this, 204891416372752L).isSupported) {
            return;
        }
    }


}
