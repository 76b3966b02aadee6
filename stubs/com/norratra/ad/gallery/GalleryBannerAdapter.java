// Stand-in for the ad SDK's gallery banner list adapter (not rebuilt: no ad media is delivered here).
package com.norratra.ad.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig;

import java.util.List;

/**
 * Holds the config, context and shared gallery context the subclasses read; shows no item.
 */
public class GalleryBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final GalleryBannerWidgetConfig config;
    private final boolean overScrollEnabled;
    private final GalleryBannerContext globalSetting;

    public GalleryBannerAdapter(Context context, GalleryBannerWidgetConfig config, boolean overScrollEnabled,
                                GalleryBannerContext globalSetting) {
        this.context = context;
        this.config = config;
        this.overScrollEnabled = overScrollEnabled;
        this.globalSetting = globalSetting;
    }

    public GalleryBannerWidgetConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public GalleryBannerContext getGlobalSetting() {
        return globalSetting;
    }

    public boolean isOverScrollEnabled() {
        return overScrollEnabled;
    }

    public float getCardWidthHeightRatio() {
        return 0f;
    }

    public void applyRoundedOutline(View view) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With a count of 0, RecyclerView never calls onCreateViewHolder or either
        // onBindViewHolder here, so the list stays empty and these bodies never run.
        return 0;
    }
}
