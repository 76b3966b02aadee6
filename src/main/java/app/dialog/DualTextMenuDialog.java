/*
 * A list menu dialog that uses its own two-text title layout and pads its body above the
 * navigation bar once it is attached to a window.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res2.LayoutRes2;
import app.res2.ViewRes;

import com.zaltatro.common.dialog8.ListMenuDialog;
import com.zaltatro.common.widget.base.NavigationBarCompat;

public class DualTextMenuDialog extends ListMenuDialog {

    public DualTextMenuDialog(Context context) {
        super(context);
    }

    /**
     * Fills the inherited titleView2 and messageView. The view is not attached here; the
     * caller adds it.
     */
    @Override
    public View getDefaultTitleView() {
        // Inflated with attachToRoot false, so the root keeps its layout params for the caller to
        // use.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes2.layout_cmt_dialog, getRoot(), false);
        titleView2 = root.findViewById(ViewRes.panel_menu);
        messageView = root.findViewById(ViewRes.panel_sheet);
        return root;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hideBoldDivider();
        // Only the bottom padding changes: it becomes the navigation bar height, replacing any
        // bottom padding from the layout, so the last rows sit above the bar; a missing body
        // container is skipped.
        View bodyContainer = getBodyContainer();
        if (bodyContainer != null) {
            bodyContainer.setPadding(bodyContainer.getPaddingLeft(),
                    bodyContainer.getPaddingTop(),
                    bodyContainer.getPaddingRight(),
                    NavigationBarCompat.getNavigationBarHeight());
        }
    }
}
