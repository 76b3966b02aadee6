package downloadevent;

/**
 * Posted on the EventBus when the user taps the "downloads finished" prompt bar
 * (DownFeeSongFinishViewDelegate): asks the hosting page to open the download manager.
 */
public class DownloadManagerEvent {
}
