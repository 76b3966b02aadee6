package mix;

/** Asks the bottom tab bar to rebuild its tabs with the current skin. */
public class TabRebuildEvent {
}
