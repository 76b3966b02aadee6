package com.zaltatro.shortvideo.ccvideo.playsetting;

/**
 * Posted on the EventBus once SvCCPlaySettingPresenter stored a fresh play setting from the
 * server; subscribers read the new values through the presenter's getters.
 */
public class SvCCPlaySettingEvent {
}
