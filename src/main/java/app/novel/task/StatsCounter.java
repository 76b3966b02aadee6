/*
 * Holds request, hit and error counters, each starting at zero.
 */
package app.novel.task;

public class StatsCounter {

    private int requestCount;

    private int hitCount;

    private int errorCount;

    public StatsCounter() {
        requestCount = 0;
        hitCount = 0;
        errorCount = 0;
    }
}
