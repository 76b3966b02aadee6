/*
 * Horizontal list of poster templates. It is built once from the host's song poster data or, when
 * none is available, from a fixed list of eight built-in templates. The host context supplies
 * server templates by implementing ISongPosterProvider. Items are cached in a field, so buildItems
 * returns the same list until reloadData clears it. SyvaVoBottomView drives selection through
 * setSelectPos and checks readiness through isAdapterReady.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SyvaVoModelRecyclerView extends KGRecyclerView {
    private PosterModelAdapter adapter;
    private ArrayList<SharePosterAdapter.PosterItem> items;

    public SyvaVoModelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initAdapter();
    }

    /**
     * Builds only while items is null. A null or empty provider result, or a context that is not
     * an ISongPosterProvider, falls back to the built-in entries.
     */
    private ArrayList<SharePosterAdapter.PosterItem> buildItems() {
        if (items == null) {
            items = new ArrayList<>();


            List<LyricsVideoProtocol.SongPosterInfo> songPosters = new ArrayList<>();

            Context context = getContext();

            if (context instanceof ISongPosterProvider) {

                songPosters = ((ISongPosterProvider) context).getSongPoster();
            }


            if (songPosters != null && songPosters.size() > 0) {

                for (LyricsVideoProtocol.SongPosterInfo songPosterInfo : songPosters) {

                    // Numeric template IDs become strings so they can be compared with built-in
                    // IDs such as "-7", SyvaVoBottomView's default moduleId.
                    String strModelId = songPosterInfo.template_id + "";

                    int posterViewType = SharePosterAdapter.PosterItem.TYPE_SHARED;

                    // A template whose JSON contains "cover_edit" becomes a poster-type item;
                    // others, including those with empty JSON, stay shared-type.
                    if (TextUtils.isEmpty(songPosterInfo.json_str) == false && songPosterInfo.json_str.contains("cover_edit")) {

                        posterViewType = SharePosterAdapter.PosterItem.TYPE_POSTER;
                    }

                    if ("-11".equals(strModelId)) {
                    }

                    items.add(new SharePosterAdapter.PosterItem(posterViewType, songPosterInfo.thumb, songPosterInfo.name, strModelId));
                }

            } else {

                // Fallback templates in display order: four poster-type ids ("-11", "-7", "-8",
                // "-10"), then four shared-type ones.
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_POSTER, "https://images.example/6d1a116339b815b688848c5f7bc94e1a.png", "海报4", "-11"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_POSTER, "https://images.example/98fc930a012d1734b93728e42d02a967.png", "新海报", "-7"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_POSTER, "https://images.example/7f6c60beafe7d63d7b7cb99465670faa.png", "海报", "-8"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_POSTER, "https://images.example/0d095ad5fc6d2e88defe3dd978df62b8.png", "海报3", "-10"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_SHARED, "https://images.example/2ead9882390d6777ff0893ceaeaad9f2.png", "山峰黑白", "-9"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_SHARED, "https://images.example/b6b06617a24e475b3ccb7770b5922b25.png", "文艺风", "-3"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_SHARED, "https://images.example/c674114288b5b12ba1f9b5e3772a06ec.png", "梨花淡白", "-6"));
                items.add(new SharePosterAdapter.PosterItem(SharePosterAdapter.PosterItem.TYPE_SHARED, "https://images.example/a233a16362758224dfb29eb356918805.png", "一方静怡", "-4"));

            }

        }

        return items;
    }

    private void initAdapter() {

        // Runs from the constructor, so buildItems reads the context that was passed to the view.
        adapter = new PosterModelAdapter(getContext(), buildItems());
        setIgnoreExtraArea(true);
        LinearLayoutManager linearlayoutmananger =
                new LinearLayoutManager(getContext());
        linearlayoutmananger.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(linearlayoutmananger);
        setAdapter(adapter);
    }

    /**
     * Clears the adapter and the cached list before rebuilding, so the provider is asked again and
     * any changed templates show up.
     */
    public void reloadData() {
        adapter.clear();
        items = null;
        adapter.setData(buildItems());
        adapter.notifyDataSetChanged();
    }


    @Override
    protected float getLeftFadingEdgeStrength() {
        // No fade on the left edge; the right edge keeps the default strength.
        return 0.0F;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }


    /**
     * Forwards to the adapter with false as the second argument; does nothing before the adapter
     * exists.
     */
    public void setSelectPos(@IntRange(from = 0L, to = Integer.MAX_VALUE) int pos) {
        if (adapter != null) {

            adapter.selectPosition(pos, false);
        }
    }

    public void release() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * SyvaVoBottomView.isModelReady relays this result.
     */
    public boolean isAdapterReady() {

        return adapter != null && adapter.isDefaultSelected();
    }

}
