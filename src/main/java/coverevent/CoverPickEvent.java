package coverevent;

/**
 * Posted when the user chooses to pick the cover from the photo album instead of a video frame.
 */
public class CoverPickEvent {
}
