package com.zaltatro.android.mymusic.localmusic.multitrack;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CompletionBean$DataBean$CopyrightBean$1 extends TypeToken<ArrayList<DataBean.CopyrightBean>> {
   CompletionBean$DataBean$CopyrightBean$1() {
   }
}
