package resids;

/**
 * The fields are not final, so any code may reassign them at runtime. Readers see the current
 * value, since nothing is inlined as a constant.
 */
public final class ColorRes2 {

    public static int colorRes01 = 2131099698;
    public static int colorRes02 = 2131099701;
    public static int colorRes03 = 2131099706;
    public static int colorRes04 = 2131099710;
    public static int colorRes05 = 2131099712;
    public static int colorRes06 = 2131099713;
    public static int colorRes07 = 2131099717;
    public static int colorRes08 = 2131100453;
    public static int colorRes09 = 2131100554;
    public static int colorRes10 = 2131100559;
    public static int colorRes11 = 2131100563;
    public static int colorRes12 = 2131100567;
    public static int colorRes13 = 2131100573;
    public static int colorRes14 = 2131100577;
    public static int colorRes15 = 2131100578;
    public static int colorRes16 = 2131100581;
    public static int color_skin_magic = com.zaltatro.common.R.color.skin_magic;
    public static int tabNormal = com.zaltatro.common.R.color.tabNormal;
    public static int tabSelected = com.zaltatro.common.R.color.tabSelected;
    public static int tabSelectedColor = com.zaltatro.common.R.color.tabSelectedColor;
    /** placeholder colour of a cover image still loading (ShareCertificateFragment) */
    public static int defaultCoverColor = com.zaltatro.common.R.color.default_cover_color;

    /** highlight colour of the player's lyric (NPlayerSlideLyricView): the app's highlight colour */
    public static int playerHighlight = com.zaltatro.common.R.color.highlight_color;

    /** text colour of the empty/load view's hint until the skin updates it (KGLoadEmptyCommonView): skin secondary text */
    public static int textColorRes02 = com.zaltatro.common.R.color.skin_secondary_text;

    /** default tint of a seek bar thumb (KGSeekBar): the skin's basic widget colour */
    public static int defaultThumbColor = com.zaltatro.common.R.color.skin_basic_widget;

    /** lyric text on the player's dark background (NPlayerCenterLyricView's loading text and played colour, next to
     *  white_50alpha for the unplayed part; PosterForthView's poster lines): white */
    public static int lyricTextColor = com.zaltatro.common.R.color.white;

    /** dot at the centre of the poster's CD picture (PosterForthView: colour circle, CD image, then this 28dp dot on top,
     *  the spindle hole): white, like the poster's border */
    public static int cdDotColor = com.zaltatro.common.R.color.white;

    /** background of the QR login code (QRCodeLoginFragment; black modules on white) */
    public static int qrCodeBackground = com.zaltatro.common.R.color.white;

    /** colour shown while the help link of a tips dialog is pressed (AccountIsRegisteredTipsFirstDialog): the app's highlight colour */
    public static int tips_highlight = com.zaltatro.common.R.color.highlight_color;

    /** colour shown while the help link is pressed (MobileIsRegisteredTipsDialog): the app's highlight colour */
    public static int linkHighlight = com.zaltatro.common.R.color.highlight_color;

    /** fixed summary colour of a setting row (KGPreference): the summary hint colour */
    public static int summaryTextColor = com.zaltatro.common.R.color.summary_hint;

    /** colour drawn over a skin image that has a shadow (SkinWithShadowImageView): the default overlay colour */
    public static int shadowOverlayColor = com.zaltatro.common.R.color.default_overlay_color;

    /** text next to a check box setting when it has no text of its own (KGCheckBoxPreference): skin secondary text */
    public static int secondaryText = com.zaltatro.common.R.color.skin_secondary_text;

    /** shadow of the bind page's cards (BindWeChatFragment, day mode) */
    public static int shadow = com.zaltatro.common.R.color.shadow;

    /** read by the pages that use them; the resources are named after the fields */
    public static int COL09 = com.zaltatro.common.R.color.col09;
    public static int TITLE_BG = com.zaltatro.common.R.color.title_bg;
    public static int cardBackground = com.zaltatro.common.R.color.card_background;
    public static int defaultCollectColor = com.zaltatro.common.R.color.default_collect_color;
    public static int handleFrame = com.zaltatro.common.R.color.handle_frame;
    public static int hollowTextBackground = com.zaltatro.common.R.color.hollow_text_background;
    public static int iconColorRes16 = com.zaltatro.common.R.color.icon_color_res16;
    public static int lyric_played = com.zaltatro.common.R.color.lyric_played;
    public static int noneFilterBackground = com.zaltatro.common.R.color.none_filter_background;
    public static int playerBackground = com.zaltatro.common.R.color.player_background;
    public static int playhead = com.zaltatro.common.R.color.playhead;
    public static int pressedText = com.zaltatro.common.R.color.pressed_text;
    public static int recordTipsBg = com.zaltatro.common.R.color.record_tips_bg;
    public static int selectedText = com.zaltatro.common.R.color.selected_text;
    public static int syncedColor = com.zaltatro.common.R.color.synced_color;
    public static int titleColor = com.zaltatro.common.R.color.title_color;
    public static int transparent = com.zaltatro.common.R.color.transparent;
    public static int unselectedTitleColor = com.zaltatro.common.R.color.unselected_title_color;
    public static int unsyncedColor = com.zaltatro.common.R.color.unsynced_color;
    public static int vipTextColor = com.zaltatro.common.R.color.vip_text_color;
}
