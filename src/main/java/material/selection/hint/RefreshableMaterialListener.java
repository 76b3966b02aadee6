/*
 * Base class for material selection listeners that also take a custom layout, and that keep the
 * Refresh handle passed in through setRefresh.
 */
package material.selection.hint;

import com.zaltatro.welvanix.materialselection.callbacks.OnCustomLayoutListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.callbacks.Refresh;

/**
 * 可刷新素材选择UI
 */
public abstract class RefreshableMaterialListener implements OnSelectedMaterialListener, OnCustomLayoutListener {

    /**
     * Null until setRefresh is called; because the field is public, subclasses and other code can
     * read or replace it directly.
     */
    public Refresh refresh;

    @Override
    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }
}
