/*
 * Handler for the play-page microphone AB test. Responses only log the playpage_microphone value.
 * isABJumpAIK reads the stored test value from TmeABTestManager once and caches whether that
 * parameter equals 1.
 */
package com.zaltatro.ktv.abtest

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.moduleplugin.ModulePluginSupport
import com.zaltatro.common.utils.DebugLog

/**
 * Description:播放页K歌Icon AB实验返回处理
 */
@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class PlayPageKIconABTestResponse : TmeABTestResponse, INoProguard {
  override fun onResponse(value: TmeABTestEntity.AbTestParams) {
    value.apply {
      var params = getMapParams() ?: return
      // A missing key defaults to 0, which does not match the AB group.
      var jumpKtv = params.optInt(KEY_PLAY_PAGE_KTV_JUMP_PARAM, 0)
      if(DebugLog.getReportLogEnabled()){
        DebugLog.logInfoWithStack("TMEAB0playpage0microphone","playpage_microphone = "+jumpKtv)
      }
    }
  }

  override fun onResetDefault() {

  }

  override fun getAbKey(): String {
    return KEY_PLAY_PAGE_KTV_JUMP_ABTEST
  }

  companion object {
    //播放页K歌按钮AB实验key
    const val KEY_PLAY_PAGE_KTV_JUMP_ABTEST = "TMEAB0playpage0microphone"
    const val KEY_PLAY_PAGE_KTV_JUMP_PARAM = "playpage_microphone"

    /**
     * 播放页K歌按钮跳转是否命中AB组
     *
     * @return 命中AB组 返回true 否则返回 false
     */
    val isABJumpAIK: Boolean by lazy  {
        TmeABTestManager.getTestValue(KEY_PLAY_PAGE_KTV_JUMP_ABTEST)?.let {
            var abTestResultJO = it.getMapParams() ?: return@lazy false
            return@lazy abTestResultJO.optInt(KEY_PLAY_PAGE_KTV_JUMP_PARAM, 0) == 1
        }

        return@lazy false
    }
  }
}
