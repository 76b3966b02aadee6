/*
 * Holds two public mutable strings, both null until a caller assigns them.
 */
package app.calredex;

public class StringPair {
    public String first;
    public String second;
}
