package emoji;

import com.zaltatro.common.msgcenter.utils.EmoticonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick emoji row of the comment input: the first QUICK_COUNT emoticons of the chat emoticon
 * table (EmoticonData), in table order.
 */
public class EmojiItems {
    /** The row is laid out with weight sum 8, one weight per item. */
    public static final int QUICK_COUNT = 8;

    private EmojiItems() {
    }

    /** A new list on every call; shorter when the table holds fewer emoticons. */
    public static List<EmojiItem> getAll() {
        int count = Math.min(QUICK_COUNT, Math.min(EmoticonData.icons.length, EmoticonData.names.length));
        List<EmojiItem> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(new EmojiItem(EmoticonData.icons[i], EmoticonData.names[i]));
        }
        return items;
    }
}
