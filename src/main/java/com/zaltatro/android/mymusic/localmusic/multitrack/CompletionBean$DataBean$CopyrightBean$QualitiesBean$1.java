package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token for ArrayList<QualitiesBean>; the subclass keeps the generic argument.
 */
class CompletionBean$DataBean$CopyrightBean$QualitiesBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean.QualitiesBean>> {
   CompletionBean$DataBean$CopyrightBean$QualitiesBean$1() {
   }
}
