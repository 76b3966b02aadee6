/*
 * Shows a horizontal list of poster choices under a header image: a default singer entry, an
 * optional custom picture, then posters loaded in the background. getVipLyricPoster first applies
 * a JSON cache file, then fetches from VipLyricPosterProtocol, appends the AI URLs as extra
 * posters, hands each list to setPosters on the main thread, and rewrites the cache. Every setter
 * that changes the list data rebuilds the items through buildItems and pushes them into
 * SharePosterAdapter. Clicking the header picture is reported through EventBus as a
 * PosterViewEvent. Call release to stop the pending fetch.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.syvavo.SharePosterAdapter.PosterItem;
import com.zaltatro.android.syvavo.entity.VipLyricPosterResult;
import com.zaltatro.android.syvavo.entity.VipLyricPosterResult.DataBean.Poster;
import com.zaltatro.android.syvavo.protocol.VipLyricPosterProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import app.share.apm.LyricPosterConfig2;

import de.greenrobot.event.BaseEventBusEvent;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class SyvaVoPosterRecyclerView extends KGRecyclerView {
    /**
     * Item order as built by buildItems: default entry at index 0, custom picture at index 1 when
     * a path is set, then one entry per poster.
     */
    private ArrayList<PosterItem> items;
    private SharePosterAdapter adapter;
    private View headerView;
    private View headerPicView;
    private String customPicPath;
    private String singerData;
    private ArrayList<String> pathCache = new ArrayList<>();
    private ArrayList<Poster> posters;
    /**
     * Kept so that release can unsubscribe from the network fetch.
     */
    private Subscription subscription;
    /**
     * Read by addAiPosters each time a poster list is loaded, so only URLs set before that point
     * are added.
     */
    private ArrayList<String> aiUrls;
    private boolean initialized = false;

    public SyvaVoPosterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The adapter must exist before loading starts, because the setPosters calls posted back
        // to the main thread go through reloadItems and the adapter.
        init();
    }

    private void init() {
        initAdapter();
        getVipLyricPoster();
    }

    /**
     * Appends to the list it is given, in place. A URL "u" gets thumbnail "u_200x200.png". Every
     * added poster has an empty title and permission and the same poster id "-20000".
     */
    private void addAiPosters(ArrayList<Poster> posters) {

        if (!CollectionUtils.isEmpty(aiUrls)) {

            for (int i = 0; i < aiUrls.size(); i++) {
                Poster poster = new Poster();
                poster.setImage(aiUrls.get(i));
                poster.setThumbnail(aiUrls.get(i) + "_200x200.png");
                poster.setTitle("");
                poster.setPermission("");
                poster.setPoster_id("-20000");
                posters.add(poster);
            }
        }

    }

    private void initAdapter() {
        // At construction singerData, customPicPath and posters are still unset, so this first
        // list holds only the default entry.
        adapter = new SharePosterAdapter(getContext(), buildItems(true));
        LinearLayoutManager linearlayoutmananger =
                new LinearLayoutManager(getContext());
        linearlayoutmananger.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(linearlayoutmananger);
        // Inflated with no parent and added as a RecyclerView header. Its click is posted to the
        // default EventBus, so listeners subscribe there instead of on this view.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.share_lyric_siger_pic_head, null);
        headerPicView = headerView.findViewById(R.ViewIdResources.iv_header_pic);
        if (headerPicView != null)
            headerPicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PosterViewEvent(PosterViewEvent.TYPE_HEADER_CLICK));
                }
            });
        addHeaderView(headerView);
        setAdapter(adapter);
    }

    private ArrayList<PosterItem> buildItems(boolean retDefault) {
        // Rebuilds whenever retDefault is true, or the list is null, empty or has fewer than 3
        // items; otherwise it returns the current list unchanged. For example, a 2-item list is
        // rebuilt even when retDefault is false.
        if (CollectionUtils.isEmpty(items) || items.size() < 3 || retDefault) {
            items = new ArrayList<>();
            // The default entry (id "-2") always comes first. The custom entry (id "-1") is
            // inserted only for a non-empty path, so without it the posters start at index 1.
            items.add(0, new PosterItem(PosterItem.STATE_DOWNLOADING, singerData, "默认写真", "-2"));
            if (!TextUtils.isEmpty(customPicPath))
                items.add(1, new PosterItem(PosterItem.TYPE_EMPTY, customPicPath, "自定义", "-1"));
            if (posters != null) {
                for (Poster poster : posters) {
                    PosterItem item = new PosterItem(PosterItem.TYPE_POSTER, poster.getThumbnail(), poster.getTitle(), poster.getPoster_id());
                    item.poster = poster;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Each step is null-guarded, so this can be called more than once.
     */
    public void release() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        if (pathCache != null)
            pathCache.clear();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void reloadItems() {

        if (adapter != null) {
            // The header picture's visibility is read from LyricPosterConfig2 again on every
            // reload, so a change in that setting shows on the next rebuild.
            ImageLoadUtil.setVisible(headerPicView, LyricPosterConfig2.isUploadShareEnabled());
            adapter.setData(buildItems(true));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With 3 or more items the existing list is kept, and refreshSelection then lets the adapter
     * restore its selected position.
     */
    public void refreshItemsKeepSelection() {
        if (adapter == null) return;
        ImageLoadUtil.setVisible(headerPicView, LyricPosterConfig2.isUploadShareEnabled());
        adapter.setData(buildItems(false));
        adapter.notifyDataSetChanged();
        adapter.refreshSelection();
    }

    public void onSelectionChanged() {

    }

    public PosterItem getCurPoster() {
        // Returns null when there is no adapter; otherwise the item at the adapter's current
        // position.
        return adapter == null ? null : adapter.getItem(adapter.getCurrentPosition());
    }

    public void getVipLyricPoster() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The same path is used for reading the cache here and for writing it after a
                // successful fetch.
                final String dir = getContext().getCacheDir() + ".poster" + File.separator + "postercache";
                String json_str = FileUtil.readFileToString(dir);
                // A missing or empty cache skips straight to the network fetch.
                if (!TextUtils.isEmpty(json_str)) {
                    try {
                        final VipLyricPosterResult vipLyricPosterResult = new Gson().fromJson(json_str, VipLyricPosterResult.class);
                        // Only a non-empty cached list is shown; a parse failure is caught below
                        // and only logged.
                        if (vipLyricPosterResult.getData().getPosters() != null && vipLyricPosterResult.getData().getPosters().size() > 0) {
                            addAiPosters(vipLyricPosterResult.getData().getPosters());
                            ThreadUtils2.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    setPosters(vipLyricPosterResult.getData().getPosters());
                                }
                            });
                        }
                    } catch (Exception e) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoAndFile("SyvaVoPosterRecyclerView", "Exception: " + e.getMessage());
                        }
                    }
                }


                // The fetch runs after the cache step every time, so posters shown from the cache
                // are replaced when the network result arrives.
                VipLyricPosterProtocol protocol = new VipLyricPosterProtocol("");
                subscription = protocol.fetchPosterList().subscribe(new Action1<VipLyricPosterResult>() {

                    @Override
                    public void call(final VipLyricPosterResult vipLyricPosterResult) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoAndFile("SyvaVoPosterRecyclerView", "vipLyricPosterResult: " + vipLyricPosterResult.toString());
                        }
                        if (vipLyricPosterResult != null && vipLyricPosterResult.getData() != null) {
                            // Each result is a new list, so the AI posters are appended to it
                            // again before it is shown.
                            addAiPosters(vipLyricPosterResult.getData().getPosters());

                            ThreadUtils2.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    setPosters(vipLyricPosterResult.getData().getPosters());
                                }
                            });
                            try {
                                // A failed write is only logged and does not affect the posters
                                // already posted for display.
                                FileUtil.writeStringToFile(dir, new Gson().toJson(vipLyricPosterResult));
                            } catch (Exception e) {
                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoAndFile("SyvaVoPosterRecyclerView", "gson eception : " + e.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list keeps whatever the cache provided, or only the
                        // default entries.
                        throwable.printStackTrace();
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoAndFile("SyvaVoPosterRecyclerView", "throwable: " + throwable.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Does not rebuild the list; the URLs take effect at the next poster load.
     */
    public void setAiUrls(ArrayList<String> aiUrls) {
        this.aiUrls = aiUrls;
    }

    /**
     * Assumes the adapter already exists, which the constructor ensures.
     */
    public void setCustomPicPath(String customPicPath) {

        this.customPicPath = customPicPath;
        ImageLoadUtil.setVisible(headerPicView, LyricPosterConfig2.isUploadShareEnabled());
        adapter.setData(buildItems(true));
        adapter.notifyDataSetChanged();
        // Index 1 is the custom entry when the path is non-empty, so the new picture becomes the
        // selection.
        adapter.selectPosition(1);
    }

    /**
     * Replaces the posters and rebuilds in full through reloadItems, which resets the list to its
     * default layout.
     */
    public void setPosters(ArrayList<Poster> posters) {
        this.posters = posters;
        reloadItems();
    }

    /**
     * Used only at the next rebuild; it does not refresh the list by itself.
     */
    public void setSingerData(String singerData) {
        this.singerData = singerData;
    }


    public static class PosterViewEvent extends BaseEventBusEvent {
        public static short TYPE_DEFAULT = 0x01;
        public static short TYPE_HEADER_CLICK = 0x02;
        public static short TYPE_SELECTED = 0x03;

        /**
         * The type goes into what and any extra values into args; the header click sends
         * TYPE_HEADER_CLICK with no args.
         */
        public PosterViewEvent(short type, Object... args) {
            this.what = type;
            this.args = args;
        }

    }
}
