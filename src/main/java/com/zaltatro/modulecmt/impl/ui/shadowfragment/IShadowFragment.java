/*
 * Lifecycle callbacks that ShadowFragment relays to each sub-component it owns. This lets one
 * screen split its logic across several objects that share the host's view and bus.
 */
package com.zaltatro.modulecmt.impl.ui.shadowfragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IShadowFragment {
    void onCreate(@Nullable Bundle savedInstanceState);

    void onDestroy();

    void onResume();

    void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);
}
