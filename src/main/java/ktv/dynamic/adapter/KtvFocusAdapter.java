package ktv.dynamic.adapter;

import android.widget.BaseAdapter;

import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocus;
import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocusProvider;

import app.accessibility2.PersistentFocus;

/**
 * A ktv list adapter that keeps the accessibility focus of its list across refreshes: the cell is
 * set through AccessibilityHelper.setFocusPosition and found again by ListFocusRestorer.
 */
public abstract class KtvFocusAdapter extends BaseAdapter implements IKtvListPersistAccessibilityFocusProvider {
    private final PersistentFocus accessibilityFocus = new PersistentFocus();

    @Override
    public IKtvListPersistAccessibilityFocus getAccessibilityFocus() {
        return accessibilityFocus;
    }
}
