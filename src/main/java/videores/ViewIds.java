/*
 * Holds the view ids of the video player controls as int constants, each read from the common
 * module's R.id. Every field matches the entry named video_ plus the field name in snake case.
 * Fields are sorted by name, so controls of one screen mode sit together only where their names
 * share a prefix.
 */
package videores;

import com.zaltatro.common.R;

/** View ids of the video player controls (portrait, landscape, loading overlay, top bar). */
public final class ViewIds {
    /**
     * Ids without a mode prefix: the bar, close, guide and header views shared by the player
     * layouts.
     */
    public static final int bottomBar = R.id.video_bottom_bar;
    public static final int closeButton = R.id.video_close_button;
    public static final int guideFrame = R.id.video_guide_frame;
    public static final int guideOverlay = R.id.video_guide_overlay;
    public static final int header = R.id.video_header;
    /**
     * Landscape-mode ids: back, bars, time labels, fullscreen, lock, overlay, progress, rotate,
     * both seek bars, speed and title.
     */
    public static final int landscapeBack = R.id.video_landscape_back;
    public static final int landscapeBar = R.id.video_landscape_bar;
    public static final int landscapeCurrentTime = R.id.video_landscape_current_time;
    public static final int landscapeFullscreen = R.id.video_landscape_fullscreen;
    public static final int landscapeFullscreenIcon = R.id.video_landscape_fullscreen_icon;
    public static final int landscapeLockButton = R.id.video_landscape_lock_button;
    public static final int landscapeLockIcon = R.id.video_landscape_lock_icon;
    public static final int landscapeLockPanel = R.id.video_landscape_lock_panel;
    public static final int landscapeOverlay = R.id.video_landscape_overlay;
    public static final int landscapeProgressContainer = R.id.video_landscape_progress_container;
    public static final int landscapeRotateIcon = R.id.video_landscape_rotate_icon;
    public static final int landscapeSecondSeekBar = R.id.video_landscape_second_seek_bar;
    public static final int landscapeSeekBar = R.id.video_landscape_seek_bar;
    public static final int landscapeSpeed = R.id.video_landscape_speed;
    public static final int landscapeTitle = R.id.video_landscape_title;
    public static final int landscapeTopBar = R.id.video_landscape_top_bar;
    public static final int landscapeTotalTime = R.id.video_landscape_total_time;
    /**
     * Ids of the loading overlay: cancel button, animation, message text, container and toolbar.
     */
    public static final int loadingCancel = R.id.video_loading_cancel;
    public static final int loadingLottie = R.id.video_loading_lottie;
    public static final int loadingMessage = R.id.video_loading_message;
    public static final int loadingOverlayContainer = R.id.video_loading_overlay_container;
    public static final int loadingToolbar = R.id.video_loading_toolbar;
    /**
     * Portrait-mode ids: back, control and slider panels, fullscreen, play, seek bar and its
     * container, and title.
     */
    public static final int portraitBack = R.id.video_portrait_back;
    public static final int portraitControlPanel = R.id.video_portrait_control_panel;
    public static final int portraitFullscreen = R.id.video_portrait_fullscreen;
    public static final int portraitPlay = R.id.video_portrait_play;
    public static final int portraitSeekBar = R.id.video_portrait_seek_bar;
    public static final int portraitSeekBarContainer = R.id.video_portrait_seek_bar_container;
    public static final int portraitSliderPanel = R.id.video_portrait_slider_panel;
    public static final int portraitTitle = R.id.video_portrait_title;
    /**
     * Progress and seek containers, supplement area and title not tied to one mode.
     */
    public static final int progressBar = R.id.video_progress_bar;
    public static final int progressContainer = R.id.video_progress_container;
    public static final int seekBarContainer = R.id.video_seek_bar_container;
    public static final int supplementContainer = R.id.video_supplement_container;
    public static final int title = R.id.video_title;
    /**
     * Ids of the top bar, with its back, close, title and title bar children.
     */
    public static final int topBar = R.id.video_top_bar;
    public static final int topBarBack = R.id.video_top_bar_back;
    public static final int topBarClose = R.id.video_top_bar_close;
    public static final int topBarTitle = R.id.video_top_bar_title;
    public static final int topBarTitleBar = R.id.video_top_bar_title_bar;

    /**
     * Private so the class is only a holder of constants.
     */
    private ViewIds() {
    }
}
