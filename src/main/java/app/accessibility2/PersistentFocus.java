/*
 * Holds a mutable row and column pair that AccessibilityHelper.setFocusPosition writes and
 * ListFocusRestorer reads back. Both start at -1 (no position), and a column of -1 makes the
 * lookup return no view.
 */
package app.accessibility2;

import android.widget.AdapterView;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.accessiblity.IKtvListPersistAccessibilityFocus;

public class PersistentFocus implements IKtvListPersistAccessibilityFocus {

    private int focusRow = AdapterView.INVALID_POSITION, focusColumn = AdapterView.INVALID_POSITION;

    @Override
    public int getFocusRow() {
        return focusRow;
    }

    @Override
    public int getFocusColumn() {
        return focusColumn;
    }

    public void setFocus(@IntRange(from = -1, to = 2147483647L) int firstChildIndex, @IntRange(from = -1, to = 2147483647L) int childIndex) {
        focusRow = firstChildIndex;
        focusColumn = childIndex;
    }

}
