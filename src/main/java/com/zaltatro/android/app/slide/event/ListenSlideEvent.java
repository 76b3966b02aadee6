package com.zaltatro.android.app.slide.event;

/**
 * Posted on the EventBus when a setting shown in the listen slide menu changed, so the menu and
 * the settings pages refresh: eventWhat tells which one (1 skin, 2 offline/wifi-only mode,
 * 3 desktop lyric, 4 lock screen lyric, ...), eventFlag its new state.
 */
public class ListenSlideEvent {
    private final int eventWhat;
    private final boolean eventFlag;

    public ListenSlideEvent(int eventWhat) {
        this(eventWhat, false);
    }

    public ListenSlideEvent(int eventWhat, boolean eventFlag) {
        this.eventWhat = eventWhat;
        this.eventFlag = eventFlag;
    }

    public int getEventWhat() {
        return eventWhat;
    }

    public boolean getEventFlag() {
        return eventFlag;
    }
}
