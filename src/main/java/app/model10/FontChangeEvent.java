package app.model10;

/**
 * Posted on the EventBus when the lyric poster font changes. Type 1 restores the default font, type
 * 2 brings a downloaded font: its file path, name, size, VIP flag and font id.
 */
public class FontChangeEvent {
    private final int type;
    private final String fontPath;
    private final String fontName;
    private final int fontSize;
    private final int vipFlag;
    private final int fontId;

    public FontChangeEvent(int type, String fontPath, String fontName, int fontSize, int vipFlag, int fontId) {
        this.type = type;
        this.fontPath = fontPath;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.vipFlag = vipFlag;
        this.fontId = fontId;
    }

    public int getType() {
        return type;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getFontId() {
        return fontId;
    }
}
