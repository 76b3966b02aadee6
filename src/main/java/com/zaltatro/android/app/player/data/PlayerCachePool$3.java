/*
 * TypeToken subclass that likewise carries List<String> as a runtime type for Gson.
 */
package com.zaltatro.android.app.player.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayerCachePool$3 extends TypeToken<List<String>> {
    }
