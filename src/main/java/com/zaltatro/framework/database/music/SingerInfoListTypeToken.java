/*
 * Gson TypeToken that keeps the List<SingerInfo2> element type for deserialization.
 */
package com.zaltatro.framework.database.music;

import app.music.entity.SingerInfo2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SingerInfoListTypeToken extends TypeToken<List<SingerInfo2>> {

}
