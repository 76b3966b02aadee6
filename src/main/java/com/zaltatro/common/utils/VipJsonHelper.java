package com.zaltatro.common.utils;

/**
 * Keys of the switch events that SwitchEventDispatcher posts, and which of them the switch config
 * has locked. A locked switch posts no event; until the config has loaded none is posted.
 */
public class VipJsonHelper {

    public static final int firstSwitchId = 1;
    public static final int secondSwitchId = 2;
    public static final int thirdSwitchId = 3;
    public static final int fourthSwitchId = 4;
    public static final int fifthSwitchId = 5;
    public static final int sixthSwitchId = 6;
    public static final int seventhSwitchId = 7;
    public static final int eighthSwitchId = 8;
    /** The dialog switch: on ends the showing dialog's turn, off drops it from the authority queue. */
    public static final int dialogSwitchId = 9;

    public static final int sEventTypeLogin = firstSwitchId;
    public static final int SWITCH_KEY = secondSwitchId;
    public static final int LYRIC_SWITCH = thirdSwitchId;
    public static final int SKIN_UPDATE_SWITCH = fourthSwitchId;
    public static final int UPDATE_DIALOG = dialogSwitchId;

    public static volatile boolean switchConfigLoaded = false;

    public static volatile boolean firstSwitchLocked = false;
    public static volatile boolean secondSwitchLocked = false;
    public static volatile boolean thirdSwitchLocked = false;
    public static volatile boolean fourthSwitchLocked = false;
    public static volatile boolean sixthSwitchLocked = false;
    public static volatile boolean seventhSwitchLocked = false;
    public static volatile boolean eighthSwitchLocked = false;
    public static volatile boolean dialogSwitchLocked = false;
}
