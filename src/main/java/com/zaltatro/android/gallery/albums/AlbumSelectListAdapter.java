/*
 * Binds each album to a list row: a cover image, the name and a count, on a row view inflated once
 * and reused. Child views are found through ViewUtils2.findView, and the cover is loaded from its
 * file with Glide or set to a default drawable. A click listener built at each bind hands the
 * row's position and album to the selection listener. Each bound row goes through the base
 * adapter's applyBindCallback before it is returned.
 */
package com.zaltatro.android.gallery.albums;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ViewUtils2;
import com.zaltatro.common.widget.AbstractKGAdapter;

import gallery.album.AbstractMediaAlbum;

import java.io.File;
import java.util.List;

/**
 * The album list of the picker's album dialog: cover, name and count of each album; a click
 * selects the album.
 */
public class AlbumSelectListAdapter extends AbstractKGAdapter<AbstractMediaAlbum> {
    private final LayoutInflater inflater;
    private final OnAlbumSelectedListener listener;

    public AlbumSelectListAdapter(Context context, List<AbstractMediaAlbum> list, OnAlbumSelectedListener listener) {
        super(list);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AbstractMediaAlbum album = getItem(position);
        // A row is inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kg_multi_images_album_list_item, parent, false);
        }
        ImageView coverView = (ImageView) ViewUtils2.findView(convertView, R.id.album_item_image);
        TextView nameView = (TextView) ViewUtils2.findView(convertView, R.id.album_item_name);
        TextView countView = (TextView) ViewUtils2.findView(convertView, R.id.album_item_count);
        if (coverView != null) {
            // Rows whose album has no cover path show the default image.
            if (!TextUtils.isEmpty(album.coverPath)) {
                Glide.with(inflater.getContext()).load(new File(album.coverPath)).into(coverView);
            } else {
                coverView.setImageResource(R.drawable.kg_multi_images_item_default);
            }
        }
        if (nameView != null) {
            nameView.setText(album.name);
        }
        if (countView != null) {
            // The number followed by a 张 suffix, e.g. 12 becomes "12张".
            countView.setText(album.count + "张");
        }
        // Set again at each bind, so a recycled row reports its current position and album, not
        // those it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumSelected(position, album);
                }
            }
        });
        return applyBindCallback(convertView);
    }

    public interface OnAlbumSelectedListener {
        void onAlbumSelected(int position, AbstractMediaAlbum album);
    }
}
