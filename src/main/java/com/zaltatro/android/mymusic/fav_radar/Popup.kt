package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * The popup block of a song's privilege answer (ResPrivilege.popup, RelateGood.popup); no caller
 * reads its fields yet.
 */
class Popup : PtcBaseEntity
