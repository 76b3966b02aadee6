/*
 * Offers a playback-speed picker with five fixed options, 2.0, 1.5, 1.25, 1.0 and 0.75, inside the
 * right-side dialog built by VideoLandscapeSidePanelHelper. The option views are bound when the
 * layout is first inflated during show(). A tap reports the chosen speed through Callback but does
 * not move the highlight, which follows only setSpeed. Dismissing the dialog calls
 * Callback.onDismiss.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import resources.Ids;
import resources.Layouts;

public final class VideoLandscapeSpeedPanel {

    public interface Callback {
        void onSpeedSelected(float speed);

        void onDismiss();
    }

    private final VideoLandscapeSidePanelHelper sidePanelHelper;
    private final Callback callback;
    private TextView speed2x;
    private TextView speed1_5x;
    private TextView speed1_25x;
    private TextView speed1x;
    private TextView speed0_75x;
    /**
     * Current speed, which decides the highlighted option; it defaults to 1.0.
     */
    private float speed = 1.0f;

    public VideoLandscapeSpeedPanel(Context context, Callback callback) {
        this.callback = callback;
        // Inflation waits until the first show(). The option views stay null until then, so
        // setSpeed before that only stores the value, and bindViews applies it later.
        sidePanelHelper = new VideoLandscapeSidePanelHelper(
                context,
                Layouts.video_land_speed_dialog_layout,
                new VideoLandscapeSidePanelHelper.OnPanelInflatedListener() {
                    @Override
                    public void onPanelInflated(View panelView) {
                        bindViews(panelView);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (VideoLandscapeSpeedPanel.this.callback != null) {
                            VideoLandscapeSpeedPanel.this.callback.onDismiss();
                        }
                    }
                }
        );
    }

    public View getPanelView() {
        return sidePanelHelper.getPanelView();
    }

    public void show() {
        sidePanelHelper.show();
    }

    public void hide() {
        sidePanelHelper.hide();
    }

    public void setSpeed(float value) {
        // Zero or negative input falls back to 1.0. A value that matches no option leaves all five
        // unselected.
        speed = value > 0f ? value : 1.0f;
        refreshSelection();
    }

    public boolean isShowing() {
        return sidePanelHelper.isDialogShowing();
    }

    private void bindViews(View root) {
        if (root == null) {
            return;
        }
        speed2x = root.findViewById(Ids.video_land_speed_2_0);
        speed1_5x = root.findViewById(Ids.video_land_speed_1_5);
        speed1_25x = root.findViewById(Ids.video_land_speed_1_25);
        speed1x = root.findViewById(Ids.video_land_speed_1_0);
        speed0_75x = root.findViewById(Ids.video_land_speed_0_75);

        bindSpeedOption(speed2x, 2.0f);
        bindSpeedOption(speed1_5x, 1.5f);
        bindSpeedOption(speed1_25x, 1.25f);
        bindSpeedOption(speed1x, 1.0f);
        bindSpeedOption(speed0_75x, 0.75f);
        // Applies a speed that was set before the views existed.
        refreshSelection();
    }

    private void bindSpeedOption(TextView textView, final float value) {
        if (textView == null) {
            return;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSpeedSelected(value);
                }
            }
        });
    }

    private void updateSelected(TextView textView, float value) {
        if (textView != null) {
            // Compared with a tolerance because the speeds are floats; anything within 0.001 of an
            // option selects it.
            textView.setSelected(Math.abs(speed - value) < 0.001f);
        }
    }

    private void refreshSelection() {
        updateSelected(speed2x, 2.0f);
        updateSelected(speed1_5x, 1.5f);
        updateSelected(speed1_25x, 1.25f);
        updateSelected(speed1x, 1.0f);
        updateSelected(speed0_75x, 0.75f);
    }
}
