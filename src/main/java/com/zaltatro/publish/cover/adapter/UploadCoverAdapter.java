/*
 * Shows a list of cover frames, each extracted from the entity's video path at its timestamp on a
 * background task and posted to the main thread. Bitmaps are kept in an in-memory LRU cache keyed
 * by path plus timestamp. Binding checks the cache first. On a miss it creates a loader runnable,
 * which either runs through ThreadUtils or is parked in pendingFrameTasks while loading is paused.
 * resumeLoading runs the parked tasks. clean drops posted callbacks, parked tasks and the cache.
 * Each thumbnail's tag holds its bound position, so late results for a recycled view are thrown
 * away. Selection is a single isSelect flag across the entities.
 */
package com.zaltatro.publish.cover.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.task.executor.ThreadUtils;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.sveditimpl.R;

import hs0.BitmapLruCache;
import util.DisplayUtils2;
import logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.material.beats.FrameExtractor;

public class UploadCoverAdapter extends BaseRecyclerAdapter2<CoverEntity, AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity>> {

    private int margin = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 5.0f);

    private final int thumbWidth = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 63.0f);
    private final int thumbHeight = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 60.0f);
    private final int gapSmall = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 5.5f);
    private final int gapLarge = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 7.5f);

    private int layoutRes = -1;

    private final Context context;
    /**
     * Static, so it is shared by every adapter instance; removeCallbacksAndMessages(null) in clean
     * removes callbacks posted through it by any instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by position, so a later task for the same position replaces the earlier one.
     */
    private Map<Integer, Runnable> pendingFrameTasks = new HashMap<>();
    /**
     * Starts false, so nothing is extracted until resumeLoading is called; until then every cache
     * miss at bind time is parked here.
     */
    private boolean frameLoadEnabled;

    private BitmapLruCache bitmapCache;

    private int selectedPosition = -1;

    private boolean thumbnailEnabled = true;

    public UploadCoverAdapter(Context context) {
        this(context, -1);
    }

    public UploadCoverAdapter(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;

        long availableMemory = Runtime.getRuntime().maxMemory();
        // The cache takes 30% of the maximum heap; for example a 256 MB heap gives a cache of
        // about 76 MB.
        int memoryCacheSize = (int) (availableMemory * 0.3f);
        Logger2.debug("SelectedMaterialAdapter", " availableMemory=" + (availableMemory / 1024 / 1024) + " memoryCacheSize=" + (memoryCacheSize / 1024 / 1024));
        bitmapCache = new BitmapLruCache(memoryCacheSize);
    }

    /**
     * Runs on the main thread; any path that does not show the frame recycles it.
     */
    private void showFrame(Bitmap frame, String key, int position, ThumbnailViewHolder holder, Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!frameLoadEnabled) {
                        // Loading was paused after extraction, so the same loader is parked again
                        // and will extract once more on resume.
                        pendingFrameTasks.put(position, task);

                        Logger2.debug("SelectedMaterialAdapter", "zgq getFrame no enableLoadFrame position = " + position);
                        if (frame != null && !frame.isRecycled()){
                            frame.recycle();
                        }

                        return;
                    }

                    // bindEntry sets this tag; if the view has since been rebound to another
                    // position, this frame belongs to an old item and is dropped.
                    int positionTag2 = (int) holder.thumbnail.getTag();
                    if (positionTag2 != position) {
                        Logger2.debug("SelectedMaterialAdapter", "no positionTag2 position = " + position);
                        if (frame != null && !frame.isRecycled()){
                            frame.recycle();
                        }

                        return;
                    }

                    // The item view's tag is set to the cache key of the frame now shown.
                    holder.itemView.setTag(key);
                    holder.thumbnail.setImageBitmap(frame);
                    Logger2.debug("SelectedMaterialAdapter", "zgq getFrame success position = " + position);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (frame != null && !frame.isRecycled()){
                        frame.recycle();
                    }
                }
            }
        });
    }

    private Runnable createFrameLoader(ThumbnailViewHolder holder, CoverEntity entity, int position) {
        return new Runnable() {
            @Override
            public void run() {

                // Skips the work once the hosting activity is finishing.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }

                if (!frameLoadEnabled) {
                    return;
                }
                Object positionTag = holder.thumbnail.getTag();
                // A null tag means the holder was never bound through bindEntry.
                if (positionTag == null){
                    return;
                }
                // The same position check runs again in showFrame, because the view can be rebound
                // while extraction is running.
                int p = (int) positionTag;
                if (p != position) {
                    Logger2.debug("SelectedMaterialAdapter", "no positionTag 0 ");
                    return;
                }

                Bitmap timeFrame;
                String path = entity.path;
                // Must match the key built in onBindData, or cached frames are never found.
                String key = path + entity.materialTimestamp;
                File cacheFileDir = new File(SvConstantConfig.FRAME_CACHE_DIR);
                if (!cacheFileDir.exists()) {
                    cacheFileDir.mkdirs();
                }
                // Blocking extraction, done on the worker thread that ThreadUtils runs this task
                // on.
                timeFrame = FrameExtractor.extractFrame(path, 1, entity.materialTimestamp);

                Logger2.debug("SelectedMaterialAdapter", "getVideoThumbnail " + timeFrame);
                if (timeFrame != null) {
                    bitmapCache.putBitmap(key, timeFrame);
                    Logger2.debug("SelectedMaterialAdapter", "getVideoThumbnail  isRecycled " + timeFrame.isRecycled());
                    // Passes this runnable along so showFrame can park it again if loading was
                    // paused in the meantime.
                    showFrame(timeFrame, key, position, holder, this);
                } else {
                    Logger2.debug("SelectedMaterialAdapter", "no handleFrameToImage ");
                }

            }
        };
    }

    public void setData(List<CoverEntity> data) {
        // The cast needs an ArrayList; any other List type throws ClassCastException. The first
        // entity becomes selected and all others are cleared, and nothing calls notify here.
        dataList = (ArrayList<CoverEntity>) data;
        for (int i = 0; i < dataList.size(); i++) {
            CoverEntity entity = dataList.get(i);
            entity.isSelect = i == 0;
        }
    }

    public int getSelectedIndex() {
        // Returns the first selected index, or -1 when nothing is selected or the list is empty.
        int selectedIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            CoverEntity entity = dataList.get(i);
            if (entity.isSelect) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }
    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default layoutRes of -1 fails the > 0 test and falls back to the built-in item
        // layout.
        int layoutResc = layoutRes > 0 ? layoutRes : R.layout.sv_video_cover_select_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResc, parent, false);
        return new ThumbnailViewHolder(view);
    }

    /**
     * Matches by identity, so only that exact object can stay selected; passing false clears every
     * entity.
     */
    public void setEntrySelected(CoverEntity entity,boolean isSelect) {

        for (int i = 0; i < dataList.size(); i++) {
            CoverEntity itemEntity = dataList.get(i);
            if (itemEntity == entity) {
                itemEntity.isSelect = isSelect;
            } else {
                itemEntity.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    public void clean(){

        if (mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
        }

        pendingFrameTasks.clear();
        bitmapCache.clearCache();

    }

    public void pauseLoading() {
        frameLoadEnabled = false;
    }

    public void resumeLoading() {
        // Parked tasks run in HashMap order, not position order, and the map is emptied
        // afterwards.
        frameLoadEnabled = true;

        if (!pendingFrameTasks.isEmpty()) {
            for (Map.Entry<Integer, Runnable> entry : pendingFrameTasks.entrySet()) {
                Runnable task = entry.getValue();
                if (task != null){
                    ThreadUtils.executeStatistic(task);
                }
            }
        }

        pendingFrameTasks.clear();
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity> holder, final int position) {
        super.onBindViewHolder(holder, position);
        // itemPosition must be set before bindEntry, because onBindData uses it as the parking key
        // and loader position.
        holder.setItemPosition(position);
        CoverEntity entity = dataList.get(position);

        ((ThumbnailViewHolder) holder).bindEntry(entity, position);
    }

    public interface OnVideoSelectorClickListener {}

    class ThumbnailViewHolder extends AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity> {

        private final ImageView thumbnail;

        private final View maskView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.sv_edit_preview_cover_item);
            maskView = itemView.findViewById(R.id.sv_edit_preview_mask_view);
        }

        @Override
        public void onBindData(CoverEntity entity) {
            String key = entity.path + entity.materialTimestamp;
            Bitmap cachedFrame = bitmapCache.getBitmap(key);
            // A recycled bitmap left in the cache counts as a miss, so the frame is extracted
            // again.
            if (cachedFrame != null && !cachedFrame.isRecycled()) {
                thumbnail.setImageBitmap(cachedFrame);

            } else {
                // The placeholder colour shows until the loader posts the frame.
                thumbnail.setImageResource(R.color.sv_edit_pick_item_bg);
                Runnable task = createFrameLoader(this, entity, itemPosition);
                if (!frameLoadEnabled) {
                    pendingFrameTasks.put(itemPosition, task);
                } else {
                    ThreadUtils.executeStatistic(task);
                }
            }
        }

        public void bindEntry(final CoverEntity entity, int position) {
            // Set before onBindData so the loader and showFrame can compare against this position.
            thumbnail.setTag(position);

            onBindData(entity);
        }
    }
}
