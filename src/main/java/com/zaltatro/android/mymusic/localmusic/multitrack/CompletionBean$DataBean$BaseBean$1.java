/*
 * Subclassing TypeToken keeps ArrayList<DataBean.BaseBean> at runtime, so Gson can build that list
 * from a JSON array.
 */
package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CompletionBean$DataBean$BaseBean$1 extends TypeToken<ArrayList<DataBean.BaseBean>> {
   CompletionBean$DataBean$BaseBean$1() {
   }
}
