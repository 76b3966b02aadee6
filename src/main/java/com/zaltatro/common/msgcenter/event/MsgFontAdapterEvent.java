package com.zaltatro.common.msgcenter.event;

/** Posted when the message center font mode (the "__FONT:SIZE__" setting) comes from the server. */
public class MsgFontAdapterEvent {
    public final int fontMode;

    public MsgFontAdapterEvent(int fontMode) {
        this.fontMode = fontMode;
    }
}
