/*
 * Plain mutable holder pairing a long timestamp field with a String label.
 */
package app.model13;

public class LongStringPair {
    public long timestamp;
    public String label;
}
