/*
 * A video picker item adapter. It supplies its own layout, formats durations with TimeFormatter,
 * and gives each item's selection frame a borderless style with rounded corners.
 */
package app.materialpicker;

import android.content.Context;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.widget.SyveNorRoundRelativeLayout;
import com.zaltatro.sveditimpl.R;

import app.materialpicker.base.VideoMaterialAdapter;
import app.util.DisplayUtils2;
import app.sv.util.TimeFormatter;
import ui.adapter.CommonViewHolder;

public class VideoSelectItemAdapter extends VideoMaterialAdapter {

    @Override
    protected int getLayoutId() {
        return R.layout.sv_images_video_select_item2;
    }

    @Override
    protected String getDurationText(MaterialItem item) {
        return TimeFormatter.formatTime(item.getPlayDuration(), false);
    }

    @Override
    protected void bindViewHolder(CommonViewHolder holder) {
        SyveNorRoundRelativeLayout selectLayout = (SyveNorRoundRelativeLayout) holder.findView(R.id.sv_pick_select_layout);
        // The layout may lack the selection frame, so a missing view is skipped rather than
        // styled.
        if (selectLayout != null) {
            selectLayout.setBorderless(true);
            // The radius is 4 dp converted to pixels with the module context; for example, it is
            // 12 px at density 3.
            selectLayout.setRadius(DisplayUtils2.dp2px(SvEnvInnerManager.getInstance().getContext(), 4.0F));
        }
    }


    public VideoSelectItemAdapter(Context context) {
        super(context);
    }
}
