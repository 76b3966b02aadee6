package app.data3;

/** Posted when the playing bar's visibility changed; the bottom tabs re-apply their skin. */
public class BarVisibilityEvent {
}
