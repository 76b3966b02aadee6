package com.zaltatro.welvanix.materialselection.callbacks;

import android.content.Context;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.List;

/**
 * Told by the material picker about the selection: onSelectMaterial before an item is added
 * (isSelected true) or removed (false), with the current selection; false refuses the change.
 * onSelectedMaterial when the pick is confirmed, with the chosen items; true when handled.
 */
public interface OnSelectedMaterialListener {
    boolean onSelectMaterial(boolean isSelected, MaterialItem item, List<MaterialItem> selectedItems);

    boolean onSelectedMaterial(Context context, List<MaterialItem> items);
}
