/*
 * Mutable holder for a weight, a text and a version, read and written through plain accessors.
 */
package app.report5;

public class ConfigEntry {
    private int weight;
    /**
     * The defaults are empty text, version -1 and weight 0 until each is set.
     */
    private String text = "";
    private int version = -1;

    public int getVersion() {
        return this.version;
    }

    public String getText() {
        return this.text;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
