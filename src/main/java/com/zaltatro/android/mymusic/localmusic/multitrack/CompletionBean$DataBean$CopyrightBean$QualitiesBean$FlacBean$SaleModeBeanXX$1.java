package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Lets Gson build SaleModeBeanXX elements rather than untyped maps from list input.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$FlacBean$SaleModeBeanXX$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean.FlacBean.SaleModeBeanXX>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$FlacBean$SaleModeBeanXX$1() {
   }
}
