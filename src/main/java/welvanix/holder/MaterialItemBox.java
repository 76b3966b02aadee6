/*
 * Wraps one MaterialItem in a public field that callers may reassign.
 */
package welvanix.holder;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

public class MaterialItemBox {
    public MaterialItem item;

    public MaterialItemBox(MaterialItem item) {
        this.item = item;
    }
}
