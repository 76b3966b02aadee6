/*
 * Public holder for a pop-dialog click listener and a local-radio delete callback, set and read
 * directly by callers.
 */
package app.delete.dialog;

import com.zaltatro.common.audiobook.api.ILBookLocalRadioDelCallback;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;

public class DialogListeners {
    public OnPopDialogClickListener clickListener;
    public ILBookLocalRadioDelCallback delCallback;
}
