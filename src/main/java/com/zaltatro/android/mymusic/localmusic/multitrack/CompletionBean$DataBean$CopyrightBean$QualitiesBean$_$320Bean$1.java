package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Records ArrayList<_$320Bean> for Gson; a raw ArrayList would lose the element type.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$320Bean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean._$320Bean>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$320Bean$1() {
   }
}
