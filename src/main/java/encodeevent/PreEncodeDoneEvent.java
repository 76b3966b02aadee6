package encodeevent;

/**
 * Posted on the EventBus when the publish flow's pre-encode (transcoding) step has finished;
 * the clip page then starts the upload.
 */
public class PreEncodeDoneEvent {
}
