/*
 * Adapts a list of albums to list rows: getView reuses or inflates a row, fills its cover through
 * the overridable bindImage, then its name and count, and sets a click handler bound to that row's
 * position and item. The adapter keeps the list it was given by reference, so later changes to
 * that list or a call to setItems show up only after the list view is notified.
 */
package app.materialpicker.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.materialselection.data.AlbumItem;
import com.zaltatro.welvanix.materialselection.materialuibase.OnAlbumSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the material picker's album panel (VeldaRioSelectDialogDelegate): a row per
 * album with its cover, name and count; a tapped row goes to the OnAlbumSelectedListener with its
 * position. Subclasses load the cover their own way (bindImage).
 */
public class AlbumListAdapter extends BaseAdapter {

    protected final Context context;
    protected final OnAlbumSelectedListener selectedListener;
    /**
     * Never null, because both the constructor and setItems replace a null list with an empty one;
     * getCount then answers 0 instead of throwing.
     */
    private List<AlbumItem> items;

    public AlbumListAdapter(Context context, List<AlbumItem> data, OnAlbumSelectedListener selectedListener) {
        this.context = context;
        this.items = data == null ? new ArrayList<AlbumItem>() : data;
        this.selectedListener = selectedListener;
    }

    /**
     * Only swaps the list; it does not call notifyDataSetChanged, so the caller must do that for
     * the rows to refresh.
     */
    public void setItems(List<AlbumItem> items) {
        this.items = items == null ? new ArrayList<AlbumItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AlbumItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names whichever album is at that position after
        // setItems.
        return position;
    }

    /**
     * Loads the album's cover file into the row's image.
     */
    protected void bindImage(AlbumItem item, ImageView coverImage) {
        // A null coverPath skips loading, so a reused row keeps whatever image it already held.
        if (item.coverPath != null) {
            Glide.with(context).load(new File(item.coverPath)).into(coverImage);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_multi_images_album_list_item, parent, false);
        }
        final AlbumItem item = getItem(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.album_item_name);
        TextView count = (TextView) convertView.findViewById(R.id.album_item_count);
        // Each view lookup is null-checked, so a layout without one of these ids still binds the
        // others.
        if (cover != null) {
            bindImage(item, cover);
        }
        if (name != null) {
            name.setText(item.name);
        }
        if (count != null) {
            count.setText(String.valueOf(item.count));
        }
        // The listener is set again on every bind, so a recycled row reports its current position
        // and item, not the ones it was first bound with.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onAlbumSelected(position, item);
                }
            }
        });
        return convertView;
    }
}
