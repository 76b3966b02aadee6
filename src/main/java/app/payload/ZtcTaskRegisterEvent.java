package app.payload;

/**
 * Posted on the EventBus when a web page registered a ZTC (listening) task, so the open web
 * fragment starts following the playback state for it.
 */
public class ZtcTaskRegisterEvent {
}
