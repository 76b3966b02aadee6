/*
 * RecyclerView adapter for a panel of video edit functions, each row showing an icon and a name.
 * onCreateViewHolder inflates each row into a FunViewHolder, and onBindData fills it: the item
 * whose type equals selectedType gets its selected icon and the sv_white color, and every other
 * item gets its normal icon and the sv_white_alpha50 color.
 */
package syvenor.funpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.sveditimpl.R;

public class VideoEditFunAdapter extends BaseRecyclerAdapter2<VideoChildFuncEntity, AbsRecyclerViewAdapter.ViewHolderBase<VideoChildFuncEntity>> {

    /**
     * Starts at -1, so no item matches unless an entity's type is -1.
     */
    private int selectedType = -1;
    private Context context;

    public VideoEditFunAdapter(Context context, int frameType) {
        // Kept for resolving colors when rows are bound.
        this.context = context;
        context.getResources().getDimension(R.dimen.sv_videoedit_translate_panel_padding);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase holder, int pos) {
        super.onBindViewHolder(holder, pos);
    }

    @Override
    public FunViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_edit_fun_item, parent, false);
        return new FunViewHolder(view);
    }

    class FunViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<VideoChildFuncEntity> {
        public ImageView icon;
        public TextView name;

        public FunViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.sv_video_eidt_option_icon);
            name = (TextView) itemView.findViewById(R.id.sv_video_eidt_option_name);
        }

        @Override
        public void onBindData(VideoChildFuncEntity funItem) {
            name.setText(funItem.name);

            // Selection is matched by the entity's type, not by position, so every row sharing
            // that type is shown as selected.
            if (funItem.type == selectedType) {
                icon.setImageResource(funItem.iconSelectedRes);
                name.setTextColor(context.getResources().getColor(R.color.sv_white));
            } else {
                icon.setImageResource(funItem.iconRes);
                name.setTextColor(context.getResources().getColor(R.color.sv_white_alpha50));
            }
        }
    }

    /**
     * 设置选中类型
     */
    public void setSelectedType(int selectedType) {
        // Only stores the value; rows already on screen keep their look until they are bound
        // again.
        this.selectedType = selectedType;
    }
}
