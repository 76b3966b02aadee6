package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<ClassmapBean> so Gson reads each element's attr0 into a long.
 */
class CompletionBean$DataBean$CopyrightBean$TransParamBean$ClassmapBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.TransParamBean.ClassmapBean>> {
   CompletionBean$DataBean$CopyrightBean$TransParamBean$ClassmapBean$1() {
   }
}
