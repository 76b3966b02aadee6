/*
 * BaseEvent2 event with a count and shared, mutable bounds three and five.
 */
package app.opus.model;

import app.event5.BaseEvent2;

public class OpusListBean extends BaseEvent2 {
    public static int minItems = 3;
    public static int maxItems = 5;
    public int count;
}
