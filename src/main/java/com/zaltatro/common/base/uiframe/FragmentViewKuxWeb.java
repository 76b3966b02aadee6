package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Page container FragmentViewFactory picks for its view type with the accelerate's placeholder
 * settings: it shows the placeholder until its fragment binds, then behaves as a normal page (the
 * factory hands it the bundle through setBundle).
 */
public class FragmentViewKuxWeb extends FragmentViewNormalAnimationFirst {

    public FragmentViewKuxWeb(@NonNull Context context, @NonNull AnimationAccelerate accelerate, Bundle data) {
        super(context, accelerate);
    }
}
