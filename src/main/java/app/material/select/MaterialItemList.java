/*
 * Wraps a list of MaterialItem objects. The constructor stores the given reference as it is, and
 * getItems returns that same list.
 */
package app.material.select;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.List;

public class MaterialItemList {
    private List<MaterialItem> items;

    public MaterialItemList(List<MaterialItem> items) {
        this.items = items;
    }

    public List<MaterialItem> getItems(){
        return items;
    }
}
