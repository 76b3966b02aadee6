package uistyle;

import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;

/**
 * Shared looks of list row views.
 */
public class ViewStyles {

    /**
     * The default look of a KGUI row layout: its press and disabled states shown by its alpha
     * (the row is set disabled when it has no action).
     */
    public static void applyDefaultStyle(KGUILinearLayout layout) {
        layout.setEnableTrans(true);
    }
}
