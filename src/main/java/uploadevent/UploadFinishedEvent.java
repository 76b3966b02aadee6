package uploadevent;

/**
 * Posted on the EventBus when a video upload has finished and its progress dialog closed.
 */
public class UploadFinishedEvent {
}
