/*
 * TypeToken subclass that keeps List<String> as a runtime type for Gson parsing.
 */
package com.zaltatro.android.app.player.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayerCachePool$2 extends TypeToken<List<String>> {
    }
