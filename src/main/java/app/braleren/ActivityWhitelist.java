/*
 * Holds a public static array of seven simple activity class names, shared by any code that reads
 * the field.
 */
package app.braleren;

public class ActivityWhitelist {

    public static final String[] activityNames = new String[]{
            "FALiveRoomInOneActivity",
            "PkLiveRoomActivity",
            "YoungModeTipsActivity",
            "GameRoomActivity",
            "KugouliveReviewPlayActivity",
            "LockScreenActivity",
            "ForeSplashActivity"
    };

}
