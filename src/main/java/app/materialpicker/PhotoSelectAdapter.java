/*
 * A material grid adapter that sets its own item layout, duration text and click handling on top
 * of the base adapter. A tap on the cover goes to the base onItemClicked. A tap on the
 * full-preview view reports the position and item to the item click listener.
 */
package app.materialpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialUi.VeldaRioImagesSelectAdapter;
import com.zaltatro.sveditimpl.R;

import java.util.List;

import app.sv.util.TimeFormatter;

/**
 * 图片选择Adapter
 */
public class PhotoSelectAdapter extends VeldaRioImagesSelectAdapter {

    @Override
    protected String formatDuration(MaterialItem item) {
        // Durations are formatted by TimeFormatter, with false as its second argument.
        return TimeFormatter.formatTime(item.getPlayDuration(), false);
    }

    @Override
    protected View createItemView(ViewGroup parent, Context context) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the view.
        return LayoutInflater.from(context).inflate(R.layout.sv_album_square_select_photo_item2, parent, false);
    }

    @Override
    protected void hideFullView(final int position, final MaterialItem item, View fullPreviewImg) {
        // The preview view is made visible for every bound item, and its click is rebound to the
        // current position and item.
        fullPreviewImg.setVisibility(View.VISIBLE);
        fullPreviewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps on the preview do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    protected void bindItemClick(final MaterialItem item, int position, ImageView coverImage) {
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover taps use the base adapter's own handling, not the item click listener.
                onItemClicked(item);
            }
        });
    }

    public PhotoSelectAdapter(Context context, List<MaterialItem> data, boolean singleSelect,
                              OnItemSelectedListener selectedListener, OnItemClickListener itemClickListener) {
        super(context, data, singleSelect, selectedListener, itemClickListener);
    }
}
