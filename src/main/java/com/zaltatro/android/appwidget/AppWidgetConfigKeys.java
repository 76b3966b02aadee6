package com.zaltatro.android.appwidget;

import com.zaltatro.common.config.ConfigKey;

/**
 * Remote config keys of the app widgets.
 */
public interface AppWidgetConfigKeys {
    /** WidgetStyleRegistry: JSON map of local widget style codes to built-in codes; key name from the field. */
    ConfigKey BUILT_IN_CODE_MAP = new ConfigKey("listen.appwidget.built_in_code_map");
}
