package skin;

/**
 * The skin's background images: the main page, dialogs and menus. Each is held as the drawable
 * of the same name in the skin (and, for the default skin, in the app's resources).
 */
public enum ImageCacheType {
    MAIN("skin_main_bg"),
    DIALOG("skin_dialog_bg"),
    MENU("skin_menu_bg");

    private final String resName;

    ImageCacheType(String resName) {
        this.resName = resName;
    }

    public String getResName() {
        return resName;
    }
}
