package emoji;

/**
 * One emoji of the quick row under the comment input: its drawable and its label (the name that
 * EmojiInserter writes into the text as "[/label]").
 */
public class EmojiItem {
    private final int iconResId;
    private final String label;

    public EmojiItem(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }
}
