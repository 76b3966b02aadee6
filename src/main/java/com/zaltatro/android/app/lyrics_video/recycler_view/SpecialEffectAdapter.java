/*
 * Adapter for the lyric-video effect list that keeps only effects the server has a preview for.
 * setItems and setSpecialEffectResult can arrive in either order, and each calls
 * bindEffectsToItems. Once both items and a result are present, that method attaches the matching
 * preview to each EffectItem and replaces the list with the matched items. Binding then loads the
 * preview from the item's own gifInfo rather than by position.
 */
package com.zaltatro.android.app.lyrics_video.recycler_view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.lyrics.effect.EffectItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.CollectionUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SpecialEffectAdapter extends HighlightItemAdapter<EffectItem> {


    /**
     * Last result passed to setSpecialEffectResult; bindEffectsToItems reads it, so it must be set
     * before a later setItems can filter.
     */
    private LyricsVideoProtocol.SpecialEffectResult specialEffectResult;

    /**
     * Returns true only when it replaced the list with matched items; false tells setItems to show
     * the list unfiltered.
     */
    private boolean bindEffectsToItems(List<EffectItem> list, LyricsVideoProtocol.SpecialEffectResult res) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(list, res, this, 99467149089806L);
            if (res_deprecated.isSupported) return (Boolean) res_deprecated.result;
        }

        // Stops if there are no items, no stored result or no preview entries, leaving the current
        // data untouched.
        if (CollectionUtils.isEmpty(list) || specialEffectResult == null || CollectionUtils.isEmpty(res.data))
            return false;

        List<EffectItem> processedEffectItemList = new ArrayList<>();

        // Output follows the server list order, not the item order: previews with pic_id 7 and 3
        // against items 3, 5 and 7 yield items 7 and 3, and item 5 is dropped. Each preview claims
        // the first item with its id, and the gifInfo is written into that same item object.
        for (LyricsVideoProtocol.SpecialEffectGifInfo gifInfo : res.data) {
            if (gifInfo == null) continue;
            for (EffectItem item1 : list) {
                if (item1 == null) continue;
                if (gifInfo.pic_id == item1.picId) {
                    item1.gifInfo = gifInfo;
                    processedEffectItemList.add(item1);
                    break;
                }
            }
        }
        // Replaces the list even when nothing matched, which leaves it empty.
        setData(processedEffectItemList);
        return true;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @IntRange(from = 0) int position) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(holder, position, this, 99458559155212L);
            if (res_deprecated.isSupported) return;
        }
        super.onBindViewHolder(holder, position);

        EffectItem item = items.get(position);
        // A null item keeps only the binding done by the parent.
        if (item == null) return;

        LyricsVideoProtocol.SpecialEffectGifInfo gifInfo = item.gifInfo;
        if (gifInfo != null) {
            // gif URLs animate through asGif; others load as still images.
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
                        .placeholder(R.drawable.skin_preview_default)
                        .error(R.drawable.skin_preview_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.picImageView);
            }
        }

    }

    public EffectItem getItem(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(position, this, 99449969220618L);
            if (res_deprecated.isSupported) return (EffectItem) res_deprecated.result;
        }
        // Returns null instead of throwing when the list is unset or the position is past its end.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy2Arg(parent, viewType, this, 99454264187915L);
            if (res_deprecated.isSupported) return (ItemViewHolder) res_deprecated.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_highlight_for_album, parent, false);
        return new ItemViewHolder(view);
    }

    public void setItems(List<EffectItem> items) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(items, this, 99471444057103L);
            if (res_deprecated.isSupported) return;
        }

        {
            // With a stored result, the filtered list set inside bindEffectsToItems takes the
            // place of the raw items; otherwise the raw items are shown.
            if (bindEffectsToItems(items, specialEffectResult)) {
                return;
            }
            setData(items);
        }
    }


    public void setSpecialEffectResult(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res_deprecated = SwordProxy.proxy1Arg(specialEffectResult, this, 99462854122509L);
            if (res_deprecated.isSupported) return;
        }
        this.specialEffectResult = specialEffectResult;
        // Refilters the current items; the return value is ignored, so when no filtering happens
        // the list stays as it was.
        bindEffectsToItems(items, specialEffectResult);
    }
}
