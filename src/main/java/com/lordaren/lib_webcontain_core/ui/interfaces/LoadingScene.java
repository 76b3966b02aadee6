package com.lordaren.lib_webcontain_core.ui.interfaces;

/** Where a loading view is shown: the full-screen container or the half-screen dialog. */
public enum LoadingScene {
    STATE_FULL_VIEW,
    STATE_HALF_VIEW
}
