package com.lordaren.karaoke.lib_remoteview.view;

/**
 * Accessibility link between the outer view and the views drawn on a virtual display. One instance
 * is shared by RemoteViewFactory and handed to every presentation through RemoteViewInfo; no caller
 * reads anything from it, so it carries no members.
 */
public class RemoteAccessibilityEventsDelegate {
}
