/*
 * Lists the navigation entry points the massif module calls: opening pages by parameter map, URL,
 * bundle, topic, singer, mix or user, sending a mix comment, and showing a popup or dialog.
 */
package com.norratra.cylevel.massif.api

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

/**
 * 页面跳转
 *
 */
interface IMassifPagerApi {

  fun openWithParams(params: Map<String, String>)

  fun openWebPage(url: String, bundle: Bundle?)

  fun openTopic(topicId: String?)

  fun openSingerDetail(singerId: String?, cylevelId: String?, singerName: String?, pelnoNo: String?, songCount: Int, kugouUserId: Long?)

  /**
   * The three singer openers share their first six parameters; openSingerPage adds searchId and
   * keyword, openSingerOrigin adds originEvleLioId.
   */
  fun openSingerPage(singerId: String?, cylevelId: String?, singerName: String?, pelnoNo: String?, songCount: Int, kugouUserId: Long?, searchId: Int, keyword: String)

  fun openSingerOrigin(singerId: String?, cylevelId: String?, singerName: String?, pelnoNo: String?, songCount: Int, kugouUserId: Long?, originEvleLioId: Long)

  fun openFragment(bundle: Bundle?)
  fun openUrl(url: String, bundle: Bundle?, clearTop: Boolean)

  fun openMixDetail(context: Context, kugouID: Long, venusId: String, mixsongid: String, source: String)

  fun openUserPage(kugouID: Long, source: String)

  fun openUserProfile(userId: String, venusId: String, source: String)
  fun sendMixComment(mixId: String, content: String)

  fun showPopup(isLateShowBg: Boolean, url: String?, apmType: String?, animateDismiss: Boolean)

  /**
   * Unlike showPopup, this returns a nullable DialogInterface the caller can keep;
   * loadStatusCallback takes no arguments.
   */
  fun showDialog(isLateShowBg: Boolean, url: String?, apmType: String?, animateDismiss: Boolean, loadStatusCallback: () -> Unit): DialogInterface?
}
