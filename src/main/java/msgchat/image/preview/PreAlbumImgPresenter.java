/*
 * Presenter for an album image preview. init shows loading and registers a listener on the shared
 * AlbumDataCache, then loadData takes the image list and start position from ImageSession and
 * hands them to the view. As the user pages, showPage tracks currentIndex and refreshes the
 * selected and original-size state. setEntrySelected and setOriginalSelected change the model for
 * the current entry only after format and size checks, and unsubscribeAll must pair with init to
 * drop the listener. Each method first defers to SwordProxy when SwordSwitches.switches3 is
 * non-null and the call is reported supported.
 */
package msgchat.image.preview;

import android.os.Handler;

import app.gallery.ImageSession;
import app.imagepick.FileSizeFormatter;
import app.presenter.BasePresenter2;

import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.msgchat.image.model.AlbumDataCache;
import com.zaltatro.android.app.msgchat.image.send.albumpre.IPreAlbumImgView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class PreAlbumImgPresenter extends BasePresenter2<IPreAlbumImgView, AlbumDataCache> {

    private int currentIndex = 0;
    private int maxCount;
    private List<ImageEntry> entries;
    /**
     * The count argument is not used; the posted task re-reads model.getSelectedCount(). new
     * Handler() binds to the calling thread's Looper, so this callback must arrive on a thread
     * that has one.
     */
    private AlbumDataCache.OnAlbumDataChangedListener dataChangedListener = new AlbumDataCache.OnAlbumDataChangedListener() {
        @Override
        public void onSelectedCountChanged(int count) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 233916804255262L).isSupported) {
                return;
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refreshSelectedCount();
                }
            });
        }
    };

    public PreAlbumImgPresenter(IPreAlbumImgView view) {
        this.view = view;
        this.model = AlbumDataCache.getInstance();
    }

    @Override
    public void unsubscribeAll() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233912509287965L).isSupported) {
            return;
        }
        super.unsubscribeAll();
        // Undoes the addListener from init, so the cache stops calling back into this presenter.
        model.removeListener(dataChangedListener);
    }

    public void loadData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233873854581788L).isSupported) {
            return;
        }
        entries = ImageSession.getInstance().getImages();
        // The session's count is passed to the view as the initial page position. Both values are
        // read before reset() is called on the session.
        int index = ImageSession.getInstance().getCount();
        ImageSession.getInstance().reset();
        view.showContentView(entries, index);
        refreshSelectedCount();
    }

    private String pageInfo(int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 233908214320668L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Before loadData sets entries, as when init draws the first page info, the text is "1/1";
        // with 5 entries, index 0 gives "1/5".
        if (entries == null) {
            return "1/1";
        }
        return (index + 1) + "/" + entries.size();
    }

    public void showPage(int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 233878149549085L).isSupported) {
            return;
        }
        // currentIndex is updated even when no entry exists, so later calls to currentEntry use
        // this index.
        currentIndex = index;
        ImageEntry entry = entryAt(index);
        if (entry == null) {
            return;
        }
        view.refreshSelected(entry.isSelected());
        // The model's loading flag holds the original-size choice made in setOriginalSelected. It
        // shows as checked only for entries within the size limit, so a page over the limit shows
        // unchecked with the plain label even while the flag is on.
        if (model.isLoading() && FileSizeFormatter.isWithinOriginalSizeLimit(currentEntry().getSize())) {
            view.refreshOriginalSelected(true);
            view.refreshOriginalInfo(FileSizeFormatter.formatOriginalSize(entry.getSize()));
        } else {
            view.refreshOriginalSelected(false);
            view.refreshOriginalInfo(FileSizeFormatter.getOriginalLabel());
        }
        view.refreshPageInfo(pageInfo(index));
    }

    public void refreshSelectedCount() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233891034451480L).isSupported) {
            return;
        }
        view.refreshSelectedCount(model.getSelectedCount());
    }

    /**
     * 设置当前展示项选中状态
     *
     * @param selected 是否选中
     */
    public void setEntrySelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 233882444516382L).isSupported) {
            return;
        }
        ImageEntry entry = currentEntry();
        if (entry == null) {
            return;
        }
        // Selecting checks the file format first, then capacity against maxCount. On either
        // rejection the view is told why and refreshSelected is skipped, so the checkbox stays as
        // it was; deselecting has no checks.
        if (selected) {
            if (!FileSizeFormatter.isImageFile(entry.getPath())) {
                view.showImageFormatNotSupport();
                return;
            }
            // maxCount starts at 0 and is passed as is, so setMaxCount should run before the user
            // can select.
            if (FileSizeFormatter.canSelectMore(maxCount)) {
                model.select(entry);
            } else {
                view.showCannnotSelectedMore();
                return;
            }
        } else {
            model.deselect(entry);
        }
        view.refreshSelected(selected);
    }

    public void setOriginalSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 233886739483679L).isSupported) {
            return;
        }
        ImageEntry entry = currentEntry();
        if (entry == null) {
            return;
        }
        // Only turning the option on is size-checked; turning it off always goes through. The flag
        // is stored in the model, so it applies across pages and is read back by showPage.
        if (selected) {
            if (!FileSizeFormatter.isWithinOriginalSizeLimit(entry.getSize())) {
                view.showOriginalSizeExceed();
                return;
            }
        }
        model.setLoading(selected);
        view.refreshOriginalSelected(selected);
        if (selected) {
            view.refreshOriginalInfo(FileSizeFormatter.formatOriginalSize(entry.getSize()));
        } else {
            view.refreshOriginalInfo(FileSizeFormatter.getOriginalLabel());
        }
    }

    public void setMaxCount(int maxCount) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(maxCount, this, 233869559614491L).isSupported) {
            return;
        }
        this.maxCount = maxCount;
    }

    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 233865264647194L).isSupported) {
            return;
        }
        view.showLoadingView();
        model.addListener(dataChangedListener);
        view.refreshPageInfo(pageInfo(0));
        loadData();
    }


    private ImageEntry entryAt(int pos) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pos, this, 233903919353371L);
            if (result.isSupported) {
                return (ImageEntry) result.result;
            }
        }
        // Only a null or empty list is guarded. pos must lie between 0 and size-1, or List.get
        // throws IndexOutOfBoundsException.
        if (entries != null && entries.size() > 0) {
            return entries.get(pos);
        }
        return null;
    }

    private ImageEntry currentEntry() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 233899624386074L);
            if (result.isSupported) {
                return (ImageEntry) result.result;
            }
        }
        return entryAt(currentIndex);
    }

}
