package com.zaltatro.fanxing.main.entity;

/**
 * Posted on the EventBus by WifiOnlySwitch when the "Wi-Fi only" switch was turned on or off.
 */
public class WifiCheckOnlyEvent {
    private final boolean checked;

    public WifiCheckOnlyEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
