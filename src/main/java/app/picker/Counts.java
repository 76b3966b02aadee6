/*
 * Plain holder of three int fields; PickerOptions keeps one as its range.
 */
package app.picker;

public class Counts {
    public int index;
    public int count;
    public int size;
}
