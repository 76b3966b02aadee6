package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * What a vertical pull-to-refresh view hands back to its content while a refresh shows: a drag
 * that starts on the shown header scrolls the content (onScroll, by the distance moved up) and its
 * release flings it (onFling, with the release velocity).
 */
public final class KGUIVerticalPullToRefreshProxy {

    private KGUIVerticalPullToRefreshProxy() {
    }

    public interface ScrollVerticalBackMachine {
        void onFling(float velocityY);

        void onScroll(float scrollValue);
    }
}
