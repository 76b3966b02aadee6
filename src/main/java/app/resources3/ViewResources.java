/*
 * Public static int fields that copy identifiers from the R.id constants on their right, once,
 * when the class first initializes. A lettered block comes first, viewIdUpper and viewIdLower
 * names with digit suffixes, then fields named after their referenced constants or close to them.
 * Nothing is computed: each value depends only on its own initializer, so line order has no
 * effect. The fields are not final, which means any code can reassign them, readers see the
 * current value instead of an inlined copy, and none of them can appear as a switch case label.
 */
package app.resources3;

public final class ViewResources {

    /**
     * The upper-case block gives each letter A to Z a base field plus 0 and 1 variants,
     * seventy-eight fields. Letter and digit are labels only; code that wants a field by letter
     * and suffix must name it directly, as no array or lookup ties them together.
     */
    public static int viewIdUpperA = R.id.i47;

    public static int viewIdUpperA0 = R.id.jiw;

    public static int viewIdUpperA1 = R.id.k0o;

    public static int viewIdUpperB = R.id.i5p;

    public static int viewIdUpperB0 = R.id.jix;

    public static int viewIdUpperB1 = R.id.k0r;

    public static int viewIdUpperC = R.id.i6v;

    public static int viewIdUpperC0 = R.id.jj0;

    public static int viewIdUpperC1 = R.id.k2r;

    public static int viewIdUpperD = R.id.i6x;

    public static int viewIdUpperD0 = R.id.jj1;

    public static int viewIdUpperD1 = R.id.k4w;

    public static int viewIdUpperE = R.id.i6y;

    public static int viewIdUpperE0 = R.id.jj2;

    public static int viewIdUpperE1 = R.id.k4z;

    public static int viewIdUpperF = R.id.i6z;

    public static int viewIdUpperF0 = R.id.jj3;

    public static int viewIdUpperF1 = R.id.k5w;

    public static int viewIdUpperG = R.id.i70;

    public static int viewIdUpperG0 = R.id.jj4;

    public static int viewIdUpperG1 = R.id.k69;

    public static int viewIdUpperH = R.id.i71;

    public static int viewIdUpperH0 = R.id.jj6;

    public static int viewIdUpperH1 = R.id.k75;

    public static int viewIdUpperI = R.id.i7t;

    public static int viewIdUpperI0 = R.id.jj7;

    public static int viewIdUpperI1 = R.id.k7b;

    public static int viewIdUpperJ = R.id.i7u;

    public static int viewIdUpperJ0 = R.id.jjj;

    public static int viewIdUpperJ1 = R.id.k7c;

    public static int viewIdUpperK = R.id.i7v;

    public static int viewIdUpperK0 = R.id.jju;

    public static int viewIdUpperK1 = R.id.k7d;

    public static int viewIdUpperL = R.id.i7w;

    public static int viewIdUpperL0 = R.id.jjv;

    public static int viewIdUpperL1 = R.id.k7e;

    public static int viewIdUpperM = R.id.i7x;

    public static int viewIdUpperM0 = R.id.jk5;

    public static int viewIdUpperM1 = R.id.k7f;

    public static int viewIdUpperN = R.id.i7y;

    public static int viewIdUpperN0 = R.id.jk6;

    public static int viewIdUpperN1 = R.id.k7h;

    public static int viewIdUpperO = R.id.i7z;

    public static int viewIdUpperO0 = R.id.jkh;

    public static int viewIdUpperO1 = R.id.k7i;

    public static int viewIdUpperP = R.id.i80;

    public static int viewIdUpperP0 = R.id.jkq;

    public static int viewIdUpperP1 = R.id.k7j;

    public static int viewIdUpperQ = R.id.i81;

    public static int viewIdUpperQ0 = R.id.jkx;

    public static int viewIdUpperQ1 = R.id.k7k;

    public static int viewIdUpperR = 2131366016;

    public static int viewIdUpperR0 = R.id.jl3;

    public static int viewIdUpperR1 = R.id.k7s;

    public static int viewIdUpperS = R.id.i8j;

    public static int viewIdUpperS0 = R.id.jl5;

    public static int viewIdUpperS1 = R.id.k7t;

    public static int viewIdUpperT = R.id.i8k;

    public static int viewIdUpperT0 = R.id.jlm;

    public static int viewIdUpperT1 = R.id.k80;

    public static int viewIdUpperU = R.id.i8z;

    public static int viewIdUpperU0 = R.id.jlw;

    public static int viewIdUpperU1 = R.id.k87;

    public static int viewIdUpperV = R.id.i91;

    public static int viewIdUpperV0 = R.id.jlx;

    public static int viewIdUpperV1 = R.id.kbl;

    public static int viewIdUpperW = R.id.i92;

    public static int viewIdUpperW0 = R.id.jm_;

    public static int viewIdUpperW1 = R.id.kbu;

    public static int viewIdUpperX = R.id.i94;

    public static int viewIdUpperX0 = R.id.jmh;

    public static int viewIdUpperX1 = R.id.kbv;

    public static int viewIdUpperY = R.id.i9a;

    public static int viewIdUpperY0 = R.id.jmk;

    public static int viewIdUpperY1 = R.id.kci;

    public static int viewIdUpperZ = 2131366144;

    public static int viewIdUpperZ0 = R.id.jmo;

    public static int viewIdUpperZ1 = R.id.kcj;

    /**
     * The lower-case block has another shape: letters A to R carry base, 0, 1 and 2 fields, while
     * S to Z stop at 1, ninety-six fields in all. No viewIdLowerS2 or later 2 field exists, so a
     * pattern taken from the first eighteen letters does not hold past R.
     */
    public static int viewIdLowerA = R.id.gt1;

    /**
     * viewIdLowerA0 reads i93, a constant apart from the i92 and i94 read by viewIdUpperW and
     * viewIdUpperX; similar right-hand names do not make the fields related.
     */
    public static int viewIdLowerA0 = R.id.i93;

    public static int viewIdLowerA1 = R.id.jmp;

    public static int viewIdLowerA2 = R.id.kck;

    public static int viewIdLowerB = R.id.gt2;

    public static int viewIdLowerB0 = R.id.i98;

    public static int viewIdLowerB1 = R.id.jmq;

    public static int viewIdLowerB2 = R.id.kcl;

    public static int viewIdLowerC = R.id.gt3;

    public static int viewIdLowerC0 = R.id.i9b;

    public static int viewIdLowerC1 = R.id.jmr;

    public static int viewIdLowerC2 = R.id.kcx;

    public static int viewIdLowerD = R.id.gs2;

    public static int viewIdLowerD0 = R.id.i9g;

    public static int viewIdLowerD1 = R.id.jne;

    public static int viewIdLowerD2 = R.id.kd7;

    public static int viewIdLowerE = R.id.gs8;

    public static int viewIdLowerE0 = R.id.i9i;

    public static int viewIdLowerE1 = R.id.jo7;

    public static int viewIdLowerE2 = R.id.kd9;

    public static int viewIdLowerF = R.id.gs9;

    public static int viewIdLowerF0 = R.id.i9j;

    public static int viewIdLowerF1 = R.id.jog;

    public static int viewIdLowerF2 = R.id.kde;

    public static int viewIdLowerG = R.id.gua;

    public static int viewIdLowerG0 = R.id.i9k;

    public static int viewIdLowerG1 = R.id.joh;

    public static int viewIdLowerG2 = R.id.kdh;

    public static int viewIdLowerH = R.id.gub;

    public static int viewIdLowerH0 = R.id.i9l;

    public static int viewIdLowerH1 = R.id.joj;

    public static int viewIdLowerH2 = R.id.kdi;

    public static int viewIdLowerI = R.id.guk;

    public static int viewIdLowerI0 = R.id.i9m;

    public static int viewIdLowerI1 = R.id.jok;

    public static int viewIdLowerI2 = R.id.kdo;

    public static int viewIdLowerJ = R.id.gul;

    public static int viewIdLowerJ0 = R.id.i9n;

    public static int viewIdLowerJ1 = R.id.jpq;

    public static int viewIdLowerJ2 = R.id.kdu;

    public static int viewIdLowerK = R.id.gur;

    public static int viewIdLowerK0 = R.id.i9o;

    public static int viewIdLowerK1 = R.id.jpr;

    public static int viewIdLowerK2 = R.id.kdz;

    public static int viewIdLowerL = R.id.gus;

    public static int viewIdLowerL0 = R.id.i9p;

    public static int viewIdLowerL1 = R.id.jps;

    public static int viewIdLowerL2 = R.id.ke3;

    public static int viewIdLowerM = R.id.gv5;

    public static int viewIdLowerM0 = R.id.i9q;

    public static int viewIdLowerM1 = R.id.jpt;

    public static int viewIdLowerM2 = R.id.kf1;

    public static int viewIdLowerN = R.id.gv9;

    public static int viewIdLowerN0 = R.id.i9r;

    public static int viewIdLowerN1 = R.id.jq1;

    /**
     * Reads kf1a, while viewIdLowerM2 above reads kf1; the shared prefix does not make them one
     * constant, so an edit must keep the exact name.
     */
    public static int viewIdLowerN2 = R.id.kf1a;

    public static int viewIdLowerO = R.id.gv_;

    public static int viewIdLowerO0 = R.id.i9s;

    public static int viewIdLowerO1 = R.id.jq2;

    public static int viewIdLowerO2 = R.id.kf2;

    public static int viewIdLowerP = R.id.gva;

    public static int viewIdLowerP0 = R.id.i9t;

    public static int viewIdLowerP1 = R.id.jqg;

    public static int viewIdLowerP2 = R.id.kf5;

    public static int viewIdLowerQ = R.id.gvh;

    public static int viewIdLowerQ0 = R.id.i9v;

    /**
     * jqg0 here and kf5v below are separate from the jqg and kf5 that viewIdLowerP1 and
     * viewIdLowerP2 read.
     */
    public static int viewIdLowerQ1 = R.id.jqg0;

    public static int viewIdLowerQ2 = R.id.kf5v;

    public static int viewIdLowerR = R.id.gvi;

    public static int viewIdLowerR0 = R.id.i9x;

    public static int viewIdLowerR1 = R.id.jqh;

    public static int viewIdLowerR2 = R.id.kf9r;

    public static int viewIdLowerS = R.id.gvj;

    /**
     * From S onward the 0 fields read i6x-prefixed constants; i6x1 here is not the i6x read by
     * viewIdUpperD.
     */
    public static int viewIdLowerS0 = R.id.i6x1;

    public static int viewIdLowerS1 = R.id.jqi;

    public static int viewIdLowerT = R.id.gvk;

    public static int viewIdLowerT0 = R.id.i6xb;

    public static int viewIdLowerT1 = R.id.jqj;

    public static int viewIdLowerU = R.id.gvl;

    public static int viewIdLowerU0 = R.id.i6xg;

    public static int viewIdLowerU1 = R.id.jqvj;

    public static int viewIdLowerV = R.id.gvm;

    public static int viewIdLowerV0 = R.id.i6xl;

    public static int viewIdLowerV1 = R.id.jqx8;

    public static int viewIdLowerW = R.id.gxk;

    public static int viewIdLowerW0 = R.id.i6xm;

    public static int viewIdLowerW1 = R.id.jr7_;

    public static int viewIdLowerX = R.id.gz_;

    public static int viewIdLowerX0 = R.id.i6xn;

    public static int viewIdLowerX1 = R.id.jr7o;

    public static int viewIdLowerY = R.id.gzm;

    public static int viewIdLowerY0 = R.id.i6xo;

    public static int viewIdLowerY1 = R.id.jr8k;

    public static int viewIdLowerZ = R.id.gzq;

    public static int viewIdLowerZ0 = R.id.i6xp;

    public static int viewIdLowerZ1 = R.id.jr8q;

    /**
     * The named block starts here. Names mix camelCase, snake_case and upper case, and several
     * differ only in style; each still reads its own constant, so pairs like these are separate
     * fields, never aliases.
     */
    public static int TIP_BUBBLE = R.id.TIP_BUBBLE;

    public static int adaptContainer = R.id.adaptContainer;

    public static int adaptIcon = R.id.adaptIcon;

    public static int adaptText = R.id.adaptText;

    public static int addToPlaylistButton = R.id.addToPlaylistButton;

    public static int ai_sing_button = R.id.ai_sing_button;

    /**
     * Three containers (Single, Double, Triple) and six avatars (Single, DoubleFirst to
     * TripleThird) are nine separate fields; their numbering lives in the names only, so iterating
     * them means listing each one.
     */
    public static int avatarContainerDouble = R.id.avatarContainerDouble;

    public static int avatarContainerSingle = R.id.avatarContainerSingle;

    public static int avatarContainerTriple = R.id.avatarContainerTriple;

    public static int avatarDoubleFirst = R.id.avatarDoubleFirst;

    public static int avatarDoubleSecond = R.id.avatarDoubleSecond;

    public static int avatarSingle = R.id.avatarSingle;

    public static int avatarTripleFirst = R.id.avatarTripleFirst;

    public static int avatarTripleSecond = R.id.avatarTripleSecond;

    public static int avatarTripleThird = R.id.avatarTripleThird;

    public static int background_view = R.id.background_view;

    public static int bubble = R.id.bubble;

    /**
     * changeVoice and change_voice_button read different constants.
     */
    public static int changeVoice = R.id.changeVoice;

    public static int change_voice_button = R.id.change_voice_button;

    /**
     * close_button reads a different constant from closeButton further down.
     */
    public static int close_button = R.id.close_button;

    /**
     * cover, cover_image and the later coverImage read three different constants, so a name that
     * merely sounds right can pick the wrong one.
     */
    public static int cover = R.id.cover;

    public static int cover_image = R.id.cover_image;

    public static int createMv = R.id.createMv;

    public static int currentTime = R.id.currentTime;

    public static int dismissIcon = R.id.dismissIcon;

    public static int earn_desc = R.id.earn_desc;

    public static int editSong = R.id.editSong;

    public static int edit_button = R.id.edit_button;

    public static int karaoke_button = R.id.karaoke_button;

    public static int likeButton = R.id.likeButton;

    public static int likeCountText = R.id.likeCountText;

    public static int likeIcon = R.id.likeIcon;

    /**
     * loading and loading_spinner read different constants.
     */
    public static int loading = R.id.loading;

    public static int loading_spinner = R.id.loading_spinner;

    /**
     * lyric, lyricCover, lyricRoot and lyric_view each read their own constant.
     */
    public static int lyric = R.id.lyric;

    public static int lyricCover = R.id.lyricCover;

    public static int lyricRoot = R.id.lyricRoot;

    public static int lyric_view = R.id.lyric_view;

    public static int makeSameButton = R.id.makeSameButton;

    public static int menu_button = R.id.menu_button;

    public static int miniapp_button = R.id.miniapp_button;

    public static int more = R.id.more;

    public static int nameText = R.id.nameText;

    public static int navigation_spacer = R.id.navigation_spacer;

    public static int nplayer_root = R.id.nplayer_root;

    public static int pagContainer = R.id.pagContainer;

    /**
     * playButton and play_button read two different constants.
     */
    public static int playButton = R.id.playButton;

    public static int play_button = R.id.play_button;

    public static int playerRoot = R.id.playerRoot;

    /**
     * progress_seek_bar, seekBar and seekBarFrame read three separate constants.
     */
    public static int progress_seek_bar = R.id.progress_seek_bar;

    public static int promptContainer = R.id.promptContainer;

    public static int seekBar = R.id.seekBar;

    public static int seekBarFrame = R.id.seekBarFrame;

    /**
     * shareButton and share_button read different constants, and shareContainer and shareCountText
     * are separate again.
     */
    public static int shareButton = R.id.shareButton;

    public static int shareContainer = R.id.shareContainer;

    public static int shareCountText = R.id.shareCountText;

    public static int share_button = R.id.share_button;

    public static int singSameButton = R.id.singSameButton;

    public static int singer = R.id.singer;

    public static int singer_view = R.id.singer_view;

    /**
     * songTag and song_and_tag differ from each other and from song_name, which songNameView
     * reads.
     */
    public static int songTag = R.id.songTag;

    public static int song_and_tag = R.id.song_and_tag;

    public static int soundEffectTagLoading = R.id.soundEffectTagLoading;

    public static int soundEffectTagText = R.id.soundEffectTagText;

    public static int topOffset = R.id.topOffset;

    /**
     * topic_banner, topic_banner_overlay and topic_tips here, plus topic_entry, topic_name and
     * topic_summary near the end, are six separate constants.
     */
    public static int topic_banner = R.id.topic_banner;

    public static int topic_banner_overlay = R.id.topic_banner_overlay;

    public static int topic_tips = R.id.topic_tips;

    public static int totalTime = R.id.totalTime;

    public static int userContainer = R.id.userContainer;

    public static int userIcon = R.id.userIcon;

    public static int userMoreIcon = R.id.userMoreIcon;

    public static int content = R.id.content;

    public static int actionButton = R.id.actionButton;

    public static int titleIcon = R.id.titleIcon;

    /**
     * title, titleText, titleView and taskTitleText read four different constants.
     */
    public static int title = R.id.title;

    public static int tags = R.id.tags;

    public static int actionText = R.id.actionText;

    public static int cardBackground = R.id.cardBackground;

    public static int actionIndicator = R.id.actionIndicator;

    /** NPlayerCenterLyricView: its loading text and its one-row SingleLineLyricView */
    public static int lyricTextId = R.id.lyric_text;

    /**
     * Same constant as lyric_view above; the two fields begin equal but are stored apart, so
     * reassigning one leaves the other unchanged.
     */
    public static int lyricViewId = R.id.lyric_view;

    /** NPlayerSongAndTagView: the song title (a KGMarqueeTextView3) */
    public static int songNameView = R.id.song_name;

    public static int avatarImage = R.id.avatarImage;

    public static int avatarContent = R.id.avatarContent;

    public static int avatarStub = R.id.avatarStub;

    /**
     * AVATAR_CONTAINER, CD_BG_LAYOUT and AVATAR_COVER are named like constants but are as
     * reassignable as every other field, and a change to one is visible to every later reader.
     */
    public static int AVATAR_CONTAINER = R.id.AVATAR_CONTAINER;

    /**
     * CD_BG_LAYOUT reads R.id while LayoutResources.nplayerCdBgLayout reads R.layout; both are
     * int, so swapping them still compiles.
     */
    public static int CD_BG_LAYOUT = R.id.CD_BG_LAYOUT;

    public static int AVATAR_COVER = R.id.AVATAR_COVER;

    public static int blurBgContainer = R.id.blurBgContainer;

    public static int maskView = R.id.maskView;

    public static int titleView = R.id.titleView;

    public static int userNameView = R.id.userNameView;

    public static int soundEffectTagView = R.id.soundEffectTagView;

    public static int limitedFreeTagView = R.id.limitedFreeTagView;

    /**
     * pagModeAnchorId, primaryAnchorId and fallbackAnchorId are three independent fields; nothing
     * in this class links one to another.
     */
    public static int pagModeAnchorId = R.id.pagModeAnchorId;

    public static int primaryAnchorId = R.id.primaryAnchorId;

    public static int fallbackAnchorId = R.id.fallbackAnchorId;

    /**
     * blurOverlay, blurView and the earlier blurBgContainer read three different constants.
     */
    public static int blurOverlay = R.id.blurOverlay;

    public static int blurView = R.id.blurView;

    public static int cardContainer = R.id.cardContainer;

    public static int contentText = R.id.contentText;

    public static int coverImage = R.id.coverImage;

    public static int ownerButton = R.id.ownerButton;

    public static int subtitleText = R.id.subtitleText;

    public static int titleText = R.id.titleText;

    public static int cardPanel = R.id.cardPanel;

    public static int closeButton = R.id.closeButton;

    /**
     * firstCard to fourthCard are four separate fields rather than an array, so code handling the
     * cards in turn must list each by name.
     */
    public static int firstCard = R.id.firstCard;

    public static int secondCard = R.id.secondCard;

    public static int thirdCard = R.id.thirdCard;

    public static int fourthCard = R.id.fourthCard;

    public static int notInterestedButton = R.id.notInterestedButton;

    public static int publisherAvatar = R.id.publisherAvatar;

    public static int rewardCountText = R.id.rewardCountText;

    public static int submitButton = R.id.submitButton;

    public static int submitCountText = R.id.submitCountText;

    public static int taskTitleText = R.id.taskTitleText;

    public static int viewMoreButton = R.id.viewMoreButton;

    public static int card_footer = R.id.card_footer;

    public static int open_button = R.id.open_button;

    public static int topic_entry = R.id.topic_entry;

    public static int topic_name = R.id.topic_name;

    public static int topic_summary = R.id.topic_summary;

    public static int work_cover = R.id.work_cover;

    /**
     * work_item_1 to work_item_3 follow the same pattern: three fields numbered in name only.
     */
    public static int work_item_1 = R.id.work_item_1;

    public static int work_item_2 = R.id.work_item_2;

    public static int work_item_3 = R.id.work_item_3;

    public static int work_play_count = R.id.work_play_count;

    public static int work_play_icon = R.id.work_play_icon;

    public static int work_title = R.id.work_title;

    /**
     * Last field; the class declares no methods, so it only supplies these values.
     */
    public static int works_container = R.id.works_container;
}
