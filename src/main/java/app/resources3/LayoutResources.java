/*
 * Public static int fields, each copied from the R.layout constant on its right when the class
 * first initializes. Being non-final, they are read at run time instead of inlined, any code may
 * reassign them, and none can serve as a switch case label. Each initializer reads only that other
 * class, so the order of these lines has no effect on the values.
 */
package app.resources3;

public final class LayoutResources {

    /**
     * The lettered block runs from layoutA to layoutX, twenty-four fields with no Y or Z; the
     * letter is a name only and implies nothing about the value.
     */
    public static int layoutA = R.layout.af0;

    public static int layoutB = R.layout.af1;

    public static int layoutC = R.layout.af2;

    public static int layoutD = R.layout.ah5;
    public static int layoutE = R.layout.anz;

    public static int layoutF = R.layout.axq;

    public static int layoutG = R.layout.b4h;

    public static int layoutH = R.layout.b4j;

    public static int layoutI = R.layout.b4k;

    public static int layoutJ = R.layout.b4m;

    public static int layoutK = R.layout.b4n;

    public static int layoutL = R.layout.b4o;

    public static int layoutM = R.layout.b4p;

    public static int layoutN = R.layout.b4r;

    public static int layoutO = R.layout.b4s;

    public static int layoutP = R.layout.b4t;

    public static int layoutQ = R.layout.b57;

    public static int layoutR = R.layout.b58;

    public static int layoutS = R.layout.b5a;

    public static int layoutT = R.layout.b5c;

    public static int layoutU = R.layout.b5d;

    public static int layoutV = R.layout.b64;

    public static int layoutW = R.layout.b7m;

    public static int layoutX = R.layout.b7n;

    /**
     * Upper-case like a constant yet as reassignable as the rest; it reads R.layout, unlike
     * ViewResources.TIP_BUBBLE, which reads R.id.
     */
    public static int TIP_POPUP = R.layout.TIP_POPUP;

    public static int addToPlaylistPopup = R.layout.addToPlaylistPopup;

    public static int auditionLyricFragment = R.layout.auditionLyricFragment;

    public static int bottomViewLayout = R.layout.bottomViewLayout;

    public static int fragment_author_player = R.layout.fragment_author_player;

    public static int fragment_nplayer = R.layout.fragment_nplayer;

    public static int lingBaoBubble = R.layout.lingBaoBubble;

    public static int lingBaoFlowPag = R.layout.lingBaoFlowPag;

    public static int recommendCapsuleLayout = R.layout.recommendCapsuleLayout;

    public static int soundEffectTagLayout = R.layout.soundEffectTagLayout;

    public static int songCard = R.layout.songCard;

    public static int centerLyricLayout = R.layout.centerLyricLayout;

    public static int songAndTagLayout = R.layout.songAndTagLayout;

    public static int seekPreviewLayout = R.layout.seekPreviewLayout;

    public static int avatarLayout = R.layout.avatarLayout;

    /**
     * nplayerCdBgLayout reads R.layout while ViewResources.CD_BG_LAYOUT reads R.id; both are int,
     * so passing one where the other belongs still compiles.
     */
    public static int nplayerCdBgLayout = R.layout.nplayerCdBgLayout;

    public static int bottomTitleLayout = R.layout.bottomTitleLayout;

    public static int limitedFreeTagLayout = R.layout.limitedFreeTagLayout;

    public static int ownerCard = R.layout.ownerCard;

    public static int rewardCardLayout = R.layout.rewardCardLayout;

    public static int nplayer_song_card_topic = R.layout.nplayer_song_card_topic;
}
