package com.zaltatro.welvanix.materialselection.materialuibase;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

/**
 * Told by the picker's strip of selected materials (MaterialSelectAdapter): a thumbnail was
 * clicked (the item and its position in the strip), or its delete button was (isSelect true: the
 * item is selected and is to be taken out).
 */
public interface OnSelectMediaPreviewListener {
    void onSelectMediaPreviewSelect(MaterialItem item, int position);

    void onSelectMediaPreviewDelete(boolean isSelect, MaterialItem item);
}
