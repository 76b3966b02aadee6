/*
 * Carries a song name and a song mid, both nullable and empty by default.
 */
package com.zaltatro.friend.protocol

import com.zaltatro.common.base.INoProguard

class QuanMinJumpInfo(
    var kSongName: String? = "",// 歌名
    var ksongMID: String? = ""//歌曲mid
) : INoProguard
