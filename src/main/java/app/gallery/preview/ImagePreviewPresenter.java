/*
 * Drives an image picker's preview screen. start shows a loading view and a provisional page
 * label, then loadData takes the items, starting index and selection held by SelectionStore,
 * clears the store and passes the items to the view. Page changes update currentIndex and refresh
 * the check mark and the "position/total" label. toggleSelected adds or removes the current item
 * in the shared selection, up to maxCount. Each method first yields to SwordProxy when switches6
 * is set and the call is supported.
 */
package app.gallery.preview;

import android.app.Activity;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.preview.IKGImagePickerPreviewView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.gallery.media.MediaFilters;
import gallery.album.AlbumListLoader;

import java.util.List;

public class ImagePreviewPresenter {
    private final IKGImagePickerPreviewView view;
    private List<MediaItem> items;
    private AlbumListLoader selection;
    /**
     * Index of the page on screen; toggleSelected uses it to find the item to change.
     */
    private int currentIndex = 0;
    /**
     * Starts at 0, and any count of 0 or more already reaches it, so setMaxCount must be called
     * before any item can be selected.
     */
    private int maxCount;

    public ImagePreviewPresenter(final IKGImagePickerPreviewView view) {
        this.view = view;
    }

    private String formatPageInfo(final int position) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 583660286739509L);
            if (result.isSupported)
                return (String) result.result;
        }
        if (this.items == null)
            return "1/1";
        // Position is zero-based and the label is one-based, so position 2 of 5 items gives "3/5".
        // Before loadData the items are null and "1/1" is shown.
        return (position + 1) + "/" + this.items.size();
    }

    public MediaItem getItem(final int position) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 583655991772212L);
            if (result.isSupported)
                return (MediaItem) result.result;
        }
        // Null or empty items give null; otherwise position must lie within the list.
        if (this.items != null && this.items.size() > 0)
            return this.items.get(position);
        return null;
    }

    public void loadData() {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 583643106870321L).isSupported)
            return;
        // All three values are read before clear(), which nulls the store's items and selection.
        // The presenter keeps its own references, and the store's current index stays as it was.
        this.items = SelectionStore.getInstance().getItems();
        this.currentIndex = SelectionStore.getInstance().getCurrentIndex();
        this.selection = SelectionStore.getInstance().getSelection();
        SelectionStore.getInstance().clear();
        this.view.showContentView(this.items, this.currentIndex);
        this.view.refreshSelectedCount(this.selection.getSelectedCount());
    }

    public void onPageSelected(final int position) {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(position, this, 583647401837618L).isSupported)
            return;
        this.currentIndex = position;
        final MediaItem mediaItem = this.getItem(position);
        // Nothing is refreshed when there is no item to show.
        if (mediaItem == null)
            return;
        this.view.refreshSelected(this.selection.isSelected(mediaItem));
        this.view.refreshPageInfo(this.formatPageInfo(position));
    }

    public void toggleSelected(final Activity context, final boolean selected) {
        if ((SwordSwitches.switches6 != null)
            && SwordProxy.proxy2Arg(context, selected, this, 583651696804915L).isSupported)
            return;
        final MediaItem item = this.getItem(this.currentIndex);
        if (item == null)
            return;
        if (selected) {
            // Filters run only when selecting; a deselect of a non-null item always goes ahead.
            if (!MediaFilters.passesAllFilters(context, item))
                return;
            // The check is >=, so with maxCount 9 and 9 items already chosen, a tenth is refused
            // through showCannotSelectedMore and the selection stays unchanged.
            if (this.selection.getSelectedCount() >= this.maxCount) {
                this.view.showCannotSelectedMore();
                return;
            }
            this.selection.addSelected(item);
        } else {
            this.selection.removeSelected(item);
        }
        // Reached only after a successful add or remove, so the view shows the new state and
        // count.
        this.view.refreshSelected(selected);
        this.view.refreshSelectedCount(this.selection.getSelectedCount());
    }

    public void setMaxCount(final int maxCount) {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(maxCount, this, 583664581706806L).isSupported)
            return;
        this.maxCount = maxCount;
    }

    public void start() {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 583638811903024L).isSupported)
            return;
        this.view.showLoadingView();
        // On a first call items are still null, so the label reads "1/1" until loadData supplies
        // the list.
        this.view.refreshPageInfo(this.formatPageInfo(0));
        this.loadData();
    }
}
