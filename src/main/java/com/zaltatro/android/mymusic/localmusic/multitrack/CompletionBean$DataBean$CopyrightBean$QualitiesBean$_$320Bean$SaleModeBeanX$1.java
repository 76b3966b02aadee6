package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson needs this subclass to parse lists into SaleModeBeanX instead of maps.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$320Bean$SaleModeBeanX$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean._$320Bean.SaleModeBeanX>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$320Bean$SaleModeBeanX$1() {
   }
}
