/*
 * Supplies RecyclerView rows for a list of VideoChildFuncEntity items, each row sized to an equal
 * share of the screen width and showing the entity's name with its icon. The row whose type
 * matches the stored selected type shows iconSelectedRes instead of iconRes.
 */
package app.syvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.SystemUtils;

public class VideoChildFuncAdapter extends
        BaseRecyclerAdapter2<VideoChildFuncEntity, AbsRecyclerViewAdapter.ViewHolderBase<VideoChildFuncEntity>> {

    private Context context;
    /**
     * -1 until setSelectedType runs; compared with each entity's type at bind time.
     */
    private int selectedType = -1;

    public VideoChildFuncAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase holder, int position) {
        super.onBindViewHolder(holder, position);
        // Binds the entity at this position from dataList after the base class has done its own
        // binding.
        holder.onBindData(dataList.get(position));
    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sv_video_edit_fun_item, parent, false));
    }

    /**
     * Only stores the type; rows already on screen keep their icons until they are bound again.
     */
    public void setSelectedType(int t){
        selectedType = t;
    }

    /**
     * Inner class, so binding reads the adapter's current selectedType and item count.
     */
    class ViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<VideoChildFuncEntity>{
        public ImageView icon;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sv_video_eidt_option_icon);
            nameView = itemView.findViewById(R.id.sv_video_eidt_option_name);
        }

        @Override
        public void onBindData(VideoChildFuncEntity videoChildFuncEntity) {
            // Items share the screen width evenly
            int width = SystemUtils.getScreenWidth()/getItemCount();
            // Integer division drops the remainder: 1080 px over 4 items gives 270 each, over 7
            // gives 154 with 2 px left; the width is recomputed at every bind.
            itemView.getLayoutParams().width = width;
            nameView.setText(videoChildFuncEntity.name);
            if(videoChildFuncEntity.type == selectedType){
                icon.setImageResource(videoChildFuncEntity.iconSelectedRes);
            }else{
                icon.setImageResource(videoChildFuncEntity.iconRes);
            }
        }


    }
}
