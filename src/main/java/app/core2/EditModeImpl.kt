/*
 * Lazily owns one EditModeWindow per UI context and dismisses it when edit mode is set. Visibility
 * changes go to the overridable updateVisibility hook.
 */
package app.core2

import android.content.Context

import com.zaltatro.android.app.EditModeActivityInterface
import com.zaltatro.android.common.widget.EditModeWindow

open class EditModeImpl(private val uiContext: Context) : EditModeActivityInterface {
    private var editModeWindow: EditModeWindow? = null
    private var editMode = false

    /**
     * Whatever showBar is, this dismisses any window while the mode is on, then always clears the
     * mode and asks for hidden visibility.
     */
    override fun setEditMode(showBar: Boolean) {
        if (editMode) {
            editModeWindow?.dismiss()
        }
        editMode = false
        updateVisibility(false, showBar)
    }

    /**
     * Creates the window on first request and reuses that same instance afterwards.
     */
    override fun getEditModeWindow(): EditModeWindow {
        if (editModeWindow == null) {
            editModeWindow = EditModeWindow(uiContext)
        }
        return editModeWindow!!
    }

    // No-op by default; subclasses may override.
    open fun updateVisibility(visible: Boolean, showBar: Boolean) {
    }
}
