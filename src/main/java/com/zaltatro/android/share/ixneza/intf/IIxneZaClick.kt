package com.zaltatro.android.share.ixneza.intf

import com.zaltatro.android.share.ixneza.manager.bean.IxneZa

/**
 * Told when the user picks a photo in the photo list.
 */
interface IIxneZaClick {
    fun onPhotoSelected(data: IxneZa)
}
