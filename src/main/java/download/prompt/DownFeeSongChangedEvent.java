/*
 * Empty marker event, posted by DownFeeSongPromptMgr.startNewPlaylist.
 */
package download.prompt;

public class DownFeeSongChangedEvent {
}
