/*
 * Adapter for a grid of background items with two view types: type 1 is a preview entry and type 0
 * is a background thumbnail. The constructor seeds a synchronized set with files already in the
 * cache directory, and binding uses that set to decide whether an item can be selected at once or
 * first shows a download button. A download runs from the click listener, through an optional
 * confirm tip, into loadItemImage; Glide fetches the full image into ImageLoadTarget,
 * SaveBitmapFunc writes it on the io thread, and ApplyResultAction then records the path and
 * selects the item on the main thread. Selecting posts a RendaLorEvent on the default EventBus.
 */
package app.rendalor;

import app.share.apm.LyricPosterConfig2;
import app.context2.AppState;
import app.account.dialog.CacheCleaner;
import ui.holder2.SparseViewHolder;
import calrovio.ShareStatistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.share.entity.RendaLorBg;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;

import de.greenrobot.event.BaseEventBusEvent;
import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RendaLorAdapter extends MultiItemTypeAdapter<RendaLorBg> {

    /**
     * Index of the highlighted item; convert draws a border only on the row whose position equals
     * it.
     */
    private int selectedPosition;
    /**
     * In all mode the layout differs, selection posts TYPE_SELECT_ALL with the full list, and the
     * highlight never moves.
     */
    private final boolean allMode;
    // paths of background images already saved in the cache directory
    private final Set<String> cachedPaths;

    public RendaLorAdapter(Context context, boolean allMode) {
        super(context);

        // Synchronized because SaveBitmapFunc adds paths on the io thread while convert reads and
        // adds them on the main thread.
        this.cachedPaths = Collections.synchronizedSet(new HashSet<String>());
        // The starting highlight depends on config: with upload share enabled, item 1 is
        // highlighted, otherwise item 0.
        this.selectedPosition = LyricPosterConfig2.isUploadShareEnabled() ? 1 : 0;
        this.allMode = allMode;

        // Each delegate claims the items whose viewType equals its own, as isForViewType shows.
        addItemViewDelegateForType(1, new RendaLorItemDelegate(1));
        addItemViewDelegateForType(0, new RendaLorItemDelegate(0));

        // Files saved in earlier sessions count as cached; a null or empty listing leaves the set
        // empty, so every remote item starts uncached.
        File[] fileArr = FileUtil.listFiles(getCacheDirectory(context));
        if (fileArr != null && fileArr.length > 0) {
            for (File file : fileArr)
                this.cachedPaths.add(file.getPath());
        }
    }

    /**
     * Returns null when there is no external cache root; otherwise the path ends in a slash so
     * getCachePath can append a file name directly.
     */
    public static String getCacheDirectory(Context context) {
        String cacheRoot = CacheCleaner.getExternalCachePath(context);
        return cacheRoot != null ? (cacheRoot + "/.rendalor/") : null;
    }

    public static String getCachePath(Context context, RendaLorBg bg) {
        if (bg != null) {
            String dir = getCacheDirectory(context);
            if (dir != null) {
                return dir + Uri.encode(bg.getId() + bg.getImg_url());
            }
        }
        return "";
    }

    /**
     * Marks the item LOADING before the request so a rebind during the download shows the progress
     * view instead of the download button. It fetches the full image URL rather than the
     * thumbnail, and it passes on the position and cache path so the finished image can be saved
     * and selected.
     */
    private void loadItemImage(final int posotion, SparseViewHolder holder, final RendaLorBg item, final Drawable defaultDrawable, final String cachePath) {
        if (holder == null) return;

        ImageView imageView = (ImageView) holder.findView(com.zaltatro.android.R.ViewIdResources.kg_image);
        View loadingView = holder.findView(com.zaltatro.android.R.ViewIdResources.pic_loading_progress);
        View downloadView = holder.findView(com.zaltatro.android.R.ViewIdResources.download);

        downloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        item.state = RendaLorBg.LOADING;
        Glide.with(this.context).load(item.getImg_url()).asBitmap().placeholder(defaultDrawable)
                .into(new ImageLoadTarget(this, downloadView, item, loadingView, imageView, cachePath, posotion));
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Positions at or past the end of the list, and null items, are ignored. The posted event
     * carries the item and its position; only outside all mode does the highlight move, followed
     * by a full refresh.
     */
    public void selectItem(int position) {
        if (getItems().size() > position) {
            RendaLorBg state = getItems().get(position);
            if (state == null) {
                return;
            }

            if (this.allMode) {
                RendaLorEvent event = new RendaLorEvent(RendaLorEvent.TYPE_SELECT_ALL, state, position);
                event.items = this.getItems();
                EventBus.getDefault().post(event);
            } else {
                EventBus.getDefault().post(new RendaLorEvent(RendaLorEvent.TYPE_SELECT, state, position));
            }

            if (!this.allMode) {
                this.selectedPosition = position;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does not refresh the list, so the border only moves when the caller or a later bind redraws
     * the rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Callback for one full-image download; it keeps the views and item it must update, plus the
     * save path and position used afterwards.
     */
    class ImageLoadTarget extends SimpleTarget<Bitmap> {

        final RendaLorAdapter adapter;
        final View downloadView;
        final RendaLorBg bg;
        final View progressView;
        final ImageView imageView;
        final String path;
        final int position;

        ImageLoadTarget(RendaLorAdapter adapter, View downloadView, RendaLorBg bg, View progressView, ImageView imageView, String path, int position) {
            this.adapter = adapter;
            this.downloadView = downloadView;
            this.bg = bg;
            this.progressView = progressView;
            this.imageView = imageView;
            this.path = path;
            this.position = position;
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Shows a toast, restores the download button and resets the state to NORMAL so that a
            // later bind offers the download again.
            ToastUtil.show(this.adapter.context, "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
            this.downloadView.setVisibility(View.VISIBLE);
            this.bg.state = RendaLorBg.NORMAL;
            this.progressView.setVisibility(View.GONE);
            super.onLoadFailed(e, errorDrawable);
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            // The bitmap is stored on the item at once so a rebind shows it before the file is
            // saved.
            this.bg.cacheBitmap = bitmap;
            this.imageView.setImageBitmap(bitmap);
            // save the downloaded image off the main thread, then select it on the main thread
            Observable.just(bitmap).subscribeOn(Schedulers.io())
                    .map(new SaveBitmapFunc(this, bitmap)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApplyResultAction(this));
        }
    }

    /**
     * Runs on the main thread only after the file has been written, so bg.path is set only once
     * the cached file exists. It then selects the item, which posts the select event.
     */
    class ApplyResultAction implements Action1<Object> {

        final ImageLoadTarget target;

        ApplyResultAction(ImageLoadTarget target) {
            this.target = target;
        }

        @Override
        public void call(Object o) {
            this.target.bg.state = RendaLorBg.NORMAL;
            this.target.downloadView.setVisibility(View.GONE);
            this.target.progressView.setVisibility(View.GONE);
            this.target.bg.path = this.target.path;
            this.target.adapter.selectItem(this.target.position);
        }
    }

    /**
     * Runs on the io scheduler. It writes the captured bitmap, which is the same object as the
     * argument t, as a JPEG, then adds the path to the shared set so later binds treat the item as
     * cached.
     */
    class SaveBitmapFunc implements Func1<Bitmap, Object> {

        final ImageLoadTarget target;
        final Bitmap bitmap;

        SaveBitmapFunc(ImageLoadTarget target, Bitmap bitmap) {
            this.target = target;
            this.bitmap = bitmap;
        }

        @Override
        public Object call(Bitmap t) {
            ImageUtil.saveBitmap(bitmap, this.target.path, Bitmap.CompressFormat.JPEG);
            this.target.adapter.cachedPaths.add(this.target.path);
            return null;
        }
    }

    class RendaLorItemDelegate implements ItemViewDelegate<RendaLorBg> {

        private final int viewType;

        private RendaLorItemDelegate(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public void convert(final SparseViewHolder holder, final RendaLorBg model, final int position) {
            if (model == null) {
                return;
            }

            KGUIFrameLayout itemContainer = (KGUIFrameLayout) holder.findView(com.zaltatro.android.R.ViewIdResources.kg_item_container);
            if (itemContainer == null) {
                return;
            }

            final ImageView imageView = (ImageView) holder.findView(com.zaltatro.android.R.ViewIdResources.kg_image);
            View loadingProgress = holder.findView(com.zaltatro.android.R.ViewIdResources.pic_loading_progress);
            View downloadButton = holder.findView(com.zaltatro.android.R.ViewIdResources.download);
            View operate = holder.findView(com.zaltatro.android.R.ViewIdResources.kg_operate_iv);

            // Rows are recycled, so the three overlay views are hidden first and each branch below
            // turns on only what it needs.
            PlayerUtils.hideViews(loadingProgress, downloadButton, operate);

            if (position == RendaLorAdapter.this.selectedPosition) {
                // Colour 0 is fully transparent, which clears a border left on a recycled row that
                // was selected before.
                itemContainer.setBorderColor(Color.parseColor("#ff00baff"));
            } else {
                itemContainer.setBorderColor(0);
            }

            // view type 1 shows the operate entry instead of a background image
            if (viewType == 1) {
                // Clears any bitmap left by a recycled row. The click listener goes on the
                // container and posts TYPE_PREVIEW with no arguments.
                imageView.setImageBitmap(null);
                operate.setVisibility(View.VISIBLE);
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new RendaLorEvent(RendaLorEvent.TYPE_PREVIEW));
                    }
                });
            } else {
                // The click reports the item id with one of two fixed labels chosen by allMode,
                // then selects the item only if it is not already selected, so it posts no
                // duplicate event.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareStatistics.INSTANCE.reportSvarPair(
                                String.valueOf(model.getId()),
                                allMode ? "\u5fae\u4fe1\u72b6\u6001\u6a21\u7248\u4e8c\u7ea7\u9875\u9762" : "\u5fae\u4fe1\u72b6\u6001\u7f16\u8f91\u9875");
                        if (selectedPosition != position) {
                            selectItem(position);
                        }
                    }
                });

                Drawable defaultDrawable = ContextCompat.getDrawable(context, com.zaltatro.android.R.drawable.skin_preview_default);
                // Shows the in-memory bitmap right away if the item has one, otherwise the default
                // drawable until the thumbnail arrives.
                if (model.cacheBitmap != null) {
                    imageView.setImageBitmap(model.cacheBitmap);
                } else {
                    imageView.setImageDrawable(defaultDrawable);
                }

                // Remote items are treated as cached when they already have a path, which is then
                // recorded in the set, or when their computed cache file is in the set, in which
                // case that file becomes the path. Otherwise isCached turns false.
                if (!model.isFromLocal) {
                    final String cachePath = RendaLorAdapter.getCachePath(context, model);
                    boolean isCached = true;
                    if (TextUtils.isEmpty(model.path)) {
                        if (cachedPaths.contains(cachePath)) {
                            model.path = cachePath;
                        } else {
                            isCached = false;
                        }
                    } else {
                        cachedPaths.add(model.path);
                    }

                    // The thumbnail is always loaded for remote items, cached or not, and on
                    // arrival it replaces cacheBitmap and the shown image.
                    Glide.with(context).load(model.getThumb_img_url()).asBitmap().placeholder(defaultDrawable).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animator) {
                            model.cacheBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        }
                    });

                    // A running download takes priority over the download button. For uncached
                    // items the download listener replaces the select listener set above, so a tap
                    // starts the download instead of selecting.
                    if (model.state == RendaLorBg.LOADING) {
                        loadingProgress.setVisibility(View.VISIBLE);
                    } else if (!isCached) {
                        downloadButton.setVisibility(View.VISIBLE);
                        holder.getItemView().setOnClickListener(new DownloadClickListener(model, position, holder, defaultDrawable, cachePath));
                    }
                } else if (model.cacheBitmap == null) {
                    int width = SystemUtils.dipToPxWith(AppState.getContext(), 360f);
                    model.cacheBitmap = PlayerUtils.decodeBitmapFile(model.path, new int[] { width, width }, false);
                    imageView.setImageBitmap(model.cacheBitmap);
                }
            }
        }

        @Override
        public boolean isForViewType(RendaLorBg model, int position) {
            return model.viewType == this.viewType;
        }

        @Override
        public int getItemViewLayoutId() {
            // Both view types use the same layout, chosen by allMode.
            return RendaLorAdapter.this.allMode ? com.zaltatro.android.R.layout.kg_share_wx_state_all_item : com.zaltatro.android.R.layout.kg_share_wx_state_bg_item;
        }
    }

    /**
     * Starts a full-image download for one item with the values captured at bind time.
     */
    class DownloadClickListener implements View.OnClickListener {

        final RendaLorBg bg;
        final int position;
        final SparseViewHolder holder;
        final Drawable drawable;
        final String path;

        DownloadClickListener(RendaLorBg bg, int position, SparseViewHolder holder, Drawable drawable, String path) {
            this.bg = bg;
            this.position = position;
            this.holder = holder;
            this.drawable = drawable;
            this.path = path;
        }

        @Override
        public void onClick(final View view) {
            // With no network the click does nothing further: no report and no download.
            if (!NetworkUtils.checkNetwork(RendaLorAdapter.this.context)) {
                return;
            }
            ShareStatistics.INSTANCE.reportSvarPair(
                    String.valueOf(this.bg.getId()),
                    RendaLorAdapter.this.allMode ? "\u5fae\u4fe1\u72b6\u6001\u6a21\u7248\u4e8c\u7ea7\u9875\u9762" : "\u5fae\u4fe1\u72b6\u6001\u7f16\u8f91\u9875");
            // Devices flagged by isUnsupportedDevice first see a tip whose continue button starts
            // the same download; other devices start it right away.
            if (SystemUtils.isUnsupportedDevice(RendaLorAdapter.this.context)) {
                SystemUtils.showFlowTipsWithListener(RendaLorAdapter.this.context, "\u7ee7\u7eed\u4e0b\u8f7d", new ConfirmDownloadListener(this));
            } else {
                RendaLorAdapter.this.loadItemImage(this.position, this.holder, this.bg, this.drawable, this.path);
            }
        }
    }

    /**
     * Confirm action for the tip; it starts the download with the arguments held by the original
     * click listener.
     */
    class ConfirmDownloadListener implements View.OnClickListener {

        final DownloadClickListener listener;

        ConfirmDownloadListener(DownloadClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            RendaLorAdapter.this.loadItemImage(this.listener.position, this.listener.holder, this.listener.bg, this.listener.drawable, listener.path);
        }
    }

    /**
     * Event posted on the default EventBus. For select events, args carries the item and its
     * position; preview events carry no args, and items is set only for TYPE_SELECT_ALL.
     */
    public static class RendaLorEvent extends BaseEventBusEvent {

        public static short TYPE_SELECT = 1;
        public static short TYPE_PREVIEW = 2;
        public static short TYPE_SELECT_ALL = 3;
        public static short TYPE_DELETE = 4;

        public List<RendaLorBg> items = null;

        public RendaLorEvent(short what, Object... args) {
            this.what = what;
            this.args = args;
        }
    }
}
