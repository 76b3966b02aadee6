/*
 * Binds ShareItem entries into inflated item views by setting each item's icon and title, and
 * showing a label only for type 1 items while ShareConfig reports an activity active. When the
 * four-argument constructor is called with needSize true, it also fixes every item's width so the
 * items split the window width evenly.
 */
package share.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;

import java.util.List;

import app.ktv.adapter.InflatingItemAdapter;
import calrovio.ShareConfig;
import ui.holder2.SparseViewHolder;

public class ShareItemAdapter2 extends InflatingItemAdapter<ShareItem> {
    /**
     * Stays -1 unless computeItemWidth runs with a non-empty list; convert applies a width only
     * when it is above 0.
     */
    private int itemWidth = -1;

    public ShareItemAdapter2(Context context, int resId, List<ShareItem> list) {
        super(context, resId, list);
    }

    public ShareItemAdapter2(Context context, int resId, List<ShareItem> list, boolean needSize) {
        this(context, resId, list);
        if (needSize) {
            computeItemWidth(context, list.size());
        }
    }


    /**
     * Subtracts 20dp of outer margin from the window width and divides the rest evenly. Example: a
     * 1080px window at 3px per dp gives 1080 - 60 = 1020, and 4 items get 255px each; integer
     * division drops any remainder. A size of 0 or less returns early, which avoids dividing by
     * zero.
     */
    private void computeItemWidth(Context context, final int size) {
        if (size <= 0)
            return;
        int paddings = SystemUtils.dipToPx(20.0F);// 外边距
        final int containerWidth = SystemUtils.getWindowWidth(context) - paddings;
        itemWidth = containerWidth / size;//每一个item的宽度
    }

    @Override
    protected void convert(SparseViewHolder helper, ShareItem item, int position) {
        if (item == null) {
            return;
        }

        if (itemWidth > 0) {
            View itemView = helper.getItemView();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A view can have no layout params yet, so the width is set only when params exist.
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }

        ImageView iconView = helper.findView(R.ViewIdResources.share_item_img);
        TextView titleView = helper.findView(R.ViewIdResources.share_item_tv);

        iconView.setImageResource(item.getIconId());
        titleView.setText(item.getTitle());

        View labelLay = helper.findView(R.ViewIdResources.kg_share_label);

        // The label is set in both branches, so a view bound earlier to another item does not keep
        // the wrong visibility.
        if (item.getType() == 1 && ShareConfig.INSTANCE.isActivityActiveNow()) {
            PlayerUtils.showViews(labelLay);
        } else {
            PlayerUtils.hideViews(labelLay);
        }
    }
}
