/*
 * Captures ArrayList<DataBean.AlbumInfoBean> as a runtime type, so Gson can turn a JSON array into
 * a typed list.
 */
package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CompletionBean$DataBean$AlbumInfoBean$1 extends TypeToken<ArrayList<DataBean.AlbumInfoBean>> {
   CompletionBean$DataBean$AlbumInfoBean$1() {
   }
}
