package lyricevent;

/** Posted on the EventBus when the status bar lyric settings change (StatusBarCustomPanel). */
public class StatusBarSettingsEvent {
}
