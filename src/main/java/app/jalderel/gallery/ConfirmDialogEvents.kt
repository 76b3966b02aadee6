/*
 * Holds optional callbacks the dialog invokes; any left null is skipped.
 */
package app.jalderel.gallery

import base.BaseHolder

class ConfirmDialogEvents: BaseHolder() {
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
}
