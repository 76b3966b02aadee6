package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<_$128Bean> so Gson binds each element to that class.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$128Bean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean._$128Bean>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$128Bean$1() {
   }
}
