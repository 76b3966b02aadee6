/*
 * Empty TypeToken subclass capturing ArrayList<Object>, so Gson can read untyped JSON arrays.
 */
package com.zaltatro.android.app.eq;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ZoneResourceBean$1 extends TypeToken<ArrayList<Object>> {
}
