package com.norratra.cylevel.massif.api

import android.app.Activity

/**
 * 分享
 *
 */
interface IMassifShareApi {

  /**
   * 分享
   *
   * @param activity 页面
   * @param shareType 分享类型
   * @param title 标题
   * @param content 内容
   * @param picUrl 图片
   * @param linkUrl 链接
   * @param copyContent 复制内容
   * @param resultCallback 回调
   */
  fun share(activity: Activity, shareType: Int, title: String, content: String,
      picUrl: String, linkUrl: String, copyContent: String, resultCallback: CylevelShareResultCallback?)
}
