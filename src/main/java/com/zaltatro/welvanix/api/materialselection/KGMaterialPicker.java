package com.zaltatro.welvanix.api.materialselection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Collection;

import materialpicker.MediaType2;
import materialpicker.PickerBuilder;

/**
 * Entry of the material picker: from(activity or fragment), then choose(media types) gives the
 * PickerBuilder that sets the options and starts the target picker activity. A fragment, when
 * given, receives the result.
 */
public final class KGMaterialPicker {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private KGMaterialPicker(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static KGMaterialPicker from(Activity activity) {
        return new KGMaterialPicker(activity, null);
    }

    /**
     * A null fragment (or one not attached) leaves no activity, so the builder logs and launches
     * nothing.
     */
    public static KGMaterialPicker from(Fragment fragment) {
        return new KGMaterialPicker(fragment == null ? null : fragment.getActivity(), fragment);
    }

    public PickerBuilder choose(Collection<MediaType2> mediaTypes) {
        return new PickerBuilder(activity.get(), fragment.get(), mediaTypes);
    }
}
