/*
 * Holds one mutable string value, given at construction.
 */
package app.trace.report;

public class TraceParam {
    public String value;

    public TraceParam(String value) {
        this.value = value;
    }
}
