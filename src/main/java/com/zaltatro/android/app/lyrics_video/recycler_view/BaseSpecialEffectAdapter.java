/*
 * Base adapter for lists of lyric styles that pairs each row, by position, with an entry from a
 * server special-effect result. The caller fills the style items through the parent adapter and
 * hands over the result separately with setSpecialEffectResult. Each bind sets the style name and,
 * if a preview entry exists at the same index, loads its picture.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.app.lyrics_video.BaseLyricsStyle;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 特效列表的基类adapter
 */
public abstract class BaseSpecialEffectAdapter extends HighlightItemAdapter<BaseLyricsStyle> {


    /**
     * Server preview list, matched to items only by index. It is null until setSpecialEffectResult
     * is called, and until then rows show only their names.
     */
    protected LyricsVideoProtocol.SpecialEffectResult specialEffectResult;


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // If SwordSwitches.switches1 is set and the proxy reports isSupported, the proxy handles
        // the call and the normal body is skipped; every method in these files starts with this
        // check.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(holder, position, this, 99514393731081L);
            if (res_deprecated.isSupported) return;
        }

        super.onBindViewHolder(holder, position);

        holder.nameTextView.setText(items.get(position).getName());

        LyricsVideoProtocol.SpecialEffectResult res = specialEffectResult;

        if (res != null) {
            List<LyricsVideoProtocol.SpecialEffectGifInfo> data = res.data;
            if (data != null && !data.isEmpty()) {

                // Items and preview data may differ in length; with 5 items and 3 previews, for
                // example, rows 3 and 4 get a name but no picture load.
                if (position < specialEffectResult.data.size()) {
                    LyricsVideoProtocol.SpecialEffectGifInfo gifInfo = specialEffectResult.data.get(position);

                    // URLs ending in gif load through asGif so the preview animates; other images
                    // load as stills, with the same placeholder, error image and full disk
                    // caching.
                    if (gifInfo.pic_url.endsWith("gif")) {

                        Glide.with(holder.itemView.getContext())
                                .load(gifInfo.pic_url)
                                .asGif()
                                .placeholder(R.drawable.skin_preview_default)
                                .error(R.drawable.skin_preview_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.picImageView);

                    } else {
                        Glide.with(holder.itemView.getContext())
                                .load(gifInfo.pic_url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.skin_preview_default)
                                .error(R.drawable.skin_preview_default)
                                .into(holder.picImageView);
                    }

                }
            }
        }
    }

    public void setSpecialEffectResult(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(specialEffectResult, this, 99518688698378L);
            if (res_deprecated.isSupported) return;
        }
        this.specialEffectResult = specialEffectResult;
        // Rebinds all rows so their pictures follow the new result.
        notifyDataSetChanged();
    }
}
