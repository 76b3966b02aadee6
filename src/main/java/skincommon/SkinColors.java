package skincommon;

/** Skin color keys that a custom skin also serves as drawables: a plain fill of the key's color. */
public final class SkinColors {
    public static final String[] gradientKeys = {"skin_list_selected", "skin_title", "skin_tab"};

    private SkinColors() {
    }
}
