package ui;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * What a soft keyboard does when its action key is pressed in a field: the action the field
 * offers (search, next, done ...), or a line break typed into it where it offers none (a
 * multi-line field).
 */
public final class SoftKeyboard {

    private SoftKeyboard() {
    }

    public static void pressAction(EditText field) {
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            connection.commitText("\n", 1);
        } else {
            connection.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }
}
