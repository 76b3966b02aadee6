/*
 * Declares an empty constants interface holding an empty nested key-map interface.
 */
package com.zaltatro.common.preferences.provider.keepalive;

public interface KeepAlivePreferencesConstants {

    public interface KeepAliveSettingKeyMap {
    }
}
