package editfunc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;
import com.zaltatro.sveditimpl.R;

/**
 * Base of the edit page's function bar adapters: rows of VideoFuncEntity, each with an icon and a
 * name (the same views as the child function rows, VideoChildFuncAdapter). A subclass makes the
 * row holder; every bind hands the row's entity to it.
 */
public abstract class BaseFuncAdapter extends
        BaseRecyclerAdapter2<VideoFuncEntity, AbsRecyclerViewAdapter.ViewHolderBase<VideoFuncEntity>> {

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<VideoFuncEntity> holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.onBindData(getItem(position));
    }

    public abstract class BaseFuncViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<VideoFuncEntity> {
        public ImageView iconView;
        public TextView nameView;

        public BaseFuncViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sv_video_eidt_option_icon);
            nameView = itemView.findViewById(R.id.sv_video_eidt_option_name);
        }
    }
}
