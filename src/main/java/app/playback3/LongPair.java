/*
 * Stores two private longs, first from outChats and second from inChats.
 */
package app.playback3;

public class LongPair {
    private long first;
    private long second;
    public LongPair(long outChats, long inChats) {
        this.first = outChats;
        this.second = inChats;
    }
}
