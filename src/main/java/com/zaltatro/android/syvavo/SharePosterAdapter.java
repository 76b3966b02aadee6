/*
 * Binds the poster choices of the lyric-share dialog to a RecyclerView and tracks which one is
 * selected. Each cell is drawn from its cached bitmap, a file, a resource or a Glide load,
 * depending on the item's type. Server posters not yet on disk show a download button whose
 * listeners call startDownload; PosterImageTarget then saves the file, adds it to cachedPaths and
 * selects it. cachedPaths, seeded from the poster directory, is the shared record of which poster
 * files exist locally, and selection changes are posted on EventBus.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.syvavo.entity.VipLyricPosterResult;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.TopCropRoundedImageView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import app.account.dialog.CacheCleaner;
import app.account3.SubscriptionUtils;
import app.context2.AppState;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;

/**
 * 分享歌词弹窗的海报适配器
 */
class SharePosterAdapter extends AbstractKGRecyclerAdapter<SharePosterAdapter.PosterItem> {
    private Context context;
    private Subscription subscription;
    /**
     * Index of the highlighted item; it starts at the first item and only selectPosition changes
     * it.
     */
    private int selectedPosition = 0;
    private ArrayList<String> cachedPaths = new ArrayList<>();

    SharePosterAdapter(Context context, List<PosterItem> list) {
        super(list);
        this.context = context;
        // Seeds cachedPaths with every file already in the poster directory, so posters saved
        // earlier bind as cached without a network load; a null or empty listing leaves the list
        // empty.
        File[] files = FileUtil.listFiles(getPosterDir(context));
        if (files != null && files.length > 0) {
            for (File file : files) {
                this.cachedPaths.add(file.getPath());
            }
        }
    }

    // 供下载相关的监听器和回调访问适配器内部状态
    static Context getAdapterContext(SharePosterAdapter adapter) {
        return adapter.context;
    }

    static ArrayList<String> getCachedPaths(SharePosterAdapter adapter) {
        return adapter.cachedPaths;
    }

    /**
     * Entry point for DownloadClickListener and DownloadConfirmListener, which cannot call the
     * private loadPosterImage.
     */
    static void startDownload(SharePosterAdapter adapter, int position, PosterViewHolder holder, PosterItem item, Drawable drawable, String path) {
        adapter.loadPosterImage(position, holder, item, drawable, path);
    }

    /**
     * Posters with id "-20000" use the path from SyvaVoUtils, not the poster directory. The
     * path is returned, and added to cachedPaths once, only when the file exists. Otherwise an
     * empty string is returned.
     */
    private String cachePosterImage(VipLyricPosterResult.DataBean.Poster poster) {
        String picPath = SyvaVoUtils.getPicPath(poster.getImage());
        if (FileUtil.isFileExist(picPath)) {
            if (!this.cachedPaths.contains(picPath)) {
                this.cachedPaths.add(picPath);
            }
            return picPath;
        }
        return "";
    }

    /**
     * Returns the hidden .posters folder under the external cache path, or null when CacheCleaner
     * gives no external cache path.
     */
    public static String getPosterDir(Context context) {
        String externalCachePath = CacheCleaner.getExternalCachePath(context);
        if (externalCachePath != null) {
            return externalCachePath + "/.posters";
        }
        return null;
    }

    /**
     * Builds the local file path for a poster. For example, id "7" and image "a/b.png" give
     * posterDir + "/7a%2Fb.png.jpg", because Uri.encode escapes the slash and keeps the name a
     * single file name. Returns "" when poster is null or there is no poster directory.
     */
    private String getPosterPath(Context context, VipLyricPosterResult.DataBean.Poster poster) {
        if (poster != null) {
            if (Objects.equals(poster.getPoster_id(), "-20000")) {
                return cachePosterImage(poster);
            }
            String posterDir = getPosterDir(context);
            if (posterDir != null) {
                return posterDir + File.separator + Uri.encode(poster.getPoster_id() + poster.getImage()) + ".jpg";
            }
        }
        return "";
    }

    private void loadPosterImage(final int position, final PosterViewHolder posterViewHolder, final PosterItem posterItem, Drawable drawable, final String path) {
        // The cell switches to its loading look before the request. Marking the item
        // STATE_DOWNLOADED makes a rebind during the download keep the spinner instead of the
        // download button.
        posterViewHolder.downloadView.setVisibility(View.GONE);
        posterViewHolder.loadingView.setVisibility(View.VISIBLE);
        posterItem.state = PosterItem.STATE_DOWNLOADED;
        // Posters with this id are not fetched over the network here; the method returns after the
        // view and state changes above.
        if ("-20000".equals(posterItem.poster.getPoster_id())) {
            return;
        }
        // Loads the full image URL, not the thumbnail, with the default picture as placeholder;
        // PosterImageTarget saves it to path and then selects position.
        Glide.with(this.context).load(posterItem.poster.getImage()).asBitmap().placeholder(drawable).into(new PosterImageTarget(this, posterViewHolder, posterItem, path, position));
    }

    public int getCurrentPosition() {
        return this.selectedPosition;
    }

    /**
     * Rebinds the current item and posts its selection event again, without moving the selection.
     */
    public void refreshSelection() {
        selectPosition(this.selectedPosition);
    }

    public void selectPosition(int position) {
        // Positions at or past the item count are ignored, as are null items, so nothing is
        // notified or posted for them.
        if (getItems().size() > position) {
            PosterItem posterItem = getItems().get(position);
            if (posterItem == null) {
                return;
            }
            // The old index is notified before selectedPosition changes, so both cells rebind. For
            // example, selecting 3 while 0 is selected redraws 0 without the highlight and 3 with
            // it.
            notifyDataItemChanged(this.selectedPosition, false);
            this.selectedPosition = position;
            notifyDataItemChanged(position, false);
            EventBus.getDefault().post(new SyvaVoPosterRecyclerView.PosterViewEvent(SyvaVoPosterRecyclerView.PosterViewEvent.TYPE_DEFAULT, position, posterItem));
        }
    }

    public void onDestroy() {
        SubscriptionUtils.unsubscribeArray(this.subscription);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new PosterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.share_lyric_siger_pic_item, viewGroup, false));
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, final int position) {
        final PosterViewHolder posterViewHolder = (PosterViewHolder) viewHolder;
        final PosterItem posterItem = this.items.get(position);
        // By default a tap selects this item. For posters that still need downloading,
        // DownloadClickListener replaces this listener below, so this one must be set first.
        posterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharePosterAdapter.this.selectedPosition != position) {
                    SharePosterAdapter.this.selectPosition(position);
                }
            }
        });
        // Holders are recycled, so every overlay and tag is hidden first and shown again only by
        // the branches below.
        PlayerUtils.hideViews(posterViewHolder.loadingView, posterViewHolder.svipTag, posterViewHolder.downloadView, posterViewHolder.aiTag);
        if (this.selectedPosition == position) {
            posterViewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            posterViewHolder.selectedView.setVisibility(View.INVISIBLE);
        }
        posterViewHolder.titleView.setText(posterItem.title);
        posterViewHolder.itemView.setSelected(this.selectedPosition == position);
        // Default square picture, used as the placeholder here and handed to the download
        // listeners for the later full load.
        Drawable drawable = ContextCompat.getDrawable(this.context, com.zaltatro.common.R.drawable.kg11_default_square_img);
        Bitmap bitmap = posterItem.bitmap;
        // A bitmap already on the item wins. The loads below run only when it is null, and they
        // store their result on the item for the next bind.
        if (bitmap != null) {
            posterViewHolder.picView.setImageBitmap(bitmap);
        } else {
            posterViewHolder.picView.setImageDrawable(drawable);
        }
        int type = posterItem.type;
        // There are three paths. TYPE_POSTER items come from the server. TYPE_LOCAL and TYPE_EMPTY
        // decode localPath in the final branch. Any other type, such as TYPE_DEFAULT or
        // TYPE_SHARED, loads localPath through Glide or falls back to a resource picture.
        if (type != PosterItem.TYPE_LOCAL && type != PosterItem.TYPE_EMPTY) {
            if (type == PosterItem.TYPE_POSTER) {
                VipLyricPosterResult.DataBean.Poster poster = posterItem.poster;
                if (poster != null) {
                    if ("-20000".equals(poster.getPoster_id())) {
                        ViewUtils.setVisibleOrGone(posterViewHolder.aiTag, true);
                    }
                    // This is computed before the contains check because, for id -20000,
                    // getPosterPath itself adds an existing file to cachedPaths.
                    final String posterPath = getPosterPath(this.context, posterItem.poster);
                    boolean contains = this.cachedPaths.contains(posterPath);
                    if (bitmap == null) {
                        if (contains) {
                            // Cached files are decoded at about 50 dp square for the small cell,
                            // and the item's localPath then points at the saved file.
                            int thumbSize = SystemUtils.dipToPxWith(AppState.getContext(), 50.0f);
                            Bitmap cachedBitmap = PlayerUtils.decodeBitmapFile(posterPath, new int[]{thumbSize, thumbSize}, false);
                            posterItem.bitmap = cachedBitmap;
                            posterItem.localPath = posterPath;
                            posterViewHolder.picView.setImageBitmap(cachedBitmap);
                        } else {
                            // The poster is not on disk yet, so only the thumbnail URL is loaded,
                            // center-cropped, for display; the full image is fetched on download.
                            Glide.with(this.context).load(posterItem.poster.getThumbnail()).asBitmap().placeholder(drawable).centerCrop().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    posterItem.bitmap = resource;
                                    posterViewHolder.picView.setImageBitmap(resource);
                                }
                            });
                        }
                    }
                    // A running download keeps the spinner. Otherwise an uncached poster shows the
                    // download button, and a tap starts a download instead of selecting.
                    if (posterItem.state == PosterItem.STATE_DOWNLOADED) {
                        posterViewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (!contains) {
                        posterViewHolder.downloadView.setVisibility(View.VISIBLE);
                        posterViewHolder.itemView.setOnClickListener(new DownloadClickListener(this, position, posterViewHolder, posterItem, drawable, posterPath));
                    }
                    posterViewHolder.svipTag.setVisibility("1".equals(posterItem.poster.getPermission()) ? View.VISIBLE : View.GONE);
                }
            } else if (bitmap == null) {
                // With no local path, the cell falls back to the player background resource
                // decoded at about 250 dp, and the method returns because nothing is left to bind.
                if (TextUtils.isEmpty(posterItem.localPath)) {
                    int defaultSize = SystemUtils.dipToPxWith(AppState.getContext(), 250.0f);
                    Bitmap defaultBitmap = PlayerUtils.decodeBitmapResource(this.context.getResources(), com.zaltatro.common.R.drawable.skin_player_bg, new int[]{defaultSize, defaultSize}, false);
                    posterItem.bitmap = defaultBitmap;
                    posterViewHolder.picView.setImageBitmap(defaultBitmap);
                    return;
                }
                // Both Glide caches are bypassed, so each load reads the file at localPath afresh,
                // even if it was rewritten under the same path.
                Glide.with(this.context).load(posterItem.localPath).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        posterItem.bitmap = resource;
                        posterViewHolder.picView.setImageBitmap(resource);
                    }
                });
            }
        } else if (bitmap == null) {
            // TYPE_LOCAL and TYPE_EMPTY items decode localPath synchronously, on the binding
            // thread, at about 250 dp.
            int localSize = SystemUtils.dipToPxWith(AppState.getContext(), 250.0f);
            Bitmap localBitmap = PlayerUtils.decodeBitmapFile(posterItem.localPath, new int[]{localSize, localSize}, false);
            posterItem.bitmap = localBitmap;
            posterViewHolder.picView.setImageBitmap(localBitmap);
        }
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter. Views are looked up once
     * per inflated cell and reused across binds.
     */
    class PosterViewHolder extends KGRecyclerView.ViewHolder {
        View loadingView;
        ViewGroup downloadView;
        ImageView aiTag;
        ImageView selectedView;
        TextView titleView;
        ImageView svipTag;
        TopCropRoundedImageView picView;

        PosterViewHolder(View view) {
            super(view);
            this.picView = (TopCropRoundedImageView) view.findViewById(R.ViewIdResources.iv_singer_pic);
            this.selectedView = (ImageView) view.findViewById(R.ViewIdResources.iv_singer_pic_selected);
            this.titleView = (TextView) view.findViewById(R.ViewIdResources.pic_title);
            this.svipTag = (ImageView) view.findViewById(R.ViewIdResources.tag_svip);
            this.aiTag = (ImageView) view.findViewById(R.ViewIdResources.tag_ai);
            this.loadingView = view.findViewById(R.ViewIdResources.pic_loading_progress);
            this.downloadView = (ViewGroup) view.findViewById(R.ViewIdResources.download);
        }
    }

    /**
     * One poster choice. type selects the bind branch, state marks a running download, bitmap
     * caches the decoded picture and localPath holds the file on disk.
     */
    public static class PosterItem {
        public static int STATE_DEFAULT = 0;
        /** The default picture (the singer photo, "默认写真") SyvaVoPosterRecyclerView puts first. */
        public static int TYPE_DEFAULT = 1;
        public static int STATE_DOWNLOADED = 1;
        public static int STATE_DOWNLOADING = 1;
        public static int TYPE_EMPTY = 5;
        public static int TYPE_LOCAL = 2;
        public static int TYPE_POSTER = 4;
        public static int TYPE_SHARED = 3;
        public Bitmap bitmap;
        public String localPath;
        public VipLyricPosterResult.DataBean.Poster poster;
        public int state;
        public String title;
        public int type;

        /**
         * Always creates a Poster that carries only posterId, so poster is non-null after
         * construction and its other fields stay unset unless it is replaced.
         */
        public PosterItem(int type, String localPath, String title, String posterId) {
            this.state = STATE_DEFAULT;
            this.bitmap = null;
            this.type = type;
            this.localPath = localPath;
            this.title = title;
            VipLyricPosterResult.DataBean.Poster poster = new VipLyricPosterResult.DataBean.Poster();
            this.poster = poster;
            poster.setPoster_id(posterId);
        }
    }
}
