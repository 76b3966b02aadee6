/*
 * RecyclerView adapter for picking feedback photos: one thumbnail per ImageEntry plus a trailing
 * add tile. View type 1 is the add tile and type 2 a thumbnail; getItemCount always reserves one
 * extra slot for the add tile. Clicks on the add tile and on a thumbnail's remove button are
 * passed to an OnSelectListener, which decides what to do; addPhoto and removePhoto change the
 * list and redraw everything.
 */
package com.zaltatro.android.app.userfeedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 反馈选择照片的Adapter
 */
public class FeedbackPhotoAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Once the list holds this many photos the add tile is hidden but still counted as an item.
     */
    public int maxPhotoCount = 2;
    private List<ImageEntry> photos = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public FeedbackPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add tile at position photos.size().
        return photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With two photos and the default maximum, positions 0 and 1 are thumbnails (type 2) and
        // position 2 is the add tile (type 1); an empty list has only position 0, the add tile.
        return photos.size() == 0 || (photos.size() <= maxPhotoCount && position == photos.size())
                ? 1 : 2;
    }

    public void addPhoto(ImageEntry image){
        photos.add(image);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1){
            AddViewHolder viewHolder = (AddViewHolder) holder;
            // Listeners are set on every bind because holders are recycled between positions.
            viewHolder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null){
                        onSelectListener.onAddClick();
                    }
                }
            });
            if (photos.size() == maxPhotoCount){
                viewHolder.addView.setVisibility(View.GONE);
            } else {
                viewHolder.addView.setVisibility(View.VISIBLE);
            }
        } else {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            final ImageEntry entry = photos.get(position);
            if (entry != null){
                Glide.with(context).load(new File(entry.getPath())).asBitmap().into((viewHolder.photoView));
            }
            // The remove button only reports the entry; removePhoto must be called for it to leave
            // the list.
            viewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null){
                        onSelectListener.onPhotoClick(entry);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1){
            View addView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_photo_add_item, parent, false);
            viewHolder =  new AddViewHolder(addView);
        } else {
            View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_photo_thumbnail_item, parent, false);
            viewHolder =  new PhotoViewHolder(photoView);
        }
        return viewHolder;
    }

    /**
     * Returns the live list, so changes by callers skip notifyDataSetChanged.
     */
    public List<ImageEntry> getPhotos(){
        return photos;
    }

    public void removePhoto(ImageEntry entry){
        // Removes the first element equal to entry; nothing happens if it is absent.
        photos.remove(entry);
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.onSelectListener = listener;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView removeView;
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            removeView = (ImageView) itemView.findViewById(R.ViewIdResources.feedback_iv_remove);
            photoView = (ImageView) itemView.findViewById(R.ViewIdResources.feedback_iv_photo);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        View addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            this.addView = itemView;
        }
    }

    public interface OnSelectListener{
        void onAddClick();
        void onPhotoClick(ImageEntry entry);
    }
}
