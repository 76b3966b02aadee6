/*
 * Captures the generic type ArrayList<DataBean> so Gson can parse a JSON array into DataBean
 * objects.
 */
package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CompletionBean$DataBean$1 extends TypeToken<ArrayList<DataBean>> {
   CompletionBean$DataBean$1() {
   }
}
