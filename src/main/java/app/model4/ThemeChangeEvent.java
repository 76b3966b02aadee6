package app.model4;

/** EventBus event: the app theme changed. */
public class ThemeChangeEvent {
}
