package favorite;

/**
 * Posted on the EventBus when a playlist's skin was changed from a web page, so playlist views
 * redraw.
 */
public class PlaylistSkinChangedEvent {
}
