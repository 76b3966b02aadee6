/*
 * Shows a horizontal list of watermark choices in a RecyclerView, with the item at position 0
 * acting as a "none" entry. onCreateViewHolder inflates each row into a WatermarkViewHolder, and
 * onBindViewHolder passes the row's item and position to bindEntity, which sets the thumbnail, the
 * label and the highlight. The highlighted row is decided by selectedPosition, which callers
 * change through setSelectedPosition; rows only show a new value once they are bound again.
 */
package ixrenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.welvanix.api.GlideRoundTransform;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.syvenor.entity.SvOutNoZoomWatermarkEntity;
import com.zaltatro.sveditimpl.R;

import svutil.Logger2;

public class WatermarkAdapter extends BaseRecyclerAdapter2<SvOutNoZoomWatermarkEntity, AbsRecyclerViewAdapter.ViewHolderBase<SvOutNoZoomWatermarkEntity>> {
    /**
     * Used for the Glide requests and for resolving text colours while binding.
     */
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;


    public WatermarkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<SvOutNoZoomWatermarkEntity> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates WatermarkViewHolder
        // instances.
        WatermarkViewHolder viewHolder = (WatermarkViewHolder) holder;
        SvOutNoZoomWatermarkEntity watermarkEntity = getItem(position);
        viewHolder.bindEntity(watermarkEntity, position);
    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase<SvOutNoZoomWatermarkEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.sv_video_edit_nozoomwatermark_list_item, parent, false);

        return new WatermarkViewHolder(view);
    }

    class WatermarkViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<SvOutNoZoomWatermarkEntity> {
        View rootView;
        ImageView iconView;
        TextView  descView;
        View horMaskView;
        View coverMaskView;

        WatermarkViewHolder(View itemView) {
            super(itemView);
            rootView     = itemView.findViewById(R.id.sv_hor_beauty_rootview);
            iconView     = itemView.findViewById(R.id.sv_hor_beauty_icon);
            descView     = itemView.findViewById(R.id.sv_hor_beauty_desc);
            horMaskView  = itemView.findViewById(R.id.sv_hor_beauty_mask);
            coverMaskView  = itemView.findViewById(R.id.sv_cover_mask);
        }

        @Override
        public void onBindData(SvOutNoZoomWatermarkEntity data) {

        }

        void bindEntity(SvOutNoZoomWatermarkEntity watermarkEntity, int pos) {
            // Position 0 always gets the fixed "none" icon and no cover mask, whatever its entity
            // holds; its entity is still read for the name below, so it must not be null.
            if (pos == 0) {
                iconView.setImageResource(R.drawable.sv_lens_img_none2);
                coverMaskView.setVisibility(View.GONE);
            }else {
                coverMaskView.setVisibility(View.VISIBLE);
                Logger2.log("SvOutNoZoomWatermarkAdapter", "getView: BitmapPath=" + watermarkEntity.getBitmapPath() + " pos=" + pos);
                if (!TextUtils.isEmpty(watermarkEntity.getBitmapPath())) {
                    // The image at the bitmap path is loaded with neither disk nor memory caching,
                    // centre-cropped, then passed through GlideRoundTransform with 4 as its
                    // argument; iconView only receives the bitmap once the load finishes.
                    Glide.with(context).load(watermarkEntity.getBitmapPath()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new CenterCrop(context), new GlideRoundTransform(context, 4)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            iconView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    // Entities with an empty or null bitmap path fall back to a fixed drawable.
                    iconView.setImageResource(R.drawable.dk_recording_function_icon_filter_80x80);
                }
            }
            String name = watermarkEntity.getName();
            // A null name is shown as empty text.
            if (name == null) {
                name = "";
            }
            descView.setText(name);

            // The selected row shows horMaskView with full white text; every other row hides the
            // mask and uses the sv_white_50 colour.
            if (pos == selectedPosition) {
                horMaskView.setVisibility(View.VISIBLE);
                descView.setTextColor(context.getResources().getColor(R.color.sv_white));
            } else {
                horMaskView.setVisibility(View.GONE);
                descView.setTextColor(context.getResources().getColor(R.color.sv_white_50));
            }
        }
    }

    /**
     * Only stores the index; the caller has to trigger a rebind, such as a notify call, for the
     * highlight to move.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
