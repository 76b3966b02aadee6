package statusbar;

/**
 * Bus event (EventBus default bus): the custom status-bar lyric setting changed, so the lyric
 * settings page redraws its row. It carries no data; no sender is in the app.
 */
public class CustomStatusBarEvent {
}
