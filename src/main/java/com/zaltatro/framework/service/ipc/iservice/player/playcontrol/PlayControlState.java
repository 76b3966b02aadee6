package com.zaltatro.framework.service.ipc.iservice.player.playcontrol;

/**
 * The play-control state of the player process: 0 while the player runs under its own control,
 * any other value while another controller holds it.
 */
public class PlayControlState {
    private static volatile int state = 0;

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }
}
