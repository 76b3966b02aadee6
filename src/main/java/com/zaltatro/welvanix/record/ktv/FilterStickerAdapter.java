/*
 * Binds a list of sticker configs into grid cells that show a cover image, a name, a selection
 * border and download progress, and reports taps by adapter position through an OnObjCallback. The
 * list is supplied with setStickers and read back with getStickers. Callers change the items'
 * isCheck and progress and then call notifyDataSetChanged, so the adapter keeps no selection state
 * of its own. An entry whose template name is "无" is drawn as the plain none cell, with no remote
 * image.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.ktv.android.main.widget.KtvRecordProgressBar;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import moduleres.ResIds;
import moduleres.ModuleLayoutRes;
import resids.ColorRes2;
import click.DebouncedClickListener;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.List;

public class FilterStickerAdapter extends RecyclerView.Adapter<FilterStickerAdapter.FilterStickerViewHolder> {

    private final DelegateFragment fragment;
    private final OnObjCallback<Integer> callback;

    public static class FilterStickerViewHolder extends RecyclerView.ViewHolder{

        public KGUIImageView noneIcon;
        public KGUIImageView coverImage;
        public KGUIImageView borderImage;
        public TextView nameText;
        public KtvRecordProgressBar progressBar ;

        public FilterStickerViewHolder(View itemView) {
            super(itemView);
            noneIcon = itemView.findViewById(ResIds.filterNoneIcon);
            coverImage = itemView.findViewById(ResIds.filterCover);
            borderImage = itemView.findViewById(ResIds.filterBorder);
            nameText = itemView.findViewById(ResIds.filterName);
            progressBar = itemView.findViewById(ResIds.downloadProgress);
        }
    }

    /**
     * getStickers hands out this same reference, so item changes made through it show up on the
     * next notify.
     */
    private List<RecordEffectBean.stickersConfig> stickers;
    private Context context;
    private LayoutInflater inflater;

    public FilterStickerAdapter(DelegateFragment fragment, Context context, OnObjCallback<Integer> callback){
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Zero until setStickers has been given a non-null list.
        return stickers != null ? stickers.size() : 0;
    }

    public List<RecordEffectBean.stickersConfig> getStickers(){
        return stickers;
    }

    @Override
    public void onBindViewHolder(FilterStickerViewHolder holder, int position) {
        RecordEffectBean.stickersConfig sticker = stickers.get(position);
        // The none entry shows noneIcon, a cleared bitmap and a fixed background color. Because
        // holders are recycled, every branch resets all three properties, so no earlier cover or
        // icon is left behind.
        if (TextUtils.equals("无", sticker.getTemplateName())) {
            holder.noneIcon.setVisibility(View.VISIBLE);
            holder.coverImage.setImageBitmap(null);
            holder.coverImage.setBackgroundColor(context.getResources().getColor(ColorRes2.noneFilterBackground));
        } else {
            holder.noneIcon.setVisibility(View.GONE);
            holder.coverImage.setBackgroundColor(Color.TRANSPARENT);
            // Image paths in the config are relative and are appended to a fixed host prefix.
            Glide.with(fragment).load("http://img.example/v2" + sticker.getImgUrl())
                .centerCrop().into(holder.coverImage);
        }
        holder.coverImage.setPadding(0, 0, 0, 0);
        holder.nameText.setText(sticker.getTemplateName());


        holder.borderImage.setBorderColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        // INVISIBLE rather than GONE keeps the cell's layout the same whether or not it is
        // selected.
        holder.borderImage.setVisibility(sticker.isCheck ? View.VISIBLE : View.INVISIBLE);

        // The bar shows only for values 1..100. A value of 0 (not started, or reset after a failed
        // download) or anything out of range hides it. For example, progress 37 shows the bar at
        // 37, and progress 0 hides it.
        if (sticker.getProgress() > 0 && sticker.getProgress() <= 100) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(sticker.getProgress());
        }else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Reports the position captured at bind time. DebouncedClickListener wraps the handler,
        // and a null callback makes taps do nothing.
        holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.call(position);
                }
            }
        }));
    }

    @Override
    public FilterStickerViewHolder onCreateViewHolder(ViewGroup parent, @IntRange(from = Integer.MIN_VALUE) int viewType) {
        View localView = inflater.inflate(ModuleLayoutRes.filterItem, null);
        return new FilterStickerViewHolder(localView);
    }

    public void setStickers(List<RecordEffectBean.stickersConfig> stickers) {
        this.stickers = stickers;
    }

}
