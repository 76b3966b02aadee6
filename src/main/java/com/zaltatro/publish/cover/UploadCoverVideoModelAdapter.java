/*
 * Shows a horizontal strip of cover thumbnails, one per CoverEntity, rendering each frame
 * off-screen through an ImageProcess GL pipeline and caching the bitmaps in memory. setData stores
 * the entities and paths, selects the first item and starts loadFrames, which hands timestamps and
 * image paths to ImageProcess and starts processing once after-effect resources are loaded. Each
 * arriving frame is cached under path plus timestamp and pushed onto its visible row, while rows
 * bound later read the cache or trigger another load. The active flag, toggled by clearData and
 * release, decides whether posted frames still reach the views.
 */
package com.zaltatro.publish.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.delegate.IRecordAfterEffectResHelper;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.task.executor.ThreadUtils;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.common.adapter.BaseRecyclerAdapter2;
import com.zaltatro.welvanix.record.ktv.RecordTemplateHelper;
import com.zaltatro.shortvideo.media.effect.imageprocess.IImageProcessListener;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateListener;
import com.zaltatro.shortvideo.media.process.image.ImageProcess;
import com.zaltatro.sveditimpl.R;

import hs0.BitmapLruCache;
import util.DisplayUtils2;
import logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mu0.ModuleLayoutRes;
import mu0.ResIds;

public class UploadCoverVideoModelAdapter extends BaseRecyclerAdapter2<CoverEntity, AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity>> implements IUploadCoverAdapter {
    private static final String TAG = "SelectedMaterialAdapter";

    /**
     * Set by clearData and cleared by release; postFrameToItem drops frames while it is false.
     */
    private boolean active;
    /**
     * Static, so every instance shares it, and clean's removeCallbacksAndMessages(null) also drops
     * runnables posted by other instances.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private int edgeMargin = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 5f);


    private final int thumbWidth = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 63f);
    private final int thumbHeight = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 60f);
    private final int innerGap = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 5.5f);
    private final int outerGap = DisplayUtils2.dip2px(SvEnvInnerManager.getInstance().getContext(), 7.5f);
    /**
     * Runnables keyed by position; clearData runs and empties them and clean discards them.
     */
    private Map<Integer, Runnable> pendingTasks = new HashMap<>();
    private ImageProcess imageProcess;
    private String[] imagePaths;
    private ITemplateAdapter templateAdapter;
    /**
     * Guards loadFrames against overlapping runs; set on start and cleared when the last frame
     * arrives, the GL thread is destroyed or resource loading fails.
     */
    private boolean processing;

    private final RecyclerView recyclerView;
    private int lastPosition = -1;

    private boolean enabled = true;
    /**
     * Frame bitmaps keyed by entity path concatenated with materialTimestamp, shared by
     * onFrameArrive and onBindData.
     */
    private BitmapLruCache bitmapCache;

    private final Context context;

    public UploadCoverVideoModelAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;

        long availableMemory = Runtime.getRuntime().maxMemory();
        // Sizes the cache at 30% of the heap limit, e.g. a 256 MB maxMemory gives about 76 MB; the
        // cast to int holds for heaps under about 6.6 GB.
        int memoryCacheSize = (int) (availableMemory * 0.3f);
        Logger2.debug(TAG, " availableMemory=" + (availableMemory / 1024 / 1024) + " memoryCacheSize=" + (memoryCacheSize / 1024 / 1024));
        bitmapCache = new BitmapLruCache(memoryCacheSize);
        this.recyclerView = recyclerView;
    }

    @Override
    public void clean() {
        // Removes every pending frame post so none lands after cleanup; imageProcess is destroyed
        // and nulled so the next loadFrames builds a fresh pipeline.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        pendingTasks.clear();
        bitmapCache.clearCache();
        if (imageProcess != null) {
            imageProcess.destroy();
            imageProcess = null;
        }

    }

    @Override
    public AbsRecyclerViewAdapter.ViewHolderBase onCreateViewHolder(ViewGroup viewGroup, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(ModuleLayoutRes.coverItem, viewGroup, false);
        return new ThumbHolder(view);
    }

    @Override
    public void setItemSelected(CoverEntity entity, boolean back) {

        // Matches by reference, not equals: the given entity gets back and every other entity is
        // deselected, so with items A, B, C and entity B, true leaves only B selected and false
        // leaves none.
        for (int i = 0; i < dataList.size(); i++) {
            CoverEntity data = dataList.get(i);
            if (data == entity) {
                data.isSelect = back;
            } else {
                data.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerAdapter2 getAdapterDelegate() {
        return this;
    }

    @Override
    public void release() {
        active = false;
    }


    @Override
    public void clearData() {

        // Re-enables frame delivery and hands any queued runnables to ThreadUtils before
        // discarding them.
        active = true;
        if (!pendingTasks.isEmpty()) {
            for (Map.Entry<Integer, Runnable> integerRunnableEntry : pendingTasks.entrySet()) {
                Runnable value = integerRunnableEntry.getValue();
                if (value != null) {
                    ThreadUtils.executeStatistic(value);
                }
            }
        }
        pendingTasks.clear();

    }

    class ThumbHolder extends AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity> {

        private final ImageView thumbView;
        private final View checkView;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(ResIds.thumbView);
            checkView = itemView.findViewById(ResIds.checkView);
        }

        @Override
        public void onBindData(CoverEntity entity) {


            // Same key format as onFrameArrive, so a frame rendered earlier is reused; on a miss
            // the placeholder colour is shown and loadFrames is asked again, which returns at once
            // while a run is in progress.
            String pics = entity.path + entity.materialTimestamp;
            Bitmap bitmap = bitmapCache.getBitmap(pics);
            if (bitmap != null && !bitmap.isRecycled()) {
                thumbView.setImageBitmap(bitmap);
            } else {
                thumbView.setImageResource(R.color.sv_edit_pick_item_bg);
                loadFrames();
            }

        }


        public void bindEntity(CoverEntity entity, int position) {
            // The position tag lets postFrameToItem tell whether this holder still shows the same
            // item when a frame arrives.
            thumbView.setTag(position);
            onBindData(entity);
        }
    }

    @Override
    public void setData(List<CoverEntity> list, String[] paths) {
        // The list must really be an ArrayList or this cast throws ClassCastException.
        dataList = (ArrayList<CoverEntity>) list;
        imagePaths = paths;
        for (int i = 0; i < dataList.size(); i++) {
            // Only the first entity starts selected.
            dataList.get(i).isSelect = i == 0;
        }
        loadFrames();
    }

    /**
     * 加载图片
     */
    public boolean loadFrames() {
        // Returns false without work when there is nothing to render or a run is already going;
        // true means a run was started.
        if (dataList.size() == 0) {
            return false;
        }
        if (processing) {
            return false;
        }


        // One timestamp per entity, in list order; frames are later matched to entities by arrival
        // order, so the nth frame belongs to the nth entity.
        long[] timestamps = new long[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            timestamps[i] = dataList.get(i).materialTimestamp;
        }

        final AtomicInteger counter = new AtomicInteger(0);

        // The pipeline and its listeners are created only once and then reused by later calls
        // until clean destroys it.
        if (imageProcess == null) {
            imageProcess = new ImageProcess();
            // Frames are rendered as a 33 dp square.
            int glLength = DisplayUtils2.dip(33.0f);
            imageProcess.init(glLength, glLength, new IImageProcessListener() {
                @Override
                public void onGLThreadPrepared() {
                    // The template adapter exists only once the GL thread is ready, so the queued
                    // event below skips template setup and playback if it is still null.
                    templateAdapter = imageProcess.getITemplateAdapter();
                    KtvLogUtil.debug(TAG, "getEffectBitmaps >>>> getITemplateAdapter" + templateAdapter);
                }

                @Override
                public void onGLThreadDestroy() {
                    processing = false;
                }
            }, new ITemplateListener() {
                @Override
                public void onFrameArrive(Bitmap bitmap, long timestamp) {
                    // Each callback claims the next index, so a null bitmap still uses up its
                    // entity's slot.
                    int index = counter.getAndIncrement();
                    if (index < dataList.size()) {
                        CoverEntity resource = dataList.get(index);
                        String pics = resource.path + resource.materialTimestamp;
                        Logger2.debug(TAG, "getVideoThumbnail " + bitmap);
                        if (bitmap != null) {
                            bitmapCache.putBitmap(pics, bitmap);

                            // Waits 60 ms before looking up the row; rows that are not on screen
                            // get the frame from the cache when they are bound.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder holder = findViewHolderAt(index);
                                    if (holder instanceof ThumbHolder) {
                                        Logger2.debug(TAG, "getVideoThumbnail  isRecycled " + bitmap.isRecycled());
                                        postFrameToItem(bitmap, pics, index, ((ThumbHolder) holder), null);
                                    }
                                }
                            }, 60);
                        } else {
                            Logger2.debug(TAG, "no handleFrameToImage ");
                        }

                    }
                    // The run ends once the last index has been claimed, re-opening loadFrames.
                    if (index >= dataList.size() - 1) {
                        processing = false;
                    }
                }
            });

        }
        // Runs on the GL thread: applies the current record template, if any, and starts playback
        // so frames are produced.
        imageProcess.queueEvent(new Runnable() {
            @Override
            public void run() {
                KtvLogUtil.debug(TAG, "getEffectBitmaps >>>> queueEvent" + templateAdapter);
                if (templateAdapter != null) {
                    RecordModelParams recordModelParams = RecordModelManager.getInstance().getCurrentParams();
                    if (recordModelParams != null) {
                        RecordTemplateHelper.getInstance().setTemplate(templateAdapter, recordModelParams.type, recordModelParams.getPath(),
                                recordModelParams.getKrcParams(), recordModelParams.getKrcPath(),
                                recordModelParams.selectName);
                    }
                    templateAdapter.Play();
                }
            }
        });
        imageProcess.setTimestamps(timestamps);
        // Image paths are passed only when non-empty; imagePaths must have been set by setData
        // before this point.
        if (imagePaths.length > 0) {
            imageProcess.setImagePaths(imagePaths);
        }
        // Rendering starts only after after-effect resources report success; on failure processing
        // is cleared so a later bind can retry.
        RecordModelManager.getInstance().prepareAfterEffectRes(new IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener() {
            @Override
            public void onLoaded(boolean isSuccess) {
                if (isSuccess) {
                    processing = true;
                    imageProcess.process();
                } else {
                    processing = false;
                }
            }
        });
        // Set at once, before the resource callback, so binds that happen in between do not start
        // a second run.
        processing = true;
        KtvLogUtil.debug(TAG, "getEffectBitmaps >>>> process");
        return true;

    }

    /**
     * Scans only attached children, so it returns null for items scrolled off screen.
     */
    private RecyclerView.ViewHolder findViewHolderAt(int position) {
        int itemCount = recyclerView.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View view = recyclerView.getChildAt(i);
            Logger2.debug(TAG, recyclerView.getChildAdapterPosition(view) + "  i " + position);
            if (recyclerView.getChildAdapterPosition(view) == position) return recyclerView.getChildViewHolder(view);
        }
        return null;
    }

    private void postFrameToItem(final Bitmap bitmap, final String positionTag, final int position, final ThumbHolder holder, final Runnable callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Frames that arrive after release are dropped.
                    if (!active) {
                        return;
                    }
                    Object tag = holder.thumbView.getTag();
                    // A holder rebound to another position since the lookup fails this check, so
                    // the frame is not drawn into the wrong row.
                    if ((Integer) tag == position) {
                        holder.itemView.setTag(positionTag);
                        holder.thumbView.setImageBitmap(bitmap);
                        Logger2.debug(TAG, "zgq getFrame success position = " + position);
                    } else {
                        Logger2.debug(TAG, "no positionTag2 position = " + position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // On any failure while applying the frame, the bitmap is recycled if still
                    // live.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ViewHolderBase<CoverEntity> holder, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int position) {
        super.onBindViewHolder(holder, position);
        holder.setItemPosition(position);
        // Binding goes through bindEntity so the position tag is set before the cache lookup.
        CoverEntity entity = dataList.get(position);
        ((ThumbHolder) holder).bindEntity(entity, position);

    }


    public interface OnVideoSelectorClickListener {

    }

}
