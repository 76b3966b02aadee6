/*
 * Tests VideoDisplayModeStore as plain Java, with no Android setup. Each listener appends a string
 * per callback, such as "previous>mode" or a tag with the mode, so the final list records both the
 * order and the count of notifications.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VideoDisplayModeStoreTest {

    @Test
    public void listenersHearOnlyRealChangesUnlessForcedAndNullMeansFeedNormal() {
        VideoDisplayModeStore store = new VideoDisplayModeStore();
        List<String> heard = new ArrayList<>();
        VideoDisplayModeStore.Listener listener = (mode, previous) -> heard.add(previous + ">" + mode);
        // The same listener is added twice and a null one once, yet each reported change appears
        // once in the list, so the duplicate is not called twice and the null is ignored.
        store.addListener(listener);
        store.addListener(listener);
        store.addListener(null);

        assertEquals(DisplayMode.FEED_NORMAL, store.getMode());
        // Setting FEED_NORMAL while it is already the mode tells nobody. A repeated
        // LANDSCAPE_FULLSCREEN without force is silent, and with force true it is reported as
        // "LANDSCAPE_FULLSCREEN>LANDSCAPE_FULLSCREEN". null is stored and reported as FEED_NORMAL.
        store.setMode(DisplayMode.FEED_NORMAL, false);
        store.setMode(DisplayMode.LANDSCAPE_FULLSCREEN, false);
        store.setMode(DisplayMode.LANDSCAPE_FULLSCREEN, false);
        store.setMode(DisplayMode.LANDSCAPE_FULLSCREEN, true);
        store.setMode(null, false);

        assertEquals(DisplayMode.FEED_NORMAL, store.getMode());
        assertEquals(List.of(
                "FEED_NORMAL>LANDSCAPE_FULLSCREEN",
                "LANDSCAPE_FULLSCREEN>LANDSCAPE_FULLSCREEN",
                "LANDSCAPE_FULLSCREEN>FEED_NORMAL"), heard);
    }

    @Test
    public void aListenerMayRemoveItselfDuringTheCallbackAndTheOthersStillHearIt() {
        VideoDisplayModeStore store = new VideoDisplayModeStore();
        List<String> heard = new ArrayList<>();
        VideoDisplayModeStore.Listener once = new VideoDisplayModeStore.Listener() {
            @Override
            public void onModeChanged(DisplayMode mode, DisplayMode previous) {
                heard.add("once:" + mode);
                // Removing itself during the callback does not stop the other listener from
                // hearing the same change, and "once" does not hear the second change.
                store.removeListener(this);
            }
        };
        store.addListener(once);
        store.addListener((mode, previous) -> heard.add("always:" + mode));

        store.setMode(DisplayMode.PORTRAIT_IMMERSIVE, false);
        store.setMode(DisplayMode.LANDSCAPE_IMMERSIVE, false);

        assertEquals(List.of("once:PORTRAIT_IMMERSIVE", "always:PORTRAIT_IMMERSIVE",
                "always:LANDSCAPE_IMMERSIVE"), heard);
    }
}
