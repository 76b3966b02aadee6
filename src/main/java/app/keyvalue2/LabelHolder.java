/*
 * Mutable holder for a key, a label and an extra string, of which only the label can be read back.
 */
package app.keyvalue2;

public class LabelHolder {
    private String key;
    private String label;

    private String extra;

    public String getLabel() {
        return label;
    }

    public void setLabel(String str) {
        label = str;
    }

    public void setKey(String str) {
        key = str;
    }
    public void setExtra(String str) {
        extra = str;
    }
}
