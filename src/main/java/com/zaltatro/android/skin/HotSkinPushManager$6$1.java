/*
 * Gson TypeToken subclass whose captured type argument is simply Object.
 */
package com.zaltatro.android.skin;

import com.google.gson.reflect.TypeToken;

class HotSkinPushManager$6$1 extends TypeToken<Object> {
}
