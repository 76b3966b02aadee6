package recordevent;

/**
 * Posted after new lyric effect parameters are set while the preview player is paused.
 */
public class PausedEvent {
}
