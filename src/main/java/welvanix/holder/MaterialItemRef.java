/*
 * Holds one MaterialItem in the public mItem field, set by the constructor.
 */
package welvanix.holder;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

public class MaterialItemRef {
    public MaterialItem mItem;

    public MaterialItemRef(MaterialItem item) {
        this.mItem = item;
    }
}
