/*
 * Drives an album picker screen: it loads images and album folders from AlbumDataManager on an IO
 * thread, then pushes lists back to the IAlbumsView on the Android main thread through RxJava
 * subscriptions registered with addSubscription. initialize must run first, because it registers
 * the selection listener and starts loadAlbums. loadAlbums then selects the default album (null)
 * and refreshes the album list. sortOrder and selectedCount are plain fields read later by the
 * loaders and by onImageSelected, so their setters take effect on the next load or selection. Most
 * methods start with a SwordProxy check; when the hook reports the call as supported, the method
 * returns its result and skips the body.
 */
package app.album;

import android.os.Handler;

import app.gallery.ImageSession;
import app.imagepick.FileSizeFormatter;
import app.presenter.BasePresenter2;

import com.zaltatro.android.app.msgchat.image.entity.AlbumLoadResult;
import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.model.AlbumDataCache;
import com.zaltatro.android.app.msgchat.image.model.AlbumDataManager;
import com.zaltatro.android.app.msgchat.image.send.allalbum.IAlbumsView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumSelectPresenter extends BasePresenter2<IAlbumsView, Object>
{

    /**
     * Album whose images are on screen. It is written at the start of selectAlbum and read again
     * when that call's results arrive, so the displayed name follows the most recent call.
     */
    private AlbumsEntry selectedAlbum;
    /**
     * Passed to the model when fetching images. Zero also skips the current-album count adjustment
     * in loadAlbums.
     */
    private int sortOrder = 0;
    AlbumDataManager albumModel;
    /**
     * Number of images the caller reports as already chosen. It is set through setSelectedCount
     * and checked only by onImageSelected.
     */
    private int selectedCount;

    public AlbumSelectPresenter(IAlbumsView iAlbumsView)
    {
        // The model is built from the view's context, so the view must be able to supply one when
        // the presenter is constructed.
        albumModel = new AlbumDataManager(iAlbumsView.getContext());
        super.view = iAlbumsView;
    }

    /**
     * Builds one AlbumLoadResult in a single IO step. Then, on the main thread, it replaces the
     * model's album data and starts the follow-up loads.
     */
    private void loadAlbums()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234256106676765L).isSupported)
        {
            return;
        }
        // just(null) only supplies a single trigger item; the real work happens inside map, which
        // runs on the IO scheduler set further down.
        Observable albumsObservable = Observable.just(null).map(new Func1<Object, AlbumLoadResult>() {

            @Override
            public AlbumLoadResult call(Object obj)
            {

                if (SwordSwitches.switches3 != null)
                {
                    SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 234140142558234L);
                    if (result.isSupported)
                    {
                        return (AlbumLoadResult)result.result;
                    }
                }
                AlbumLoadResult albumloadresult = new AlbumLoadResult();
                albumloadresult.images = albumModel.getImages(sortOrder);
                albumloadresult.albums = albumModel.getFolders();
                // Keep the current album's count in line with the loaded images
                if (sortOrder > 0 && albumloadresult.albums != null && albumloadresult.albums.size() > 0)
                {
                    // Every entry marked current is updated, not just the first. For example, with
                    // sortOrder 1 and 12 loaded images the current album's count becomes 12, and
                    // with a null or empty image list it becomes 0.
                    Iterator iterator = albumloadresult.albums.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        obj = (AlbumsEntry)iterator.next();
                        if (obj != null && ((AlbumsEntry) (obj)).isCurrent())
                        {
                            if (albumloadresult.images == null || albumloadresult.images.size() < 1)
                            {
                                ((AlbumsEntry) (obj)).setCount(0);
                            } else
                            {
                                ((AlbumsEntry) (obj)).setCount(albumloadresult.images.size());
                            }
                        }
                    } while (true);
                }
                return albumloadresult;
            }
        });
        // subscribeOn(io) moves the map above off the caller's thread, and observeOn(mainThread)
        // makes the view updates below run on the UI thread.
        addSubscription(((Observable)albumsObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AlbumLoadResult>() {

            @Override
            public void call(AlbumLoadResult albumloadresult)
            {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumloadresult, this, 234092897916959L).isSupported)
                {
                    return;
                } else
                {
                    // The cache is cleared before the new albums are stored. Only then is the
                    // default album (null) selected and the album list refreshed, since both of
                    // those read back from the model.
                    albumModel.clearCache();
                    albumModel.setAlbums(albumloadresult.albums);
                    selectAlbum(null);
                    refreshAlbums();
                    return;
                }
            }

        }));
    }

    /**
     * Subscriptions are dropped first, so no pending load reaches the view afterwards. Then the
     * listener added in initialize is removed and the model released, so the presenter should not
     * be reused after this.
     */
    @Override
    public void unsubscribeAll()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234307646285337L).isSupported)
        {
            return;
        } else
        {
            super.unsubscribeAll();
            albumModel.removeListener(dataChangeListener);
            albumModel.release();
            return;
        }
    }

    /**
     * Only removes the entry from the model's selection through deselectImage; adding goes through
     * onImageSelected.
     */
    public void toggleImage(ImageEntry imageentry)
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageentry, this, 234286171448348L).isSupported)
        {
            return;
        } else
        {
            albumModel.deselectImage(imageentry);
            return;
        }
    }

    /**
     * Returns the model's selected entries after setting each entry's original flag, so callers
     * get the list with flags already decided.
     */
    public List<ImageEntry> getImagesWithOriginalFlag()
    {

        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234303351318040L);
            if (result.isSupported)
            {
                return (List)result.result;
            }
        }
        List list = albumModel.getSelectedEntries();
        // The isLoading() value decides the flag for every entry. When it is false, all entries
        // are set to not original. When it is true, an entry is original unless the size check
        // fails or it is a GIF; for example, a GIF gets false while a small still image gets true.
        boolean flag = albumModel.isLoading();
        // Oversized and GIF images are never sent as originals
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ImageEntry imageentry = (ImageEntry)iterator.next();
            if (flag && (!FileSizeFormatter.isWithinOriginalSizeLimit(imageentry.getSize()) || imageentry.isGifImg()))
            {
                imageentry.setIsOriginalSelected(false);
            } else
            {
                imageentry.setIsOriginalSelected(flag);
            }
        }

        return list;
    }

    /**
     * Reads albumModel.getAlbums() on the IO thread and delivers the list to
     * refreshSelectAlbumsData on the main thread.
     */
    public void refreshAlbums()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234277581513754L).isSupported)
        {
            return;
        }
        Observable observable = Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, List<AlbumsEntry>>() {

            @Override
            public List<AlbumsEntry> call(Object obj)
            {

                if (SwordSwitches.switches3 != null)
                {
                    SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 234114372753948L);
                    if (result.isSupported)
                    {
                        return (List)result.result;
                    }
                }
                return albumModel.getAlbums();
            }
        });
        addSubscription(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<AlbumsEntry>>() {

            @Override
            public void call(List<AlbumsEntry> list)
            {

                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 234088602949662L).isSupported)
                {
                    return;
                } else
                {
                    ((IAlbumsView)view).refreshSelectAlbumsData(list);
                    return;
                }
            }

        }));
    }

    /**
     * Loads one album's images with the current sortOrder and syncs the model's selection against
     * them on the IO thread. It then shows either the content or the empty view and passes the
     * album name along with the list. loadAlbums calls it with null for the default album.
     */
    public void selectAlbum(AlbumsEntry albumsentry)
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumsentry, this, 234260401644062L).isSupported)
        {
            return;
        }
        // Stored before the async work starts, so getAlbumName (run when the list arrives) and
        // reloadCurrentAlbum can read it.
        selectedAlbum = albumsentry;
        Observable observable = Observable.just(albumsentry).subscribeOn(Schedulers.io()).map(new Func1<AlbumsEntry, List<ImageEntry>>() {

            @Override
            public List<ImageEntry> call(AlbumsEntry albumsentry2)
            {

                if (SwordSwitches.switches3 != null)
                {
                    SwordProxyResult result = SwordProxy.proxy1Arg(albumsentry2, this, 234148732492828L);
                    if (result.isSupported)
                    {
                        return (List)result.result;
                    }
                }
                List<ImageEntry> list = albumModel.getImagesForAlbum(albumsentry2, sortOrder);
                // Runs on the IO thread together with the query, so the list reaches the view
                // already matched with the selection.
                albumModel.syncSelection(list);
                return list;
            }
        });
        addSubscription(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ImageEntry>>() {

            @Override
            public void call(List<ImageEntry> list)
            {

                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 234135847590937L).isSupported)
                {
                    return;
                }
                // A null list counts as empty here, and it is still passed on to
                // refreshContentData below.
                if (list != null && list.size() >= 1)
                {
                    ((IAlbumsView)view).showContentView();
                } else
                {
                    ((IAlbumsView)view).showEmptyView();
                }
                IAlbumsView ialbumsview = (IAlbumsView)view;
                // Reads the field, not the argument. If another selectAlbum call ran before this
                // list arrived, the name comes from the later album.
                String s = getAlbumName(selectedAlbum);
                ialbumsview.refreshContentData(s, list);
            }

        }));
    }

    /**
     * i, flag and flag1 are stored on the shared ImageSession as count, selected and loaded.
     * startPreviewUI gets null, so nothing is passed to it directly; the session is filled before
     * the call.
     */
    public void openPreview(List<ImageEntry> list, int i, boolean flag, boolean flag1)
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(list, Integer.valueOf(i), Boolean.valueOf(flag), Boolean.valueOf(flag1), this, 234299056350239L).isSupported)
        {
            return;
        } else
        {
            ImageSession.getInstance().setImages(list);
            ImageSession.getInstance().setCount(i);
            ImageSession.getInstance().setSelected(flag);
            ImageSession.getInstance().setLoaded(flag1);
            view.startPreviewUI(null);
            return;
        }
    }

    /**
     * Only the image list is set on the session here, taken from the model's current selection.
     */
    public void previewSelected()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234294761382942L).isSupported)
        {
            return;
        } else
        {
            ImageSession.getInstance().setImages(albumModel.getSelectedEntries());
            view.startPreviewUI(null);
            return;
        }
    }

    /**
     * Repeats selectAlbum with the stored album, so a sortOrder changed since the last load is
     * applied.
     */
    public void reloadCurrentAlbum()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234273286546457L).isSupported)
        {
            return;
        } else
        {
            selectAlbum(selectedAlbum);
            return;
        }
    }

    /**
     * Sends the model's selected entries to refreshSelectedImages. The data-change listener also
     * triggers this.
     */
    public void refreshSelectedView()
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234290466415645L).isSupported)
        {
            return;
        } else
        {
            List list = albumModel.getSelectedEntries();
            ((IAlbumsView)view).refreshSelectedImages(list);
            return;
        }
    }


    public void onImageSelected(ImageEntry imageentry)
    {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageentry, this, 234281876481051L).isSupported)
        {
            return;
        }
        // selectedCount is whatever setSelectedCount last stored. This method does not update it,
        // so the caller must keep it current.
        if (!FileSizeFormatter.canSelectMore(selectedCount))
        {
            view.showCanNotSelectedMore();
        } else
        {
            albumModel.selectImage(imageentry);
        }
    }

    /**
     * Registered in initialize and removed in unsubscribeAll. Only the selected-count change is
     * handled.
     */
    private AlbumDataCache.OnAlbumDataChangedListener dataChangeListener=new AlbumDataCache.OnAlbumDataChangedListener(){

        @Override
        public void onSelectedCountChanged(int selected) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 234122962688542L).isSupported) {
                return;
            }
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one. The refresh is queued there instead of running inside the
            // model's notification.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refreshSelectedView();
                }
            });

        }

    };

    /**
     * Only stored. It affects the next loadAlbums or selectAlbum run, so set it before initialize
     * for the first load.
     */
    public void setSortOrder(int sortOrder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sortOrder, this, 234247516742171L).isSupported) {
            return;
        }
        this.sortOrder = sortOrder;
    }

    public void setSelectedCount(int selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 234264696611359L).isSupported) {
            return;
        }
        this.selectedCount = selected;
    }

    /**
     * Order matters here. The loading view and an empty selection (null) are shown first. The
     * listener is registered before loading, so count changes during the load are seen. loadAlbums
     * then starts the chain that ends in the content or empty view.
     */
    public void initialize() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234251811709468L).isSupported) {
            return;
        }

        view.showLoadingView();
        ((IAlbumsView)view).refreshSelectedImages(null);
        albumModel.addListener(dataChangeListener);
        loadAlbums();
    }

    /**
     * The name shown for an album is the path the model returns for it.
     */
    private String getAlbumName(AlbumsEntry selectedAlbum) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r= SwordProxy.proxy1Arg(selectedAlbum, this, 234268991579160L);
            if (r.isSupported) {
                return (String)r.result;
            }
        }
        return this.albumModel.getAlbumPath(selectedAlbum);
    }
}
