package caltabex;

/**
 * Posted when the music-cloud song list changed on the server side (files added, a new list
 * version, a file list page loaded).
 */
public class ListChangedEvent {
}
