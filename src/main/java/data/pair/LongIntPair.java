/*
 * An event object that carries one long and one int, set by the constructor and publicly writable
 * afterwards.
 */
package data.pair;

import app.event5.BaseEvent2;

public class LongIntPair extends BaseEvent2 {

    public int second;
    public long first;

    public LongIntPair(long first, int second) {
        this.first = first;
        this.second = second;
    }
}
