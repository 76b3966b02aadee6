package mix;

/** Asks the bottom tab bar to refresh its tabs (it rebuilds them with the current skin). */
public class TabRefreshEvent {
}
