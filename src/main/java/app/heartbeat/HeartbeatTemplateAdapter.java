/*
 * Binds BackgroundMusicEntity items to a RecyclerView of template tiles. Each tile shows a cover
 * that Glide loads from conf.video_cover over a grey placeholder, the name from res.name, and a
 * selection marker. One selected index is kept, and setSelectedPosition rebinds both the newly
 * selected row and the previous one so that the marker moves. Recycled holders clear their Glide
 * request so that a pending load does not finish on a reused tile.
 */
package app.heartbeat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.template.view.RoundRectLayout;
import com.zaltatro.sveditimpl.R;

import utils.DisplayUtils;

public class HeartbeatTemplateAdapter extends AbsRecyclerViewAdapter<BackgroundMusicEntity, AbsRecyclerViewAdapter.ViewHolderBase<BackgroundMusicEntity>> {


    /**
     * Index of the tile whose selectView is shown; it defaults to 0, so the first tile is marked
     * before any call.
     */
    private int selectedPosition;
    /**
     * Previously selected index, kept so that its tile can be rebound to hide the marker.
     */
    private int lastPosition = 0;
    /**
     * A single grey drawable, shared by every tile, is shown at once and also serves as Glide's
     * placeholder.
     */
    private ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#888888"));


    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase<BackgroundMusicEntity> holder, int position) {
        // The holder gets its index before onBindData runs, because onBindData reads itemPosition
        // for the cover tag and for the selection check.
        super.onBindViewHolder(holder, position);
        holder.setItemPosition(position);
        holder.onBindData(dataList.get(position));
        holder.setListener(getListener());
    }

    @Override
    public ViewHolderBase<BackgroundMusicEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_heartbeat_template_choose_item, parent, false);
        TemplateViewHolder viewHolder = new TemplateViewHolder(itemView);
        return viewHolder;
    }

    public class TemplateViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<BackgroundMusicEntity> {


        public ImageView coverView;
        TextView nameView;
        View coverContainer;
        RoundRectLayout coverRound;
        View selectView;

        public TemplateViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.svbeat_template_cover);
            nameView = itemView.findViewById(R.id.svbeat_template_name);
            coverContainer = itemView.findViewById(R.id.sv_sdk_template_cover_container);
            selectView = itemView.findViewById(R.id.sv_sdk_template_select_view);

            coverRound = itemView.findViewById(R.id.sv_sdk_template_cover_round);
            // Transparent background with an 8 dp corner radius, converted to pixels for the
            // device density.
            coverRound.setBackgroundColor(0);
            coverRound.setCornerRadius(DisplayUtils.dpToPx(8.0F));
        }

        @Override
        public void onBindData(BackgroundMusicEntity data) {

            coverView.setTag(R.id.svbeat_template_cover, itemPosition);
            // Shows the placeholder first, so a reused tile does not keep the previous item's
            // cover while Glide loads.
            coverView.setImageDrawable(placeholder);
            if (itemPosition == (int) coverView.getTag(R.id.svbeat_template_cover)) {
                // 加载图片
                Log.d("tracelog", " coverIv.setImageDrawable pos: " + itemPosition);
                Glide.with(itemView.getContext())
                        .load(data.conf.video_cover)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(placeholder)
                        .into(coverView);
            }

            nameView.setText(data.res.name);

            // GONE rather than INVISIBLE, so an unselected tile keeps no space for the marker.
            selectView.setVisibility(selectedPosition == itemPosition ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Both rows are notified only when the selection moves. Going from 2 to 5 rebinds row 5 to
        // show the marker and row 2 to hide it, while choosing 5 again rebinds nothing.
        if (lastPosition != selectedPosition){
            notifyItemChanged(selectedPosition);
            notifyItemChanged(lastPosition);
        }
        lastPosition = selectedPosition;
    }

    @Override
    public void onViewRecycled(@NonNull AbsRecyclerViewAdapter.ViewHolderBase<BackgroundMusicEntity> holder) {
        super.onViewRecycled(holder);
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        // Cancels any pending load into this cover and frees its image before the holder is
        // reused.
        Glide.clear(viewHolder.coverView);
    }
}
