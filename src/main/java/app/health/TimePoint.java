/*
 * Pairs an elapsed-time reading with a wall-clock reading taken for the same event.
 */
package app.health;

public class TimePoint {
    public TimePoint(long elapsedTime, long wallTime) {
        this.elapsedTime = elapsedTime;
        this.wallTime = wallTime;
    }
    public long elapsedTime;
    public long wallTime;
}
