package app.payload;

/**
 * Posted on the EventBus to make open web pages close their top status area
 * (KgWebMobileCall.closeTopStatus).
 */
public class SongListEvent {
}
