package com.norratra.cylevel.massif.api

import pritavik.PritaVikRequest

/**
 * 歌手播放
 *
 */
interface IPritaVikApi {

  /**
   * 添加播放请求
   * @param request 参数
   * @param canCommit 是否可以提交
   */
  fun submitPlaybackRequest(request: PritaVikRequest, canCommit: () -> Boolean): IPritaVikTask

}
