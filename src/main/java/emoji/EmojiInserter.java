package emoji;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import app.model8.LabeledIndex;
import comment.text.CenteredImageSpan;

/**
 * Inserts an emoticon into an input field at the cursor, the way the chat emoticon panel does
 * (EmoticonPagerAdapter): the text "[/label]" drawn as the emoticon's image, sized to the field's
 * font. The cursor then moves to the end of the text.
 */
public class EmojiInserter {

    private EmojiInserter() {
    }

    public static void insert(EditText editText, LabeledIndex item) {
        if (editText == null || item == null) {
            return;
        }
        int insertIndex = Math.max(editText.getSelectionStart(), 0);
        CenteredImageSpan imageSpan = CenteredImageSpan.createFromResource(editText.getContext(), item.index,
                editText.getPaint().getFontMetricsInt());
        String text = "[/" + item.label + "]";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getEditableText().insert(insertIndex, spannable);
        editText.setSelection(editText.getText().length());
    }
}
