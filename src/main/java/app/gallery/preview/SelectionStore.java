/*
 * Carries the items, starting index and selection to the preview screen through one shared
 * instance. A caller fills it with the setters, and ImagePreviewPresenter.loadData reads it and
 * then calls clear. Each method first yields to SwordProxy when switches6 is set and the proxy
 * reports the call supported.
 */
package app.gallery.preview;

import com.zaltatro.android.gallery.data.MediaItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import gallery.album.AlbumListLoader;

import java.util.List;

public class SelectionStore {
    private AlbumListLoader selection;
    private List<MediaItem> items;
    /**
     * clear does not reset it, so the last index stays until setCurrentIndex is called again.
     */
    private int currentIndex = 0;

    public static SelectionStore getInstance() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(null, 583673171641904L);
            if (result.isSupported)
                return (SelectionStore) result.result;
        }
        // The single instance is created the first time InstanceHolder is used, which happens on
        // the first call that reaches this line.
        return InstanceHolder.INSTANCE;
    }

    public AlbumListLoader getSelection() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 583677466609201L);
            if (result.isSupported)
                return (AlbumListLoader) result.result;
        }
        return this.selection;
    }

    public List<MediaItem> getItems() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 583686056543795L);
            if (result.isSupported)
                return (List) result.result;
        }
        return this.items;
    }

    public int getCurrentIndex() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 583694646478389L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return this.currentIndex;
    }

    public void clear() {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 583703236412983L).isSupported)
            return;
        // Only the store's own references are dropped; a reader that fetched these values earlier
        // still holds them.
        this.selection = null;
        this.items = null;
    }

    public void setSelection(final AlbumListLoader selection) {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(selection, this, 583681761576498L).isSupported)
            return;
        this.selection = selection;
    }

    public void setItems(final List<MediaItem> items) {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(items, this, 583690351511092L).isSupported)
            return;
        // The reference is stored as given, so later changes the caller makes to the list are seen
        // by whoever reads it.
        this.items = items;
    }

    public void setCurrentIndex(final int currentIndex) {
        if ((SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(currentIndex, this, 583698941445686L).isSupported)
            return;
        this.currentIndex = currentIndex;
    }

    private static class InstanceHolder {
        /**
         * Built once, when the JVM initializes InstanceHolder.
         */
        private static final SelectionStore INSTANCE = new SelectionStore();
    }
}
