/*
 * Mutable pair of an int index and a String label, both public.
 */
package app.model8;

public class LabeledIndex {
    public int index;
    public String label;

    public LabeledIndex(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
