/*
 * Wraps the given item view for RecyclerView and adds no fields or behaviour.
 */
package com.norratra.ad.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的ViewHolder
 **/
 public final class GalleryViewHolder extends RecyclerView.ViewHolder {

    public GalleryViewHolder(View itemView) {
        super(itemView);
    }
}
