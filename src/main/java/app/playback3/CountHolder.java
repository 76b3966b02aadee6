/*
 * Wraps one public, mutable int count that the constructor sets.
 */
package app.playback3;

public class CountHolder {
        public int count;
        public CountHolder(int count) { this.count = count; }
    }
