package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps ArrayList<FlacBean> visible to Gson despite Java's generic type erasure.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$FlacBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean.FlacBean>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$FlacBean$1() {
   }
}
