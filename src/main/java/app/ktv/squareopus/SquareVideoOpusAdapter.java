/*
 * Video variant of the square opus item. It inflates the video opus layout for each row and, after
 * the parent binding, shows a flag label with fixed text. Its constructor passes every argument
 * unchanged to SquareOpusItemDelegate.
 */
package app.ktv.squareopus;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class SquareVideoOpusAdapter extends SquareOpusItemDelegate {
    public SquareVideoOpusAdapter(KtvBaseFragment fragment, KtvBaseListAdapter dataSource, KtvPullToRefreshListView listView, int delegateType, boolean isMePage) {
        super(fragment, dataSource, listView, delegateType, isMePage);
    }

    @Override
    public View createView(LayoutInflater inflater, PBOpusInfo opusInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, opusInfo, this, 204930071078929L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Inflated without a parent, so the layout root's layout params are not resolved against a
        // container here.
        return inflater.inflate(com.zaltatro.common.R.layout.ktvcom_square_video_opus_item, null);
    }

    @Override
    public void bindView(ViewHolder holder, PBOpusInfo opusInfo, @IntRange(from = -2147483648L) int position) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy3Arg(holder, opusInfo, position, this, 204934366046226L).isSupported) {
            // The parent binding runs first, and the flag text and visibility below are applied
            // after it.
            super.bindView(holder, opusInfo, position);
            RoundRectTextView tvFlag = (RoundRectTextView) holder.getView(com.zaltatro.common.R.id.ktv_opus_flag);
            tvFlag.setText("K歌视频");
            // 0 is View.VISIBLE. The label is set on every bind, so a recycled row view always
            // ends up showing it.
            tvFlag.setVisibility(0);
        }
    }
}
