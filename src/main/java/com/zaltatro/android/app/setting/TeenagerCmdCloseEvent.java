package com.zaltatro.android.app.setting;

/**
 * Posted when a web page closes the teenager-mode flow (UIOprBridgeHandler); the parental pattern
 * screen then reloads the young-mode state. It carries no data.
 */
public class TeenagerCmdCloseEvent {
}
