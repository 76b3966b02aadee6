/*
 * Holds view ids as public static ints: a block of literal hex values written in the source, and a
 * block copied from the common module's R.id when the class is initialized. Several copied fields
 * read the same resource, so one id can be reached under more than one name.
 */
package app.resource.ids;

/**
 * No field is final. Reassigning one alias leaves the others holding the old value, so aliases of
 * one id must be kept in step by hand.
 */
public final class ViewIds {
    /**
     * Each literal field holds the number spelled in its name and is not looked up in R. Each of
     * the two literal blocks is in ascending order.
     */
    public static int view7f0a3709 = 0x7f0a3709;
    public static int view7f0a370a = 0x7f0a370a;
    public static int view7f0a370b = 0x7f0a370b;
    public static int view7f0a370d = 0x7f0a370d;
    public static int view7f0a370e = 0x7f0a370e;
    public static int view7f0a370f = 0x7f0a370f;
    public static int view7f0a3712 = 0x7f0a3712;
    public static int view7f0a3714 = 0x7f0a3714;
    public static int view7f0a3715 = 0x7f0a3715;
    public static int view7f0a3716 = 0x7f0a3716;
    public static int view7f0a3717 = 0x7f0a3717;
    public static int view7f0a3719 = 0x7f0a3719;
    public static int view7f0a371a = 0x7f0a371a;

    /**
     * This second literal block holds smaller numbers than the first. Nothing in the class depends
     * on where a field sits.
     */
    public static int view7f0a06e7 = 0x7f0a06e7;
    public static int view7f0a071b = 0x7f0a071b;
    public static int view7f0a0821 = 0x7f0a0821;
    public static int view7f0a0b23 = 0x7f0a0b23;
    public static int view7f0a0f28 = 0x7f0a0f28;
    public static int view7f0a13cd = 0x7f0a13cd;
    public static int view7f0a142d = 0x7f0a142d;
    public static int view7f0a142e = 0x7f0a142e;
    public static int view7f0a142f = 0x7f0a142f;
    public static int view7f0a1430 = 0x7f0a1430;
    public static int view7f0a1493 = 0x7f0a1493;
    public static int view7f0a14d1 = 0x7f0a14d1;
    public static int view7f0a1650 = 0x7f0a1650;
    public static int view7f0a1652 = 0x7f0a1652;
    public static int view7f0a166e = 0x7f0a166e;
    public static int view7f0a166f = 0x7f0a166f;
    public static int view7f0a17f3 = 0x7f0a17f3;
    public static int view7f0a190b = 0x7f0a190b;
    public static int view7f0a1f4e = 0x7f0a1f4e;
    public static int view7f0a1ff3 = 0x7f0a1ff3;
    public static int view7f0a22e3 = 0x7f0a22e3;
    public static int view7f0a2863 = 0x7f0a2863;
    public static int view7f0a2c82 = 0x7f0a2c82;
    public static int view7f0a3150 = 0x7f0a3150;
    public static int view7f0a36a2 = 0x7f0a36a2;
    public static int view7f0a3707 = 0x7f0a3707;

    /** read by the pages that use them; the resources are named after the fields */
    public static int ACTION_BUTTON = com.zaltatro.common.R.id.action_button;
    /**
     * Same resource as cover_image below.
     */
    public static int COVER_IMAGE = com.zaltatro.common.R.id.cover_image;
    /**
     * Same resource as loadingView and loading_view below; all three read R.id.loading_view.
     */
    public static int LOADING_VIEW = com.zaltatro.common.R.id.loading_view;
    /**
     * Not the same as btnSecondary, which reads R.id.btn_secondary.
     */
    public static int SECONDARY_BUTTON = com.zaltatro.common.R.id.secondary_button;
    /**
     * Distinct from ivAvatar, which reads R.id.iv_avatar.
     */
    public static int SINGER_AVATAR = com.zaltatro.common.R.id.singer_avatar;
    public static int SINGER_LAYOUT = com.zaltatro.common.R.id.singer_layout;
    public static int SINGER_NAME = com.zaltatro.common.R.id.singer_name;
    /**
     * Same resource as songTitleLayout below.
     */
    public static int SONG_TITLE_LAYOUT = com.zaltatro.common.R.id.song_title_layout;
    /**
     * Distinct from tabView and viewPager, which read R.id.tab_view and R.id.view_pager.
     */
    public static int VM_RECENT_TAB_VIEW = com.zaltatro.common.R.id.vm_recent_tab_view;
    public static int VM_RECENT_VIEW_PAGER = com.zaltatro.common.R.id.vm_recent_view_pager;
    public static int btnSecondary = com.zaltatro.common.R.id.btn_secondary;
    public static int btnTertiary = com.zaltatro.common.R.id.btn_tertiary;
    /**
     * commLoadingView, duplicateLoadingView, loadingContainer, loadingIndicator and loadingLayout
     * each read a different id from loading_view.
     */
    public static int commLoadingView = com.zaltatro.common.R.id.comm_loading_view;
    public static int cover_image = com.zaltatro.common.R.id.cover_image;
    public static int duplicateLoadingView = com.zaltatro.common.R.id.duplicate_loading_view;
    /**
     * The four empty-state fields read four different ids: empty_image, empty_text,
     * empty_text_view and empty_view.
     */
    public static int emptyImage = com.zaltatro.common.R.id.empty_image;
    public static int emptyText = com.zaltatro.common.R.id.empty_text;
    public static int emptyTextView = com.zaltatro.common.R.id.empty_text_view;
    public static int emptyView = com.zaltatro.common.R.id.empty_view;
    public static int errorView = com.zaltatro.common.R.id.error_view;
    public static int header = com.zaltatro.common.R.id.header;
    public static int ivAvatar = com.zaltatro.common.R.id.iv_avatar;
    public static int ivCover = com.zaltatro.common.R.id.iv_cover;
    public static int ivPelnoNo = com.zaltatro.common.R.id.iv_pelno_no;
    public static int like_icon = com.zaltatro.common.R.id.like_icon;
    /**
     * Distinct from SINGER_LAYOUT, which reads R.id.singer_layout.
     */
    public static int llSinger = com.zaltatro.common.R.id.ll_singer;
    public static int loadFailureView = com.zaltatro.common.R.id.load_failure_view;
    public static int loadingContainer = com.zaltatro.common.R.id.loading_container;
    public static int loadingIndicator = com.zaltatro.common.R.id.loading_indicator;
    public static int loadingLayout = com.zaltatro.common.R.id.loading_layout;
    public static int loadingView = com.zaltatro.common.R.id.loading_view;
    /**
     * Third name for R.id.loading_view, after LOADING_VIEW and loadingView; renaming that resource
     * means updating all three.
     */
    public static int loading_view = com.zaltatro.common.R.id.loading_view;
    public static int more_button = com.zaltatro.common.R.id.more_button;
    public static int playAll = com.zaltatro.common.R.id.play_all;
    public static int playAllLayout = com.zaltatro.common.R.id.play_all_layout;
    public static int playCount = com.zaltatro.common.R.id.play_count;
    public static int playCountText = com.zaltatro.common.R.id.play_count_text;
    public static int playingBarMarginView = com.zaltatro.common.R.id.playing_bar_margin_view;
    public static int pullToRefreshRecyclerView = com.zaltatro.common.R.id.pull_to_refresh_recycler_view;
    public static int recyclerView = com.zaltatro.common.R.id.recycler_view;
    public static int refreshContainer = com.zaltatro.common.R.id.refresh_container;
    public static int shareButton = com.zaltatro.common.R.id.share_button;
    /**
     * Second name for R.id.song_title_layout, alongside SONG_TITLE_LAYOUT.
     */
    public static int songTitleLayout = com.zaltatro.common.R.id.song_title_layout;
    public static int song_count_text = com.zaltatro.common.R.id.song_count_text;
    public static int tabView = com.zaltatro.common.R.id.tab_view;
    public static int titleLayout = com.zaltatro.common.R.id.title_layout;
    public static int title_text = com.zaltatro.common.R.id.title_text;
    /**
     * Distinct from SINGER_NAME, which reads R.id.singer_name.
     */
    public static int tvSingerName = com.zaltatro.common.R.id.tv_singer_name;
    public static int tvTag = com.zaltatro.common.R.id.tv_tag;
    public static int tvUserName = com.zaltatro.common.R.id.tv_user_name;
    public static int unlikeButton = com.zaltatro.common.R.id.unlike_button;
    /**
     * Copied at class initialization like the rest of this block, so a later change to R.id is not
     * seen here.
     */
    public static int viewPager = com.zaltatro.common.R.id.view_pager;
}
