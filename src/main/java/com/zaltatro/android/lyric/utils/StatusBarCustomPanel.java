/*
 * Deprecated settings panel for status-bar lyrics, with four colour swatches, text-size plus and
 * minus buttons, a lock button and a more-settings button. init must run first: it inflates the
 * panel, binds its clicks and registers a foreground callback when the feature is enabled.
 * setLayoutPosition then moves the panel into the top or bottom container and refreshes the button
 * and swatch state. Each click resets the host view's two delays to three seconds, then forwards
 * the action to the host view, a broadcast or event, and a statistics report.
 */
package com.zaltatro.android.lyric.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.ForegroundHelper;
import com.zaltatro.android.app.deskwidget.widget.RoundBgImageViewForLyric;
import com.zaltatro.android.lyric.view.KGEdgeTransparentView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;

import de.greenrobot.event.EventBus;
import app.geom.LabeledRect;
import lyricevent.StatusBarSettingsEvent;
import app.statistics.StatisticsReporter;
import app.lyric2.LyricStatusHelper;
import app.lyric2.StatusBarLyricView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StatusBarCustomPanel implements View.OnClickListener {

    /**
     * Computed when the class loads. The getters recompute a value only if it is 0.
     */
    public static int defaultWidth = SystemUtils.dipToPx(190.0f);
    public static int defaultHeight = SystemUtils.dipToPx(96.0f);
    private final StatusBarLyricView listener;
    private Context context;
    private RoundBgImageViewForLyric colorViewOne;
    private RoundBgImageViewForLyric colorViewTwo;
    private RoundBgImageViewForLyric colorViewThree;
    private RoundBgImageViewForLyric colorViewFour;
    private View addButton;
    private View subButton;
    private View moreSetView;
    private LinearLayout.LayoutParams itemLayoutParams;
    private ImageView arrowTop;
    private ImageView arrowBottom;
    private ViewGroup topLayout;
    private ViewGroup bottomLayout;
    private final List<RoundBgImageViewForLyric> colorViews = new ArrayList<>();
    /**
     * The -100 start value never equals 1 or 2, so the first real setLayoutPosition call is never
     * skipped.
     */
    private int state = -100;
    private boolean hasInitialized = false;
    private KGEdgeTransparentView edgeTransparentView;
    /**
     * Starts false and changes only through foregroundCallback. If the feature is disabled, it
     * stays false and ensureStatusBarShown always launches the app.
     */
    private boolean isInForeground;

    public StatusBarCustomPanel(StatusBarLyricView listener) {
        this.listener = listener;
    }

    public static int getDefaultWidth() {
        if (defaultWidth == 0) {
            defaultWidth = SystemUtils.dipToPx(190.0f);
        }
        return defaultWidth;
    }

    public static int getDefaultHeight() {
        if (defaultHeight == 0) {
            defaultHeight = SystemUtils.dipToPx(96.0f);
        }
        return defaultHeight;
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        // Created once and reused each time the panel is added to either container.
        if (itemLayoutParams == null) {
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayoutParams.width = getDefaultHeight();
            itemLayoutParams.height = getDefaultWidth();
        }
        return itemLayoutParams;
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }

        colorViewOne =
                (RoundBgImageViewForLyric) view.findViewById(R.id.kg_custom_lyric_color_image_view_one);
        colorViewTwo =
                (RoundBgImageViewForLyric) view.findViewById(R.id.kg_custom_lyric_color_image_view_two);
        colorViewThree =
                (RoundBgImageViewForLyric) view.findViewById(R.id.kg_custom_lyric_color_image_view_three);
        colorViewFour =
                (RoundBgImageViewForLyric) view.findViewById(R.id.kg_custom_lyric_color_image_view_four);
        // The list order must match stored colour positions 0 to 3. The list is never cleared, so
        // each bindViews call adds four more entries.
        colorViews.add(colorViewOne);
        colorViews.add(colorViewTwo);
        colorViews.add(colorViewThree);
        colorViews.add(colorViewFour);
        arrowTop = (ImageView) view.findViewById(R.id.tips_arrow_iv_top);
        arrowBottom = (ImageView) view.findViewById(R.id.tips_arrow_iv_bottom);
        addButton = view.findViewById(R.id.kg_custom_lyric_status_more_set_add_btn);
        subButton = view.findViewById(R.id.kg_custom_lyric_status_more_set_sub_btn);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        for (View colorView : colorViews) {
            colorView.setOnClickListener(this);
        }
        view.findViewById(R.id.kg_custom_lyric_status_more_lock_btn).setOnClickListener(this);
        view.findViewById(R.id.kg_custom_lyric_status_more_set_go_btn).setOnClickListener(this);
    }

    private void registerForeground() {
        if (LyricUtils2.isFeatureEnabled()) {
            ForegroundHelper.getInstance().addCallback(foregroundCallback);
        }
    }

    final ForegroundHelper.ForegroundNotifyCallback foregroundCallback = new ForegroundHelper.ForegroundNotifyCallback() {
        @Override
        public void onBackground() {
            if (!LyricUtils2.isFeatureEnabled()) {
                return;
            }
            isInForeground = false;
        }

        @Override
        public void onForeground() {
            if (!LyricUtils2.isFeatureEnabled()) {
                return;
            }
            isInForeground = true;
        }
    };

    /**
     * Clears every swatch, then picks the stored position only if it is in range. A stored -1, for
     * example, leaves no swatch picked.
     */
    private void refreshPickState() {
        for (RoundBgImageViewForLyric colorImageView : colorViews) {
            colorImageView.setPick(false);
        }
        int position = LyricUtils2.getStatusBarSelectedColorPosition();
        if (position >= 0 && position < colorViews.size()) {
            colorViews.get(position).setPick(true);
        }
    }

    /**
     * Resets both buttons to enabled, then disables one at a bound. With five size options, index
     * 4 dims the plus button and index 0 dims the minus button, each to 30% opacity.
     */
    private void refreshButtonState() {
        int index = LyricUtils2.getStatusBarTextSizeIndex();
        subButton.setEnabled(true);
        subButton.setAlpha(1);
        addButton.setEnabled(true);
        addButton.setAlpha(1);
        if (index == LyricUtils2.textSizeOptions.length - 1) {
            addButton.setEnabled(false);
            addButton.setAlpha(0.3f);
        } else if (index == 0) {
            subButton.setEnabled(false);
            subButton.setAlpha(0.3f);
        }
    }

    /**
     * Launches the app when the panel is not known to be in the foreground.
     */
    private void ensureStatusBarShown(Context context) {
        if (context == null) {
            return;
        }
        if (!isInForeground) {
            SystemUtils.launchKGApp(context);
        }
    }

    /**
     * Maps a preset's four values onto the status-bar helper: left is the highlight and played
     * colour, top is the text, default-message and unplayed colour, right is the played seek
     * position, and bottom is the unplayed seek position. A null preset saves nothing, not even
     * the position.
     */
    private void applyColorScheme(int position, LabeledRect rect) {
        if (rect != null) {
            LyricStatusHelper.setTextHighLightColor(rect.getLeft());
            LyricStatusHelper.setTextColor(rect.getTop());
            LyricStatusHelper.setDefaultMessageStyle(rect.getTop());
            LyricStatusHelper.savePlayedSeekPosition(rect.getRight());
            LyricStatusHelper.saveNoPlaySeekPosition(rect.getBottom());
            LyricStatusHelper.savePlayedColor(rect.getLeft());
            LyricStatusHelper.saveNoPlayColor(rect.getTop());
            LyricUtils2.setStatusBarSelectedColorPosition(position);
        }
    }

    /**
     * Clears all swatches and applies the preset when the position is below the preset count. The
     * change-colour broadcast with the position is sent either way. onClick picks the clicked
     * swatch afterwards.
     */
    private void selectColor(@IntRange(from = Integer.MIN_VALUE) int position) {
        for (RoundBgImageViewForLyric roundBgImageView : colorViews) {
            roundBgImageView.setPick(false);
        }
        if (position < LyricUtils2.themePresets.length) {
            applyColorScheme(position, LyricUtils2.themePresets[position]);
        }
        Intent intent = new Intent("ACTION_CUSTOM_STATUS_BAR_CHANGE_COLOR");
        intent.putExtra("KEY_CUSTOM_STATUS_BAR_COLOR_POSITION", position);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Requires init, since moreSetView must exist. A repeated state returns before any refresh.
     * The new state is stored before the container null checks.
     */
    public void setLayoutPosition(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        ViewParent parent = moreSetView.getParent();
        // Detaching clears every child of the current parent, not just this panel, so the panel
        // can be added to the other container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        // State 2 puts the panel in the top container and shows the bottom arrow. State 1 puts it
        // in the bottom container and shows the top arrow. Any other value leaves it detached, but
        // the state is still refreshed.
        if (state == 2) {
            if (topLayout != null) {
                topLayout.addView(moreSetView, getItemLayoutParams());
                ViewUtils.setVisibleOrGone(arrowTop, false);
                ViewUtils.setVisibleOrGone(arrowBottom, true);
            }
        } else if (state == 1) {
            if (bottomLayout != null) {
                ViewUtils.setVisibleOrGone(arrowTop, true);
                ViewUtils.setVisibleOrGone(arrowBottom, false);
                bottomLayout.addView(moreSetView, getItemLayoutParams());
            }
        }
        refreshButtonState();
        refreshPickState();
    }

    /**
     * contentView must be non-null. The panel is inflated with no parent and attached later by
     * setLayoutPosition.
     */
    public void init(View contentView) {
        context = contentView.getContext();
        edgeTransparentView = (KGEdgeTransparentView) contentView.findViewById(R.id.kg_edge_transparent_view);
        topLayout = (ViewGroup) contentView.findViewById(R.id.kg_custom_status_top_layout);
        bottomLayout = (ViewGroup) contentView.findViewById(R.id.kg_custom_status_bottom_layout);
        moreSetView = View.inflate(contentView.getContext(), R.layout.minilyric_custom_status_bar_more_set_layout, null);
        bindViews(moreSetView);
        registerForeground();
    }

    /**
     * After init, returns whether the panel is actually shown. Before init, isPanelShown(false)
     * returns false, while isPanelShown() or a null first argument returns true.
     */
    public boolean isPanelShown(Boolean... defValueHold) {
        if (moreSetView != null) {
            return moreSetView.isShown();
        } else {
            if (defValueHold != null && defValueHold.length > 0) {
                Boolean hold;
                if ((hold = defValueHold[0]) != null) {
                    return hold;
                }
            }
        }
        return true;
    }

    public void adjustBottomMargin(boolean up) {
        // The cast requires the bottom container's parent to be a LinearLayout. Passing true pulls
        // the container up 20dp through a negative top margin; passing false restores 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (up) {
            layoutParams.topMargin = -SystemUtils.dipToPx(20.0f);
        } else {
            layoutParams.topMargin = 0;
        }
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        //任何点击都把两个延时重设为3秒
        listener.setBackgroundDelay(3000L);
        listener.scheduleRestore(3000L);
        if (viewId == R.id.kg_custom_lyric_status_more_set_go_btn) {
            StatisticsReporter.reportWithSvar1("更多");
            ensureStatusBarShown(v.getContext());
            EventBus.getDefault().post(new StatusBarSettingsEvent());
            TopFragmentProvider.getCurrentFragment();
        } else if (viewId == R.id.kg_custom_lyric_status_more_lock_btn) {
            StatisticsReporter.reportWithSvar1("锁住");
            listener.lockLyric();
        } else if (viewId == R.id.kg_custom_lyric_status_more_set_add_btn) {
            StatisticsReporter.reportWithSvar1("字体大");
            listener.increaseTextSize();
            Intent intent = new Intent("ACTION_CUSTOM_STATUS_BAR_ADD_TEXT_SIZE");
            BroadcastUtils.sendBroadcast(intent);
            // Re-reads the stored size index after the change, so the buttons dim at the new
            // bound.
            refreshButtonState();
        } else if (viewId == R.id.kg_custom_lyric_status_more_set_sub_btn) {
            StatisticsReporter.reportWithSvar1("字体小");
            listener.decreaseTextSize();
            Intent intent = new Intent("ACTION_CUSTOM_STATUS_BAR_SUB_TEXT_SIZE");
            BroadcastUtils.sendBroadcast(intent);
            refreshButtonState();
        } else if (viewId == R.id.kg_custom_lyric_color_image_view_one) {
            StatisticsReporter.reportWithSvar1("颜色1");
            selectColor(0);
            // Picked directly after selectColor, so the clicked swatch shows as picked even when
            // no preset is applied.
            colorViewOne.setPick(true);
        } else if (viewId == R.id.kg_custom_lyric_color_image_view_two) {
            StatisticsReporter.reportWithSvar1("颜色2");
            selectColor(1);
            colorViewTwo.setPick(true);
        } else if (viewId == R.id.kg_custom_lyric_color_image_view_three) {
            StatisticsReporter.reportWithSvar1("颜色3");
            selectColor(2);
            colorViewThree.setPick(true);
        } else if (viewId == R.id.kg_custom_lyric_color_image_view_four) {
            StatisticsReporter.reportWithSvar1("颜色4");
            selectColor(3);
            colorViewFour.setPick(true);
        }
    }
}
