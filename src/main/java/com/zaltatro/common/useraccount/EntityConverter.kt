@file:JvmName("EntityConverter")

package com.zaltatro.common.useraccount

import account.Song2
import app.wxlogin.WeixinLoginManager

// 将第三方登录返回的实体转换为本地缓存模型

fun toQqAccount(entity: Song2): QQAccessToken {
    // Arguments are positional, so their order must follow the QQAccessToken constructor.
    // The QQ login result comes as a Song2 (QQAuthPresenter.onLoginSuccess): title holds the
    // openId, artist the access token, duration the expiry.
    return QQAccessToken(
        entity.title,
        entity.artist,
        entity.duration.toInt()
    )
}

fun toQqUserInfo(entity: Song2): QQUserInfo {
    return QQUserInfo(
        entity.title,
        entity.album,
        entity.cover
    )
}

fun toWeChatAccount(entity: WeixinLoginManager.AuthToken): WeChatAccessToken {
    // Arguments are positional, so their order must follow the WeChatAccessToken constructor.
    return WeChatAccessToken(
        entity.accessToken,
        0,
        entity.scope,
        entity.openId,
        entity.unionId,
        entity.code
    )
}

fun toWeChatUserInfo(entity: WeixinLoginManager.UserInfo2): WeChatUserInfo {
    return WeChatUserInfo(
        entity.openid,
        entity.nickname,
        entity.headImgUrl,
        entity.unionId
    )
}
