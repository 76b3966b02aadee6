package bievent;

/**
 * Posted on the EventBus when a web page sends the user to the home feed tab with a refresh
 * (FlexoWebCallbackImpl.switchToTabWithRefresh), before the tab is shown.
 */
public class BiPageSn {
}
