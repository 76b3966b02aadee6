/*
 * Holds a list of bitmaps and shows it as a row of fixed-width image cells. The constructor
 * computes the cell width once, onCreateViewHolder builds one ImageView per holder, and
 * onBindViewHolder puts the bitmap at each position into its cell. The list passed to setData is
 * kept as the live backing list, not copied, so any later change to it, or to the list from
 * getData, only shows after a notify call.
 */
package sveditor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils2;

/**
 * The thumbnail strip under the clip view: one 50dp wide frame per bitmap, in order, filling the
 * strip's height. The clip delegates compute the frame count with the same 50dp width.
 */
public class ClippingFrameAdapter extends RecyclerView.Adapter<ClippingFrameAdapter.FrameHolder> {
    private final Context context;
    private final int frameWidth;
    private List<Bitmap> data = new ArrayList<>();

    public ClippingFrameAdapter(Context context) {
        this.context = context;
        // Converted once from 50dp and reused for every cell this adapter creates.
        this.frameWidth = DisplayUtils2.dpToPx(context, 50f);
    }

    public List<Bitmap> getData() {
        return data;
    }

    /** Replaces the frames; null clears the strip. */
    public void setData(List<Bitmap> frames) {
        // Null becomes a fresh empty list, so getItemCount and getData never meet null.
        data = frames == null ? new ArrayList<Bitmap>() : frames;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams are used because the cell is added directly to the
        // RecyclerView. Each cell is frameWidth wide and as tall as the strip.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        Bitmap bitmap = data.get(position);
        // A recycled bitmap can't be drawn, so the cell is cleared instead. Clearing also removes
        // the old image that a reused holder would otherwise keep showing.
        if (bitmap != null && !bitmap.isRecycled()) {
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        FrameHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
