/*
 * Shows poster templates as a selectable thumbnail list and tracks one selected position, starting
 * at the first item. Tapping a row calls selectPosition, which rebinds the old and new rows and
 * posts a selection event on the default EventBus. Callers can also select without posting the
 * event. Each thumbnail is the bitmap cached on its item, or is loaded with Glide from the item's
 * local path and stored back on it. A "new" badge shows only on the poster with id "-11" while the
 * shared new-model tag is 0, and choosing position 0 raises that tag to 1.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.TopCropRoundedImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PosterModelAdapter extends AbstractKGRecyclerAdapter<SharePosterAdapter.PosterItem> {
    private Context context;
    private int selectedPosition = 0;
    /**
     * True when the last selectPosition call picked an item whose type is TYPE_DEFAULT; stays
     * false until a selection is made.
     */
    private boolean defaultSelected = false;

    public boolean isDefaultSelected() {
        return this.defaultSelected;
    }

    PosterModelAdapter(Context context, List<SharePosterAdapter.PosterItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, @IntRange(from = -2147483648L, to = 2147483647L) int viewType) {
        return new PosterViewHolder(LayoutInflater.from(this.context).inflate(com.zaltatro.android.R.layout.share_lyric_poster_model_item, parent, false));
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder baseViewHolder, int position) {
        PosterViewHolder viewHolder = (PosterViewHolder) baseViewHolder;
        final SharePosterAdapter.PosterItem item = this.items.get(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from this bind; tapping the row that is already
                // selected does nothing.
                if (PosterModelAdapter.this.selectedPosition != position) {
                    PosterModelAdapter.this.selectPosition(position, true);
                }
            }
        });
        // The badge is visible (0) only for a non-null poster whose id is "-11" while the tag is
        // still 0; any nonzero tag hides it (8).
        if (item.poster == null || !"-11".equals(item.poster.getPoster_id()) || SyvaVoUtils.getNewModelTag() != 0) {
            viewHolder.newBadge.setVisibility(8);
        } else {
            viewHolder.newBadge.setVisibility(0);
        }
        if (this.selectedPosition == position) {
            viewHolder.selectedMark.setVisibility(0);
        } else {
            // Invisible (4) rather than gone keeps the mark's layout space.
            viewHolder.selectedMark.setVisibility(4);
        }
        viewHolder.itemView.setSelected(this.selectedPosition == position);
        Drawable placeholder = ContextCompat.getDrawable(this.context, com.zaltatro.common.R.drawable.kg11_default_square_img);
        // A bitmap already on the item is shown directly and the Glide load is skipped.
        if (item.bitmap != null) {
            viewHolder.posterImage.setImageBitmap(item.bitmap);
            return;
        }
        // The placeholder goes in first so a recycled holder does not keep the previous item's
        // image while the load runs.
        viewHolder.posterImage.setImageDrawable(placeholder);
        Glide.with(this.context).load(item.localPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Caching on the item makes later binds of this item take the direct path above.
                item.bitmap = resource;
                viewHolder.posterImage.setImageBitmap(resource);
            }
        });
    }

    public void selectPosition(int position, boolean notifyEvent) {
        // Positions at or past the item count are ignored.
        if (getItems().size() > position) {
            SharePosterAdapter.PosterItem item = (SharePosterAdapter.PosterItem) getItems().get(position);
            if (item != null) {
                // Selecting the first item marks the new-model tag as seen, which hides the "-11"
                // badge on that row's next bind.
                if (position == 0 && SyvaVoUtils.getNewModelTag() == 0) {
                    SyvaVoUtils.setNewModelTag(1);
                }
                boolean isLastItem = true;
                if (SharePosterAdapter.PosterItem.TYPE_DEFAULT != item.type) {
                    isLastItem = false;
                }
                this.defaultSelected = isLastItem;
                // Both the previous and the new row are notified, so each rebinds against the
                // updated selectedPosition and shows or hides its mark.
                notifyDataItemChanged(this.selectedPosition, false);
                this.selectedPosition = position;
                notifyDataItemChanged(position, false);
                // Clicks pass true; a caller passing false changes the selection without sending
                // the event.
                if (notifyEvent) {
                    EventBus.getDefault().post(new SyvaVoPosterRecyclerView.PosterViewEvent(SyvaVoPosterRecyclerView.PosterViewEvent.TYPE_SELECTED, position, item));
                }
            }
        }
    }

    public void onDestroy() {
    }

    private class PosterViewHolder extends KGRecyclerView.ViewHolder {
        TopCropRoundedImageView posterImage;
        View selectedMark;
        View newBadge;

        PosterViewHolder(View itemView) {
            super(itemView);
            this.newBadge = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.poster_new_iv);
            this.posterImage = (TopCropRoundedImageView) itemView.findViewById(com.zaltatro.android.R.ViewIdResources.iv_singer_pic);
            this.selectedMark = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.iv_singer_pic_selected);
        }
    }
}
