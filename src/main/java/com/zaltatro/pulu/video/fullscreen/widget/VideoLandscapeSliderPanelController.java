/*
 * Drives the landscape volume and brightness overlays: two panels, each with a seek bar and a
 * level icon, plus two trigger icons that the caller supplies. A drag that starts on a trigger
 * icon changes the matching value vertically. The start progress and Y are stored on ACTION_DOWN,
 * each move maps the Y offset against the panel height to a new progress, UP commits and CANCEL
 * cancels. Dragging a panel's seek bar directly reports through the same Callback. Progress runs
 * from 0 to 100, and icons show it as a drawable level from 0 to 10000. setCallback must be called
 * before touches are handled, because it also sets up the icons and seek bars.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import resources.Drawables;
import resources.Ids;

public final class VideoLandscapeSliderPanelController {

    /**
     * Host hooks: isTouchEnabled gates every event in onTouchEvent, and setTracking brackets drags
     * that start on an icon.
     */
    public interface Callback {
        void onVolumeTouchDown();

        void onBrightnessTouchDown();

        void onVolumeChanged(int progress);

        void onBrightnessChanged(int progress);

        void onDragModeChanged(boolean isVolume);

        void onDragStart();

        void onDragCommit(boolean isVolume);

        void onDragCancel(boolean isVolume);

        void setTracking(boolean track);

        boolean isTouchEnabled();
    }

    /**
     * Which drag is active; with TARGET_NONE, MOVE, UP and CANCEL events are not handled.
     */
    private static final int TARGET_NONE = 0;
    private static final int TARGET_VOLUME = 1;
    private static final int TARGET_BRIGHTNESS = 2;
    /**
     * Drawable level ceiling; progress from 0 to 100 is scaled onto 0 to 10000.
     */
    private static final int LEVEL_MAX = 10_000;
    private static final int BAR_MAX = 100;
    private static final int BAR_MIN = 0;
    private final View volumePanel;
    private final View brightnessPanel;
    private final ImageView volumeIcon;
    private final ImageView volumeMuteIcon;
    private final ImageView brightnessIcon;
    private final ImageView brightnessMuteIcon;
    private final SeekBar volumeSeekBar;
    private final SeekBar brightnessSeekBar;
    private Callback callback;
    private int activeTarget = TARGET_NONE;
    /**
     * Captured at ACTION_DOWN. Each move is computed from these values rather than from the
     * previous move, so rounding does not build up.
     */
    private int startProgress;
    private float startY;

    /**
     * volumeIcon and brightnessIcon are the caller's drag triggers. Every other view is looked up
     * under rootView and is null-checked wherever it is used.
     */
    public VideoLandscapeSliderPanelController(
            View rootView,
            ImageView volumeIcon,
            ImageView brightnessIcon
    ) {
        this.volumeIcon = volumeIcon;
        this.brightnessIcon = brightnessIcon;
        this.volumePanel = rootView.findViewById(Ids.video_land_progress_volume_ll);
        this.volumeMuteIcon = rootView.findViewById(Ids.video_land_volume_iv);
        this.volumeSeekBar = rootView.findViewById(Ids.video_land_volume_seekbar);
        this.brightnessPanel = rootView.findViewById(Ids.video_land_progress_brightness_ll);
        this.brightnessMuteIcon = rootView.findViewById(Ids.video_land_brightness_iv);
        this.brightnessSeekBar = rootView.findViewById(Ids.video_land_brightness_seekbar);
    }

    public void showVolumePanel() {
        // bringToFront lifts the panel above its siblings in the parent.
        showAndBringToFront(volumePanel);
    }

    public void hideVolumePanel() {
        setVisibilityIfChanged(volumePanel, View.GONE);
    }

    public void showBrightnessPanel() {
        showAndBringToFront(brightnessPanel);
    }

    public void hideBrightnessPanel() {
        setVisibilityIfChanged(brightnessPanel, View.GONE);
    }

    public void hidePanels() {
        hideBrightnessPanel();
        hideVolumePanel();
    }

    public boolean isPanelShowing() {
        return isVolumePanelShowing() || isBrightnessPanelShowing();
    }

    public boolean isVolumePanelShowing() {
        return isVisible(volumePanel);
    }

    public boolean isBrightnessPanelShowing() {
        return isVisible(brightnessPanel);
    }

    /**
     * Input is clamped to 0..100 first, so 130 becomes 100. isMute forces both volume icons to
     * level 0 whatever the progress is.
     */
    public void setVolumeProgress(boolean isMute, int progress) {
        int safeProgress = clamp(progress, BAR_MAX);
        updateIconLevel(volumeIcon, isMute, safeProgress);
        updateIconLevel(volumeMuteIcon, isMute, safeProgress);
        setBarProgress(volumeSeekBar, safeProgress);
    }

    /**
     * Brightness has no mute state, so the icon level follows progress directly; for example, 40
     * gives level 4000.
     */
    public void setBrightnessProgress(int progress) {
        int safeProgress = clamp(progress, BAR_MAX);
        setIconLevel(brightnessIcon, safeProgress);
        setIconLevel(brightnessMuteIcon, safeProgress);
        setBarProgress(brightnessSeekBar, safeProgress);
    }

    /**
     * Takes raw screen coordinates and is true if the point lies on a visible part of either icon
     * or either panel.
     */
    public boolean isTouchInsideControls(float rawX, float rawY) {
        return ViewHitTester.hitTestAny(
                rawX,
                rawY,
                brightnessIcon,
                volumeIcon,
                brightnessPanel,
                volumePanel
        );
    }

    /**
     * Also runs initView, so a repeat call re-applies the icon images, resets the volume bar to
     * 100 and replaces both seek bar listeners.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        initView();
    }

    /**
     * Hides at most one panel per call, checking brightness first, and returns true so the caller
     * can consume the touch. Returns false when every visible panel contains the point.
     */
    public boolean handleOutsideTouch(float rawX, float rawY) {
        if (isVisible(brightnessPanel) && !isPointInView(brightnessPanel, rawX, rawY)) {
            hideBrightnessPanel();
            return true;
        }
        if (isVisible(volumePanel) && !isPointInView(volumePanel, rawX, rawY)) {
            hideVolumePanel();
            return true;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Nothing is handled until a callback is set and it reports that touch is enabled.
        if (ev == null || callback == null || !callback.isTouchEnabled()) {
            return false;
        }

        int action = ev.getActionMasked();
        // If both icons contain the point, the volume icon wins. A down anywhere else is not
        // consumed and starts no drag.
        if (action == MotionEvent.ACTION_DOWN) {
            if (ViewHitTester.isViewHit(volumeIcon, ev.getRawX(), ev.getRawY())) {
                callback.onVolumeTouchDown();
                beginDrag(TARGET_VOLUME, ev.getRawY());
                return true;
            }
            if (ViewHitTester.isViewHit(brightnessIcon, ev.getRawX(), ev.getRawY())) {
                callback.onBrightnessTouchDown();
                beginDrag(TARGET_BRIGHTNESS, ev.getRawY());
                return true;
            }
            return false;
        }

        // Moves and ups from a gesture that did not start on an icon are not consumed.
        if (activeTarget == TARGET_NONE) {
            return false;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            updateDrag(ev.getRawY());
            return true;
        }

        // UP applies the release position before committing. CANCEL keeps the last applied value
        // and reports a cancel.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean commit = action == MotionEvent.ACTION_UP;
            if (commit) {
                updateDrag(ev.getRawY());
            }
            endDrag(commit);
            return true;
        }
        // Any other action during an active drag is consumed, for example an extra pointer.
        return true;
    }

    private void initView() {
        setupIcons();
        disableVolumeIcon();
        setupVolumeSeekBar();
        setupBrightnessSeekBar();
    }

    private void setupIcons() {
        setIconResource(volumeIcon, Drawables.sfkg_video_land_volume_level_selector);
        setIconResource(volumeMuteIcon, Drawables.sfkg_video_land_volume_level_selector);
        setIconResource(brightnessIcon, Drawables.sfkg_video_land_bright_level_selector);
        setIconResource(brightnessMuteIcon, Drawables.sfkg_video_land_bright_level_selector);
    }

    /**
     * Clears any click listener and makes the in-panel volume icon neither clickable nor
     * focusable.
     */
    private void disableVolumeIcon() {
        if (volumeMuteIcon == null) {
            return;
        }
        volumeMuteIcon.setOnClickListener(null);
        volumeMuteIcon.setClickable(false);
        volumeMuteIcon.setFocusable(false);
    }

    private void setupVolumeSeekBar() {
        setupSeekBar(volumeSeekBar, true);
        if (volumeSeekBar != null) {
            // The volume bar starts full at 100; the brightness bar keeps its current progress.
            volumeSeekBar.setProgress(BAR_MAX);
        }
    }

    private void setupBrightnessSeekBar() {
        setupSeekBar(brightnessSeekBar, false);
    }

    private void setupSeekBar(final SeekBar seekBar, final boolean volume) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(BAR_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made by this class report fromUser as false and stop here, so
                // only moves the user makes on the bar reach the callback.
                if (!fromUser || callback == null) {
                    return;
                }
                if (volume) {
                    callback.onVolumeChanged(progress);
                } else {
                    callback.onBrightnessChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.onDragModeChanged(volume);
                    callback.onDragStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (callback != null) {
                    callback.setTracking(false);
                    callback.onDragCommit(volume);
                }
            }
        });
    }

    private void updateDrag(float rawY) {
        if (activeTarget == TARGET_NONE || callback == null) {
            return;
        }

        // 上滑增大、下滑减小，按面板高度换算进度
        float deltaY = startY - rawY;
        // Example: the panel is 200 px tall, max is 100 and start progress is 40. Moving the
        // finger up 50 px gives deltaY 50, so progress = 40 + round(50*100/200) = 65. Moving down
        // 200 px gives 40 - 100, which clamps to 0.
        int max = getBarMax(activeTarget);
        // Floored at 1 so that a panel not yet laid out cannot cause a division by zero.
        int height = Math.max(1, getBarHeight(activeTarget));
        int progress = clamp(startProgress + Math.round((deltaY * max) / height), max);

        if (activeTarget == TARGET_VOLUME) {
            setBarProgress(volumeSeekBar, progress);
            // Dragging down to 0 shows the muted level on both volume icons.
            updateIconLevel(volumeIcon, progress <= BAR_MIN, progress);
            updateIconLevel(volumeMuteIcon, progress <= BAR_MIN, progress);
            callback.onVolumeChanged(progress);
        } else if (activeTarget == TARGET_BRIGHTNESS) {
            setBarProgress(brightnessSeekBar, progress);
            setIconLevel(brightnessIcon, progress);
            setIconLevel(brightnessMuteIcon, progress);
            callback.onBrightnessChanged(progress);
        }
    }

    /**
     * Reached only from onTouchEvent after its callback null check, so callback is set here.
     */
    private void beginDrag(int target, float rawY) {
        activeTarget = target;
        startY = rawY;
        startProgress = getBarProgress(target);
        callback.onDragModeChanged(target == TARGET_VOLUME);
        callback.onDragStart();
        callback.setTracking(true);
    }

    /**
     * The target is cleared first, so moves that follow are ignored until the next DOWN on an
     * icon.
     */
    private void endDrag(boolean commit) {
        boolean isVolume = activeTarget == TARGET_VOLUME;
        activeTarget = TARGET_NONE;
        if (callback == null) {
            return;
        }
        callback.setTracking(false);
        if (commit) {
            callback.onDragCommit(isVolume);
        } else {
            callback.onDragCancel(isVolume);
        }
    }

    /**
     * Falls back to 100 when the bar is missing, and never returns less than 1.
     */
    private int getBarMax(int target) {
        SeekBar seekBar = target == TARGET_VOLUME ? volumeSeekBar : brightnessSeekBar;
        return seekBar == null ? BAR_MAX : Math.max(1, seekBar.getMax());
    }

    private int getBarProgress(int target) {
        SeekBar seekBar = target == TARGET_VOLUME ? volumeSeekBar : brightnessSeekBar;
        return seekBar == null ? BAR_MIN : seekBar.getProgress();
    }

    /**
     * Uses the panel's height as the drag range if it is laid out, then the seek bar's height,
     * then 1.
     */
    private int getBarHeight(int target) {
        View panel = target == TARGET_VOLUME ? volumePanel : brightnessPanel;
        if (panel != null && panel.getHeight() > 0) {
            return panel.getHeight();
        }
        SeekBar seekBar = target == TARGET_VOLUME ? volumeSeekBar : brightnessSeekBar;
        return seekBar == null ? 1 : Math.max(1, seekBar.getHeight());
    }

    /**
     * Mute or zero progress gives level 0; otherwise the level is the scaled progress.
     */
    private void updateIconLevel(ImageView imageView, boolean isMute, int progress) {
        if (imageView == null) {
            return;
        }
        imageView.setImageLevel(isMute || progress <= BAR_MIN ? BAR_MIN : toLevel(progress, BAR_MAX));
    }

    private void setIconLevel(ImageView imageView, int progress) {
        if (imageView == null) {
            return;
        }
        imageView.setImageLevel(toLevel(progress, BAR_MAX));
    }

    /**
     * Scales 0..max onto 0..10000; for example, 37 of 100 gives 3700. Clamping first keeps
     * out-of-range progress inside the drawable level range.
     */
    private int toLevel(int progress, int max) {
        int safeMax = Math.max(1, max);
        int clamped = clamp(progress, safeMax);
        return Math.max(BAR_MIN, Math.min(LEVEL_MAX, Math.round((float) clamped * LEVEL_MAX / safeMax)));
    }

    private void setBarProgress(SeekBar seekBar, int progress) {
        if (seekBar != null && seekBar.getProgress() != progress) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Compares the raw event coordinates with the view's full on-screen bounds. A hidden or
     * zero-size view counts as not containing the point.
     */
    private boolean isPointInView(View view, float rawX, float rawY) {
        if (view == null || !isVisible(view) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) rawX, (int) rawY);
    }

    private boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void showAndBringToFront(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    private void setIconResource(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * The lower bound is 0 and the upper bound is at least 1, so clamp(-5, 100) is 0 and
     * clamp(250, 100) is 100.
     */
    private int clamp(int value, int max) {
        int safeMax = Math.max(1, max);
        return Math.max(BAR_MIN, Math.min(value, safeMax));
    }
}
