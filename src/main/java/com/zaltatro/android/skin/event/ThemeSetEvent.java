package com.zaltatro.android.skin.event;

/** Posted (EventBus) after a theme was set from the local skin list, so the skin pages refresh. */
public class ThemeSetEvent {
}
