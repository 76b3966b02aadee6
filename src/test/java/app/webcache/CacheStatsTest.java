/*
 * Checks the CacheStats singleton. getInstance always returns the same object, and the counters
 * come back as decimal strings. Recorded URLs are joined with commas in the order they arrive,
 * with duplicates kept, and reset empties the URLs and both counters.
 */
package app.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CacheStatsTest {

    @Test
    public void hitsAreJoinedInOrderWithCountsUntilReset() {
        CacheStats stats = CacheStats.getInstance();
        assertSame(stats, CacheStats.getInstance());
        // Reset comes first because the singleton keeps whatever was recorded earlier in the run.
        stats.reset();

        stats.recordRequest();
        stats.recordRequest();
        stats.recordHit();
        stats.addUrl("a.js");
        stats.addUrl("b.css");
        stats.addUrl("a.js");

        assertEquals("a.js,b.css,a.js", stats.getUrls());
        assertEquals("2", stats.getRequestCount());
        assertEquals("1", stats.getHitCount());

        stats.reset();
        assertEquals("", stats.getUrls());
        assertEquals("0", stats.getRequestCount());
        assertEquals("0", stats.getHitCount());
        stats.addUrl("c.png");
        assertEquals("c.png", stats.getUrls());
    }
}
