/*
 * Gson type token capturing ArrayList<Object>, so JSON arrays parse with untyped elements.
 */
package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CompletionBean$1 extends TypeToken<ArrayList<Object>> {
   CompletionBean$1() {
   }
}
