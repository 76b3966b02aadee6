/*
 * Declares how a host drives a VL view: prepare it for an ad from JSON, show it in a container
 * with optional dynamic data, and push data updates or jump actions with optional callbacks. It
 * also relays scroll, visibility and custom events, and releases the view when done.
 */
package com.norratra.ad.vectorlayout;

import android.content.Context;
import android.view.ViewGroup;

import com.norratra.ad.callback.VLViewCallback;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * VL 视图业务接口
 */
public interface VLView {

    public abstract void updateVLData(@NotNull JSONObject jsonData, @Nullable VLViewCallback callback);

    public abstract void updateMoreData(@NotNull JSONObject jsonData, @Nullable VLViewCallback callback);

    public abstract void notifyOnScrolled(int column, int row);

    public abstract void notifyOnScrollStateChanged(int newState);

    public abstract void notifyVisibilityChanged(boolean visibility);

    public abstract void vlEventPost(@NotNull String outKey, @NotNull Map<String, ? extends Object> eventData);

    public abstract void notifyAdJumpAction(@NotNull JSONObject diffJson, @Nullable VLViewCallback callback);

    /**
     * Preparation reports its outcome as a boolean, which a host can check before calling
     * showVLView.
     */
    public abstract boolean prepareVLView(@NotNull String adId, @NotNull String viewId, @NotNull Context context, @NotNull JSONObject jsonObject);

    /**
     * Unlike the update and jump methods, showing requires a non-null callback.
     */
    public abstract void showVLView(@NotNull ViewGroup container, @Nullable JSONObject dynamicData, @NotNull VLViewCallback callback);

    void release();
}
