/*
 * Holds a list of MaterialItem in a public field; the constructor keeps the given list itself,
 * with no copy.
 */
package welvanix.holder;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.ArrayList;

public class MaterialListHolder {
    public ArrayList<MaterialItem> items;

    public MaterialListHolder(ArrayList<MaterialItem> arrayList) {
        this.items = arrayList;
    }
}
