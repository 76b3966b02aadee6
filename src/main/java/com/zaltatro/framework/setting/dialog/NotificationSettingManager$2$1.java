/*
 * Subclasses Gson's TypeToken for String, so Gson can read the captured type argument at runtime.
 */
package com.zaltatro.framework.setting.dialog;

import com.google.gson.reflect.TypeToken;

class NotificationSettingManager$2$1 extends TypeToken<String> {
    NotificationSettingManager$2$1() {
    }
}
