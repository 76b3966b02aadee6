package price;

/** The text of a VIP price plate: the price text, an A/B test text, the plate type (2: gradient), the two texts the animated plate slides between, and its icon. */
public class PriceInfo {
    private String priceText;
    private String abText;
    private int type;
    private String text;
    private String midText;
    private int iconResId;

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getAbText() {
        return abText;
    }

    public void setAbText(String abText) {
        this.abText = abText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMidText() {
        return midText;
    }

    public void setMidText(String midText) {
        this.midText = midText;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
