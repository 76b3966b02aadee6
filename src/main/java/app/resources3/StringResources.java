/*
 * Public static int fields, each holding the value of the R.string constant on its right, copied
 * once when the class initializes. They are mutable and not compile-time constants, so reads
 * happen at run time and a reassignment is seen by every later reader.
 */
package app.resources3;

public final class StringResources {

    /**
     * stringUpperA and stringUpperB come first, then stringA to stringZ, twenty-eight lettered
     * fields in all; the letters are names only and are not derived from the referenced constants.
     */
    public static int stringUpperA = R.string.arx;

    public static int stringUpperB = R.string.ary;

    public static int stringA = R.string.apj;

    public static int stringB = R.string.apk;

    public static int stringC = R.string.apm;

    public static int stringD = R.string.apn;

    public static int stringE = R.string.apz;

    public static int stringF = R.string.aq0;

    public static int stringG = R.string.aq_;

    public static int stringH = R.string.aqa;

    public static int stringI = R.string.aqb;

    public static int stringJ = R.string.aqc;

    public static int stringK = R.string.aqo;

    public static int stringL = R.string.aqp;

    public static int stringM = R.string.aqq;

    public static int stringN = R.string.aqs;

    public static int stringO = R.string.aqt;

    public static int stringP = R.string.aqy;

    public static int stringQ = R.string.ar0;

    public static int stringR = R.string.ar1;

    public static int stringS = R.string.ar3;

    public static int stringT = R.string.ar5;

    public static int stringU = R.string.arm;

    public static int stringV = R.string.aro;

    public static int stringW = R.string.arp;

    public static int stringX = R.string.arr;

    public static int stringY = R.string.asl;

    public static int stringZ = R.string.asw;

    /**
     * Named fields follow; each reads its own constant, so close pairs such as defaultAction and
     * defaultActionText, or defaultTitle and auditionDefaultTitle, are separate entries.
     */
    public static int auditionDefaultTitle = R.string.auditionDefaultTitle;

    public static int auditionLoadFailed = R.string.auditionLoadFailed;

    public static int likeCountEmpty = R.string.likeCountEmpty;

    public static int no_song = R.string.no_song;

    public static int shareDescription = R.string.shareDescription;

    public static int defaultTitle = R.string.defaultTitle;

    public static int defaultActionText = R.string.defaultActionText;

    public static int defaultHint = R.string.defaultHint;

    public static int pureMusicHint = R.string.pureMusicHint;

    public static int recommendToast = R.string.recommendToast;

    public static int defaultAction = R.string.defaultAction;

    public static int defaultContent = R.string.defaultContent;

    public static int defaultSubtitle = R.string.defaultSubtitle;

    public static int defaultNotInterestedText = R.string.defaultNotInterestedText;

    public static int defaultViewMoreText = R.string.defaultViewMoreText;

    /**
     * topic_stats and topic_stats_with_subtitle read two different constants, and choosing between
     * them is left to the caller.
     */
    public static int topic_stats = R.string.topic_stats;

    public static int topic_stats_with_subtitle = R.string.topic_stats_with_subtitle;
}
