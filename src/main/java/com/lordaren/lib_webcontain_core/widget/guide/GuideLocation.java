package com.lordaren.lib_webcontain_core.widget.guide;

/**
 * Where PopupWindowHelper places a guide popup against its anchor view: one of its top or bottom
 * corners, or centred above or below it. Pages pass the constant's name (valueOf).
 */
public enum GuideLocation {
    LOCATION_LEFT_TOP,
    LOCATION_RIGHT_TOP,
    LOCATION_LEFT_BOTTOM,
    LOCATION_RIGHT_BOTTOM,
    LOCATION_CENTER_BOTTOM,
    LOCATION_CENTER_TOP
}
