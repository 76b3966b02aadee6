/*
 * Holds thirty-three view resource IDs as non-final static ints. Any code can reassign them, and
 * every later reader sees the new value instead of the one set here.
 */
package com.norratra.cylevel.video.player;

public final class ViewIds {
    public static int controlPanel = 2131362409;
    public static int seekBar = 2131362627;
    public static int titleText = 2131362705;
    public static int backButton = 2131362737;
    public static int fullscreenButton = 2131362796;
    public static int playButton = 2131362807;
    public static int pauseButton = 2131362901;
    public static int replayButton = 2131362902;
    public static int loadingView = 2131362903;
    public static int errorView = 2131364266;
    public static int timeText = 2131365063;
    public static int progressBar = 2131365625;
    public static int bufferView = 2131365666;
    public static int volumeButton = 2131365669;
    public static int brightnessView = 2131365673;
    public static int speedButton = 2131365676;
    public static int danmakuView = 2131369442;
    public static int coverImage = 2131372256;
    public static int rotateButton = 2131374222;
    public static int lockButton = 2131374224;
    public static int moreButton = 2131374231;
    public static int nextButton = 2131374232;
    public static int previousButton = 2131374238;
    public static int qualityButton = 2131374247;
    public static int subtitleView = 2131374256;
    public static int episodeList = 2131374257;
    public static int shareButton = 2131374258;
    public static int favoriteButton = 2131375686;
    public static int commentButton = 2131375689;
    public static int downloadButton = 2131375691;
    public static int likeButton = 2131375692;
    public static int followButton = 2131375698;
    public static int tipView = 2131375699;

}
