package com.norratra.cylevel.massif.api

/**
 * 账户
 *
 */
interface IAccountApi {

  /**
   * 账户变化监听开关
   *
   * @param isStart 是否开始
   */
  fun onStartChanged(isStart: Boolean)
}
