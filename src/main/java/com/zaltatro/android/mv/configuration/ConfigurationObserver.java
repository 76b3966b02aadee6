package com.zaltatro.android.mv.configuration;

import android.content.res.Configuration;

/**
 * Told of a configuration change (orientation, screen size, ...) that the app's
 * ConfigurationDispatcher passes on to the observers registered with it.
 */
public interface ConfigurationObserver {
    void onConfigurationChanged(Configuration configuration);
}
