package event;

/**
 * Posted to close the short-video edit/publish pages (e.g. after the session is saved as a draft).
 */
public class CloseActivityEvent {
}
