package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Preserves the ArrayList<TransParamBean> type argument at runtime for Gson deserialization.
 */
class CompletionBean$DataBean$CopyrightBean$TransParamBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.TransParamBean>> {
   CompletionBean$DataBean$CopyrightBean$TransParamBean$1() {
   }
}
