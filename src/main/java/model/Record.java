/*
 * Plain data holder with a name, an integer kind and a timestamp, and no behaviour.
 */
package model;

public class Record {
    public String name;
    public int kind;
    public long timestamp;
}
