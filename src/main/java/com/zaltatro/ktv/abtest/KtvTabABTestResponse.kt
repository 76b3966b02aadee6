/*
 * Handler for the list-type AB test key. On a response it reads listtype from the map params,
 * defaulting to -1, and only logs the value with a stack when report logging is on. Reset does
 * nothing.
 */
package com.zaltatro.ktv.abtest

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.moduleplugin.ModulePluginSupport
import com.zaltatro.common.utils.DebugLog

/**
 * Description:K歌Tab列表类型AB实验返回处理
 */
@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class KtvTabABTestResponse : TmeABTestResponse, INoProguard {
  override fun onResponse(value: TmeABTestEntity.AbTestParams) {
    value.apply {
      // onResponse returns here when the map params are null.
      var params = getMapParams() ?: return
      var type = params.optInt(PARAMS_KEY, -1)
      if(DebugLog.getReportLogEnabled()){
        DebugLog.logInfoWithStack("KtvTabABTestResponse","listtype = "+type)
      }
    }
  }

  override fun onResetDefault() {

  }

  override fun getAbKey(): String {
    return KEY
  }

  companion object {
    const val KEY = "TMEAB0ktab0listtype"
    const val PARAMS_KEY = "listtype"
  }
}
