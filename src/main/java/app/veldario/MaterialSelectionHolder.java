/*
 * Process-wide holder that carries the item list, current position and selection group from the
 * screen that opens the preview to the preview presenter, which reads them and then calls clear.
 * The nested holder class creates the singleton lazily on the first getInstance call.
 */
package app.veldario;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.data.MaterialSelector;

import java.util.List;

/**
 * 功能描述：素材选择、预览动态数据持有类
 */
public class MaterialSelectionHolder {

    private int currentPosition = 0;
    private List<MaterialItem> items;
    private MaterialSelector selectedGroup;

    private static class SingletonHolder {
        private static final MaterialSelectionHolder INSTANCE = new MaterialSelectionHolder();
    }

    public static MaterialSelectionHolder getInstance() {
        return MaterialSelectionHolder.SingletonHolder.INSTANCE;
    }

    public MaterialSelectionHolder() {
    }

    public MaterialSelector getSelectedGroup() {
        return selectedGroup;
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Drops the group and items but keeps currentPosition, so a later read still sees the last
     * position set.
     */
    public void clear() {
        selectedGroup = null;
        items = null;
    }

    public void setSelectedGroup(MaterialSelector group) {
        this.selectedGroup = group;
    }

    public void setItems(List<MaterialItem> items) {
        this.items = items;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
