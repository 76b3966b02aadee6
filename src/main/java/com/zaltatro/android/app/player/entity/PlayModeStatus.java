/*
 * Holds an enabled flag, false at start, and a list of image views that starts empty.
 */
package com.zaltatro.android.app.player.entity;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PlayModeStatus {
    private boolean enabled = false;
    private List<ImageView> imageViews = new ArrayList<>();

    public interface BlockListener{}
}
