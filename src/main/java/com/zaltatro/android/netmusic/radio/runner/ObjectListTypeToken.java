/*
 * Names the generic type List<Object> as a reusable Gson TypeToken subclass with no body.
 */
package com.zaltatro.android.netmusic.radio.runner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObjectListTypeToken extends TypeToken<List<Object>> {}
