/*
 * Binds ShareItem entries into rows of the given layout for an InflatingItemAdapter list, setting
 * each row's icon and title from the item. convert first lets SwordProxy handle the call when
 * SwordSwitches.switches2 is set. It then skips null items, which leaves that row's views as they
 * were.
 */
package app.share.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import app.ktv.adapter.InflatingItemAdapter;
import ui.holder2.SparseViewHolder;

import com.zaltatro.common.share.ui.ShareItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import res.ResIds;

public class ShareItemAdapter2 extends InflatingItemAdapter<ShareItem> {

    public ShareItemAdapter2(Context context, int layoutResId, List<ShareItem> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(SparseViewHolder helper, ShareItem item, @IntRange(from = 0) int position) {
if (SwordSwitches.switches2 != null) {
 SwordProxyResult _result = SwordProxy.proxy3Arg(helper, item, position,this,114628382334992L);
 if (_result.isSupported) return;
}

        if (item == null) return;
        
        // Both views are looked up by ResIds ids and cast directly, so the layout passed to the
        // constructor must contain an ImageView at share_item_icon and a TextView at
        // share_item_title.
        final ImageView icon = (ImageView) helper.findView(ResIds.share_item_icon);
        final TextView title = (TextView) helper.findView(ResIds.share_item_title);

        icon.setImageResource(item.getIconId());
        title.setText(item.getTitle());
    }

}
