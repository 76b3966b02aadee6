package com.zaltatro.android.gallery.albums;

import android.content.Context;

import com.zaltatro.android.gallery.data.CameraMediaItem;
import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.common.utils.DebugLog;

import app.gallery.preview.SelectionStore;
import gallery.album.AbstractMediaAlbum;
import gallery.album.AlbumListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the albums and the pages of the current album off the main thread, keeps the selection
 * (in pick order, AlbumListLoader) and tells the album grid screen what to show. Paths preset by
 * the caller are selected as their items load; with showCamera the grid starts with the camera cell.
 */
public class ImageSelectionController {
    private static final String TAG = "ImageSelectionController";

    private final IKGImagePickerAlbumView view;
    private final boolean showCamera;
    private final AlbumListLoader loader = new AlbumListLoader();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private List<String> selectedPaths = new ArrayList<>();

    public ImageSelectionController(IKGImagePickerAlbumView view, boolean showCamera) {
        this.view = view;
        this.showCamera = showCamera;
    }

    public void setSelectedPaths(List<String> paths) {
        this.selectedPaths = paths != null ? new ArrayList<>(paths) : new ArrayList<String>();
    }

    /** Loads the album list, then the first page of the current (recent) album. */
    public void loadAlbums() {
        view.showLoadingView();
        final Context context = view.getContext().getApplicationContext();
        Subscription s = Observable.fromCallable(new Callable<List<AbstractMediaAlbum>>() {
            @Override
            public List<AbstractMediaAlbum> call() {
                return loader.loadAlbums(context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AbstractMediaAlbum>>() {
                    @Override
                    public void call(List<AbstractMediaAlbum> albums) {
                        view.refreshSelectAlbumsData(albums);
                        loadAlbum(loader.getCurrentAlbum());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.reportException(throwable);
                        view.showEmptyView();
                    }
                });
        subscriptions.add(s);
    }

    /** Makes the album current and shows its items, loading the first page when it has none yet. */
    public void loadAlbum(AbstractMediaAlbum album) {
        if (album == null) {
            view.showEmptyView();
            return;
        }
        loader.setCurrentAlbum(album);
        if (!album.mediaItems.isEmpty()) {
            showItems(album);
            return;
        }
        view.showLoadingView();
        loadPage(album);
    }

    /** Loads the next page of the current album, unless it is loading or has no more. */
    public void loadMore() {
        AbstractMediaAlbum album = loader.getCurrentAlbum();
        if (album == null || !album.hasMore || album.loading.get()) {
            return;
        }
        loadPage(album);
    }

    private void loadPage(final AbstractMediaAlbum album) {
        if (!album.loading.compareAndSet(false, true)) {
            return;
        }
        final Context context = view.getContext().getApplicationContext();
        Subscription s = Observable.fromCallable(new Callable<List<MediaItem>>() {
            @Override
            public List<MediaItem> call() {
                return new ArrayList<>(album.loadItems(context));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MediaItem>>() {
                    @Override
                    public void call(List<MediaItem> items) {
                        album.loading.set(false);
                        if (album == loader.getCurrentAlbum()) {
                            showItems(album);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        album.loading.set(false);
                        DebugLog.reportException(throwable);
                        if (album == loader.getCurrentAlbum()) {
                            showItems(album);
                        }
                    }
                });
        subscriptions.add(s);
    }

    private void showItems(AbstractMediaAlbum album) {
        List<MediaItem> items = new ArrayList<>(album.mediaItems);
        applyPresetSelection(items);
        if (showCamera) {
            items.add(0, new CameraMediaItem());
        }
        if (items.isEmpty()) {
            view.showEmptyView();
        } else {
            view.showContentView();
        }
        view.refreshContentData(items);
        view.refreshSelectedImages(loader.getSelectedCount());
    }

    /** Selects the loaded items whose path the caller preset; each preset path is used once. */
    private void applyPresetSelection(List<MediaItem> items) {
        if (selectedPaths.isEmpty()) {
            return;
        }
        for (MediaItem item : items) {
            if (item.getPath() != null && selectedPaths.remove(item.getPath()) && !loader.isSelected(item)) {
                loader.addSelected(item);
            }
        }
    }

    public List<MediaItem> getSelectedItems() {
        return loader.getSelectedItems();
    }

    public int getSelectedCount() {
        return loader.getSelectedCount();
    }

    public boolean isSelected(MediaItem item) {
        return loader.isSelected(item);
    }

    public void select(MediaItem item) {
        if (item != null && !loader.isSelected(item)) {
            loader.addSelected(item);
        }
        view.refreshSelectedImages(loader.getSelectedCount());
    }

    public void unselect(MediaItem item) {
        if (item != null && loader.isSelected(item)) {
            loader.removeSelected(item);
        }
        view.refreshSelectedImages(loader.getSelectedCount());
    }

    /** Hands the items, the start index and the selection to the preview, then opens it. */
    public void openPreview(List<MediaItem> items, int index) {
        SelectionStore.getInstance().setItems(items != null ? new ArrayList<>(items) : Collections.<MediaItem>emptyList());
        SelectionStore.getInstance().setCurrentIndex(index);
        SelectionStore.getInstance().setSelection(loader);
        view.startPreviewUI();
    }

    /** The preview changes the same selection; this redraws the count and the grid. */
    public void refreshSelection() {
        view.refreshSelectedImages(loader.getSelectedCount());
    }

    public void release() {
        subscriptions.clear();
    }
}
