/*
 * Holds twenty-four string resource IDs as static ints. The fields are not final, so any code can
 * reassign them, and later reads return the last value assigned.
 */
package com.norratra.cylevel.video.player;

public final class StringIds {
    public static int strPlayError = 2131757609;
    public static int strRetry = 2131757610;
    public static int strLoading = 2131757612;
    public static int strNetworkError = 2131757614;
    public static int strReplay = 2131757615;
    public static int strFullscreen = 2131757616;
    public static int strExitFullscreen = 2131757617;
    public static int strMute = 2131757618;
    public static int strUnmute = 2131757620;
    public static int strSpeed = 2131757623;
    public static int strQuality = 2131757624;
    public static int strSubtitle = 2131757625;
    public static int strShare = 2131757626;
    public static int strFavorite = 2131757627;
    public static int strComment = 2131757629;
    public static int strDownload = 2131757630;
    public static int strLike = 2131757631;
    public static int strFollow = 2131757632;
    public static int strCancel = 2131757633;
    public static int strConfirm = 2131757634;
    public static int strTip = 2131757635;
    public static int strSkip = 2131757636;
    public static int strNext = 2131757637;
    public static int strPrevious = 2131757638;

}
