package com.zaltatro.android.common.delegate;

/** The edit (multi-select) mode of a plain list, as ListDelegate asks it. */
public interface EditModeDelegate {
    boolean isEditMode();
}
