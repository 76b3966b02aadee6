package com.zaltatro.ktv.util

/**
 * 接收歌词回调
 */
interface `KtvObleRexLyricUtil$IXRecLyricListener` {

}
