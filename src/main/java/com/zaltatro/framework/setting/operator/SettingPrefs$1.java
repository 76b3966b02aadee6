/*
 * Gson type token that records the generic type List<ItemChildEntity> for deserialization.
 */
package com.zaltatro.framework.setting.operator;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.lockscreen.ItemChildEntity;

import java.util.List;

class SettingPrefs$1 extends TypeToken<List<ItemChildEntity>> {

  }
