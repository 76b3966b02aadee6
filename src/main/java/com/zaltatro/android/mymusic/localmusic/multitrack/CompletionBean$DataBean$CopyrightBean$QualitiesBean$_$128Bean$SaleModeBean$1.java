package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Token for lists of SaleModeBean, kept separate from the SaleModeBeanX token.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$128Bean$SaleModeBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean._$128Bean.SaleModeBean>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$_$128Bean$SaleModeBean$1() {
   }
}
