/*
 * Drives the preview screen through IVeldaRioPreviewView. start shows a loading view and a first
 * page label, then loadData takes the items, position and selection group from
 * MaterialSelectionHolder, clears the holder and asks the view to show the content. On each page
 * change, selectPage refreshes the item's selected state and the "n/total" label.
 */
package app.veldario;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.data.MaterialSelector;
import com.zaltatro.welvanix.materialselection.preview.IVeldaRioPreviewView;

import java.util.List;

/**
 * 功能描述：专辑广场预览页面信息
 */
public class VeldaRioPreviewPresenter {
    private final IVeldaRioPreviewView view;
    private int currentIndex = 0;
    private List<MaterialItem> items;
    private int initialIndex;
    private MaterialSelector selectedMaterialGroup;


    public VeldaRioPreviewPresenter(IVeldaRioPreviewView view) {
        this.view = view;
    }

    private MaterialItem getItem(int position) {
        if (items == null || items.size() <= 0 || position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * Positions are zero-based, so page 0 of 5 items gives "1/5"; with no items loaded it reports
     * "1/1".
     */
    private String buildPageInfo(int position) {
        if (items == null) {
            return "1/1";
        }
        return "" + (position + 1) + "/" + items.size();
    }


    /**
     * The holder is cleared right after it is read, so a second call gets null items and group,
     * while the position survives because clear leaves it.
     */
    public void loadData() {
        items = MaterialSelectionHolder.getInstance().getItems();
        currentIndex = MaterialSelectionHolder.getInstance().getCurrentPosition();
        selectedMaterialGroup = MaterialSelectionHolder.getInstance().getSelectedGroup();
        MaterialSelectionHolder.getInstance().clear();
        view.showContentView(items, currentIndex);
        if (selectedMaterialGroup != null) {
            view.refreshSelectedCount(selectedMaterialGroup.getSelectedCount());
        }
    }

    /**
     * An index outside the list, or a null or empty list, only updates currentIndex and refreshes
     * nothing.
     */
    public void selectPage(int index) {
        currentIndex = index;
        MaterialItem materialItem = getItem(index);
        if (materialItem == null) {
            return;
        }
        view.refreshSelected(selectedMaterialGroup.isSelected(materialItem));
        view.refreshPageInfo(buildPageInfo(index));
    }

    public void setInitialIndex(int initialIndex) {
        this.initialIndex = initialIndex;
    }

    /**
     * The page label is built before loadData sets items, so on the first start it shows "1/1".
     */
    public void start() {
        view.showLoadingView();
        view.refreshPageInfo(buildPageInfo(0));
        loadData();
    }

}
